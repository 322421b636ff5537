package components;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity01;
import com.evvivex.appman;

/**
 * Add on the manage-docks dialog: a new dock in mid-screen, while free uses ("nwDk") last, else the pro dialog.
 */
public class AddDockClickListener extends CloseDocksDialogClickListener {
    public AddDockClickListener(WallSetupActivity01 activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!activity.isPremiumUnlocked()) {
            if (appman.prefs.getInt("nwDk", 1) <= 0) {
                activity.showProFeatureDialog("nwDk");
                return;
            }
            appman.prefs.edit().putInt("nwDk", appman.prefs.getInt("nwDk", 1) - 1).apply();
        }
        WallSetupActivity01.addNewDock(activity, false);
    }
}
