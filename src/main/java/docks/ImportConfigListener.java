package docks;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity03;
import com.evvivex.appman;

/**
 * Import on the manage-docks dialog: picks a configuration file, which the screen loads on the result, while
 * free uses ("imCfg") last, else the pro dialog.
 */
public class ImportConfigListener extends CloseDialogListener {
    public ImportConfigListener(WallSetupActivity03 ctx, AlertDialog dialog) {
        super(ctx, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!ctx.isPro() && appman.prefs.getInt("imCfg", 2) <= 0) {
            ctx.showProFeatureDialog("imCfg");
            return;
        }
        ctx.pendingAction = "import_cfg";
        ctx.resultLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
    }
}
