package docks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity03;
import com.evvivex.appman;

/**
 * Add on the manage-docks dialog: a new dock in mid-screen, while free uses ("nwDk") last, else the pro dialog.
 */
public class AddNewDockListener extends CloseDialogListener {
    public AddNewDockListener(WallSetupActivity03 ctx, AlertDialog dialog) {
        super(ctx, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!ctx.isPro()) {
            if (appman.prefs.getInt("nwDk", 1) <= 0) {
                ctx.showProFeatureDialog("nwDk");
                return;
            }
            appman.prefs.edit().putInt("nwDk", appman.prefs.getInt("nwDk", 1) - 1).apply();
        }
        WallSetupActivity03.addDock(ctx, false);
    }
}
