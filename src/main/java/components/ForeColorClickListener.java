/*
 * Opens a colour picker for the current dock and, on Set, stores the colour and re-renders that
 * dock's background. The protected hooks choose which model colour is read and written, so
 * BackColorClickListener reuses the flow for the background.
 */
package components;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvivex.DockValuesModel2;
import com.evvivex.WallSetupActivity01;
import com.evvivex.appman;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * Foreground on the dock colour dialog: picks the current dock's foreground colour and re-renders its background,
 * while free uses ("pCl") last, else the pro dialog.
 */
public class ForeColorClickListener implements View.OnClickListener {
    public final WallSetupActivity01 activity;
    public final AlertDialog dialog;

    public ForeColorClickListener(WallSetupActivity01 activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Read hook, paired with setColor; a subclass overrides both to edit another colour.
     */
    protected int getColor(DockValuesModel2 model) {
        return model.dockForeColor;
    }

    protected void setColor(DockValuesModel2 model, int color) {
        model.dockForeColor = color;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With the default of 2, a free user gets two changes; pro users never read the counter.
        if (!activity.isPremiumUnlocked() && appman.prefs.getInt("pCl", 2) <= 0) {
            activity.showProFeatureDialog("pCl");
            return;
        }
        // Kept in a final local so Set edits the dock that was current when the picker opened,
        // even if currentDock changes meanwhile.
        final DockView dock = activity.currentDock;
        ColorPickerDialog.Builder picker = new ColorPickerDialog.Builder(activity);
        // Stored colours carry no alpha, so this makes the seed opaque: 0x336699 becomes
        // 0xFF336699.
        picker.getColorPickerView().setInitialColor(0xFF000000 | getColor(dock.model));
        picker.setCancelable(true).setTitle("Select Dock Color")
                .setPreferenceName("MyColorPickerDialog_" + getClass().getSimpleName())
                .setPositiveButton("Set", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        // Alpha is dropped to keep stored colours RGB-only.
                        setColor(dock.model, envelope.getColor() & 0x00FFFFFF);
                        // A free use is spent only on Set; Cancel costs nothing.
                        if (!activity.isPremiumUnlocked()) appman.prefs.edit().putInt("pCl", appman.prefs.getInt("pCl", 2) - 1).apply();
                        dock.setBackground(activity.renderDockBackground(activity.scaledWallBitmap, dock));
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).attachAlphaSlideBar(false).attachBrightnessSlideBar(true).setBottomSpace(12).show();
    }
}
