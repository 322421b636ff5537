package docks;

import android.view.View;

import com.evvivex.WallSetupActivity04;

import sheet.DocksSheetDialog;

/**
 * Delete on WallSetupActivity04's manage-docks sheet: removes the dock the controls edit; the first one left, if
 * any, takes its place, and the live wallpaper is redrawn.
 */
public class DeleteDockClickListener implements View.OnClickListener {
    public final WallSetupActivity04 ctx;
    public final DocksSheetDialog sheet;

    public DeleteDockClickListener(WallSetupActivity04 ctx, DocksSheetDialog sheet) {
        this.ctx = ctx;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
        ctx.dockContainer.removeView(ctx.currentDock);
        ctx.dockViews.remove(ctx.currentDock);
        ctx.currentDock = ctx.dockViews.isEmpty() ? null : ctx.dockViews.get(0);
        if (ctx.currentDock != null) WallSetupActivity04.syncControlsFromDock(ctx, ctx.currentDock);
        else ctx.redrawWall();
    }
}
