package components;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity01;
import com.evvivex.appman;

/**
 * Import on the manage-docks dialog: picks a configuration file, which the screen applies on the result, while
 * free uses ("imCfg") last, else the pro dialog.
 */
public class ImportConfigClickListener extends CloseDocksDialogClickListener {
    public ImportConfigClickListener(WallSetupActivity01 activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!activity.isPremiumUnlocked() && appman.prefs.getInt("imCfg", 2) <= 0) {
            activity.showProFeatureDialog("imCfg");
            return;
        }
        activity.pendingAction = "import_cfg";
        activity.configImportLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
    }
}
