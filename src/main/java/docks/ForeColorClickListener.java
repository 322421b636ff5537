/*
 * Opens a colour picker for one colour of the dock being edited, on either setup screen, and takes
 * a "pCl" free use from a non-pro user only when a colour is actually set. The two constructors
 * fill either ctx or ctx04, and each step checks ctx04 first to choose the screen. getColor and
 * setColor are the hooks a subclass overrides to point the same flow at another field.
 */
package docks;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.DockValuesModel2;
import com.evvivex.WallSetupActivity03;
import com.evvivex.WallSetupActivity04;
import com.evvivex.appman;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * Foreground on the dock colour dialog: picks the active dock's foreground colour and re-renders the live
 * wallpaper, while free uses ("pCl") last, else the pro dialog.
 */
public class ForeColorClickListener implements View.OnClickListener {
    public final WallSetupActivity03 ctx;
    public final AlertDialog dialog;
    public WallSetupActivity04 ctx04;

    public ForeColorClickListener(WallSetupActivity03 ctx, AlertDialog dialog) {
        this.ctx = ctx;
        this.dialog = dialog;
    }

    public ForeColorClickListener(WallSetupActivity04 ctx04, AlertDialog dialog) {
        this((WallSetupActivity03) null, dialog);
        this.ctx04 = ctx04;
    }

    protected int getColor(DockValuesModel2 values) {
        return values.dockForeColor;
    }

    protected void setColor(DockValuesModel2 values, int color) {
        values.dockForeColor = color;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Read once and captured, so the charge in the picker callback follows the same pro status
        // that was checked here.
        final boolean pro = ctx04 != null ? ctx04.hasPremiumAccess() : ctx.isPro();
        // The count defaults to 2 when unset, so a new user gets two picks; at 0 or below the pro
        // dialog shows instead.
        if (!pro && appman.prefs.getInt("pCl", 2) <= 0) {
            if (ctx04 != null) ctx04.showProFeatureDialog("pCl");
            else ctx.showProFeatureDialog("pCl");
            return;
        }
        final DockValuesModel2 values = ctx04 != null ? ctx04.currentDock.model : ctx.activeDock.values;
        ColorPickerDialog.Builder picker = new ColorPickerDialog.Builder(ctx04 != null ? ctx04 : ctx);
        // The stored colour keeps no alpha, so full opacity is ORed in for the picker; e.g.
        // 0x123456 starts as 0xFF123456.
        picker.getColorPickerView().setInitialColor(0xFF000000 | getColor(values));
        picker.setCancelable(true).setTitle("Select Dock Color")
                .setPreferenceName("MyColorPickerDialog_" + getClass().getSimpleName())
                .setPositiveButton("Set", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        // Alpha is masked off to match the stored form, e.g. 0xFF123456 is saved
                        // as 0x123456.
                        setColor(values, envelope.getColor() & 0x00FFFFFF);
                        if (!pro) appman.prefs.edit().putInt("pCl", appman.prefs.getInt("pCl", 2) - 1).apply();
                        if (ctx04 != null) ctx04.redrawWall();
                        else ctx.refreshPreview();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).attachAlphaSlideBar(false).attachBrightnessSlideBar(true).setBottomSpace(12).show();
    }
}
