/*
 * Reuses ForeColorClickListener's picker flow, free-use count and redraw, but reads and writes
 * dockBackColor instead of dockForeColor through the two overridden hooks.
 */
package docks;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.DockValuesModel2;
import com.evvivex.WallSetupActivity03;
import com.evvivex.WallSetupActivity04;

/**
 * Background on the dock colour dialog: the same for the active dock's background colour.
 */
public class BackColorClickListener extends ForeColorClickListener {
    public BackColorClickListener(WallSetupActivity03 ctx, AlertDialog dialog) {
        super(ctx, dialog);
    }

    public BackColorClickListener(WallSetupActivity04 ctx04, AlertDialog dialog) {
        super(ctx04, dialog);
    }

    @Override
    protected int getColor(DockValuesModel2 values) {
        // Becomes the picker's initial colour; the parent ORs in full alpha before showing it.
        return values.dockBackColor;
    }

    @Override
    protected void setColor(DockValuesModel2 values, int color) {
        values.dockBackColor = color;
    }
}
