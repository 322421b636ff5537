package docks;

import android.content.DialogInterface;

import com.evvivex.WallSetupActivity03;

/**
 * CANCEL on the warning that a configuration comes from another app version: closes it.
 */
public class CancelConfigListener implements DialogInterface.OnClickListener {
    public final WallSetupActivity03 ctx;

    public CancelConfigListener(WallSetupActivity03 ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
