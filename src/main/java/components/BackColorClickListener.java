package components;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.DockValuesModel2;
import com.evvivex.WallSetupActivity01;

/**
 * Background on the dock colour dialog: the same for the current dock's background colour.
 */
public class BackColorClickListener extends ForeColorClickListener {
    public BackColorClickListener(WallSetupActivity01 activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    protected int getColor(DockValuesModel2 model) {
        return model.dockBackColor;
    }

    @Override
    protected void setColor(DockValuesModel2 model, int color) {
        model.dockBackColor = color;
    }
}
