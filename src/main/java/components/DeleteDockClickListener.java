package components;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity01;

/**
 * Delete on a row of the manage-docks dialog (its tag is the dock's index): removes that dock; the first one left,
 * if any, becomes the one the controls edit.
 */
public class DeleteDockClickListener extends CloseDocksDialogClickListener {
    public DeleteDockClickListener(WallSetupActivity01 activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.dockContainer.removeView(activity.dockList.remove((int) (Integer) v.getTag()));
        activity.currentDock = activity.dockList.isEmpty() ? null : activity.dockList.get(0);
        if (activity.currentDock != null) WallSetupActivity01.syncSeekBarsToDock(activity, activity.currentDock);
    }
}
