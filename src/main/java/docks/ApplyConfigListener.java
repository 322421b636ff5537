/*
 * Loads a configuration's dock properties into whichever setup screen built the listener, as the
 * positive button of a dialog.
 */
package docks;

import android.content.DialogInterface;

import com.evvivex.DocksConfig;
import com.evvivex.WallSetupActivity03;
import com.evvivex.WallSetupActivity04;

/**
 * APPLY on the warning that a configuration comes from another app version: loads it all the same.
 */
public class ApplyConfigListener implements DialogInterface.OnClickListener {
    public final WallSetupActivity03 ctx;
    public final DocksConfig config;
    public WallSetupActivity04 ctx04;

    public ApplyConfigListener(WallSetupActivity03 ctx, DocksConfig config) {
        this.ctx = ctx;
        this.config = config;
    }

    public ApplyConfigListener(WallSetupActivity04 ctx04, DocksConfig config) {
        // Leaves ctx null; a non-null ctx04 is what onClick checks to pick screen 04.
        this((WallSetupActivity03) null, config);
        this.ctx04 = ctx04;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both screens take the same docksPropObj, only under different method names.
        if (ctx04 != null) ctx04.loadDockConfig(config.docksPropObj);
        else ctx.loadConfig(config.docksPropObj);
    }
}
