/*
 * Swaps the manage-docks sheet for a second bottom sheet listing four presets; tapping one closes
 * that sheet and has the screen apply the preset named by the tapped view's id.
 */
package docks;

import android.view.View;

import com.evvivex.R;
import com.evvivex.WallSetupActivity04;

import sheet.DocksSheetDialog;

/**
 * Presets on WallSetupActivity04's manage-docks sheet: a sheet of the four presets, and the one tapped replaces
 * the docks.
 */
public class PresetSelectClickListener implements View.OnClickListener {
    public final WallSetupActivity04 ctx;
    public final DocksSheetDialog sheet;

    public PresetSelectClickListener(WallSetupActivity04 ctx, DocksSheetDialog sheet) {
        this.ctx = ctx;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
        final DocksSheetDialog presets = new DocksSheetDialog(ctx);
        View presetsView = ctx.getLayoutInflater().inflate(R.layout.dock_presets_sheet, null, false);
        presets.setContentView(presetsView);
        // One listener serves all four rows; applyPresetLayout tells them apart only by the view
        // id passed on.
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View preset) {
                presets.dismiss();
                WallSetupActivity04.applyPresetLayout(ctx, preset.getId());
            }
        };
        // Only these four ids get the listener, so the inflated layout must contain each of them.
        for (int id : new int[]{R.id.pst0, R.id.pst1, R.id.pst2, R.id.pst3}) presetsView.findViewById(id).setOnClickListener(choose);
        presets.show();
    }
}
