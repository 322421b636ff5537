package docks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity03;

/**
 * Delete on a row of the manage-docks dialog (its tag is the dock's index): removes that dock; the first one left,
 * if any, becomes the one the controls edit, and the live wallpaper is re-rendered.
 */
public class DeleteDockListener extends CloseDialogListener {
    public DeleteDockListener(WallSetupActivity03 ctx, AlertDialog dialog) {
        super(ctx, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ctx.dockContainer.removeView(ctx.docks.remove((int) (Integer) v.getTag()));
        ctx.activeDock = ctx.docks.isEmpty() ? null : ctx.docks.get(0);
        if (ctx.activeDock != null) WallSetupActivity03.bindDockControls(ctx, ctx.activeDock);
        else ctx.refreshPreview();
    }
}
