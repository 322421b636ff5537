package docks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.WallSetupActivity03;

/**
 * Close on the manage-docks dialog: closes it and brings back the menus that it hid. The dialog's other buttons
 * close it the same way before their own work.
 */
public class CloseDialogListener implements View.OnClickListener {
    public final WallSetupActivity03 ctx;
    public final AlertDialog dialog;

    public CloseDialogListener(WallSetupActivity03 ctx, AlertDialog dialog) {
        this.ctx = ctx;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ctx.showMainMenu();
        ctx.showDockMenu();
        ctx.menuOpen = true;
    }
}
