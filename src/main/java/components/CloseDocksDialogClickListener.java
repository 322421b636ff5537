package components;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity01;

/**
 * Close on the manage-docks dialog: closes it and brings back the menus that it hid. The dialog's other buttons
 * close it the same way before their own work.
 */
public class CloseDocksDialogClickListener implements View.OnClickListener {
    public final WallSetupActivity01 activity;
    public final AlertDialog dialog;

    public CloseDocksDialogClickListener(WallSetupActivity01 activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showMainMenu();
        activity.showDockMenu();
        activity.menusVisible = true;
    }
}
