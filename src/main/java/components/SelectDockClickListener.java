package components;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity01;

/**
 * A row of the manage-docks dialog (its tag is the dock's index): that dock becomes the one the controls edit.
 */
public class SelectDockClickListener extends CloseDocksDialogClickListener {
    public SelectDockClickListener(WallSetupActivity01 activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.currentDock = activity.dockList.get((Integer) v.getTag());
        activity.currentDock.bringToFront();
        WallSetupActivity01.syncSeekBarsToDock(activity, activity.currentDock);
    }
}
