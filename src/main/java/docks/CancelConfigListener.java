package docks;

import android.content.DialogInterface;

import com.evvivex.WallSetupActivity03;
import com.evvivex.WallSetupActivity04;

/**
 * CANCEL on the warning that a configuration comes from another app version: closes it.
 */
public class CancelConfigListener implements DialogInterface.OnClickListener {
    public final WallSetupActivity03 ctx;
    public WallSetupActivity04 ctx04;

    public CancelConfigListener(WallSetupActivity03 ctx) {
        this.ctx = ctx;
    }

    public CancelConfigListener(WallSetupActivity04 ctx04) {
        this((WallSetupActivity03) null);
        this.ctx04 = ctx04;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
