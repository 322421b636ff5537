package docks;

import android.content.Intent;
import android.view.View;

import com.evvivex.WallSetupActivity04;
import com.evvivex.appman;

import sheet.DocksSheetDialog;

/**
 * Import on WallSetupActivity04's manage-docks sheet: picks a configuration file, which the screen loads on the
 * result, while free uses ("imCfg") last, else the pro dialog.
 */
public class ImportConfigClickListener implements View.OnClickListener {
    public final WallSetupActivity04 ctx;
    public final DocksSheetDialog sheet;

    public ImportConfigClickListener(WallSetupActivity04 ctx, DocksSheetDialog sheet) {
        this.ctx = ctx;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
        if (!ctx.hasPremiumAccess() && appman.prefs.getInt("imCfg", 2) <= 0) {
            ctx.showProFeatureDialog("imCfg");
            return;
        }
        ctx.pendingAction = "import_cfg";
        ctx.importLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
    }
}
