package components;

import android.content.DialogInterface;

import com.evvivex.WallSetupActivity01;

/**
 * CANCEL on the warning that a configuration comes from another app version: closes it.
 */
public class ConfigCancelClickListener implements DialogInterface.OnClickListener {
    public final WallSetupActivity01 activity;

    public ConfigCancelClickListener(WallSetupActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
