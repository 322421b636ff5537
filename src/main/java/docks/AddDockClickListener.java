package docks;

import android.view.View;

import com.evvivex.WallSetupActivity04;
import com.evvivex.appman;

import sheet.DocksSheetDialog;

/**
 * New dock on WallSetupActivity04's manage-docks sheet: a dock in mid-screen, while free uses ("nwDk") last, else
 * the pro dialog.
 */
public class AddDockClickListener implements View.OnClickListener {
    public final WallSetupActivity04 ctx;
    public final DocksSheetDialog sheet;

    public AddDockClickListener(WallSetupActivity04 ctx, DocksSheetDialog sheet) {
        this.ctx = ctx;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
        if (!ctx.hasPremiumAccess()) {
            if (appman.prefs.getInt("nwDk", 1) <= 0) {
                ctx.showProFeatureDialog("nwDk");
                return;
            }
            appman.prefs.edit().putInt("nwDk", appman.prefs.getInt("nwDk", 1) - 1).apply();
        }
        WallSetupActivity04.addDefaultDockView(ctx, false);
    }
}
