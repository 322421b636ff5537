package docks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity03;

/**
 * A row of the manage-docks dialog (its tag is the dock's index): that dock becomes the one the controls edit.
 */
public class SelectDockListener extends CloseDialogListener {
    public SelectDockListener(WallSetupActivity03 ctx, AlertDialog dialog) {
        super(ctx, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ctx.activeDock = ctx.docks.get((Integer) v.getTag());
        ctx.activeDock.bringToFront();
        WallSetupActivity03.bindDockControls(ctx, ctx.activeDock);
    }
}
