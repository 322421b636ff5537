package docks;

import android.content.DialogInterface;

import com.evvivex.DocksConfig;
import com.evvivex.WallSetupActivity03;

/**
 * APPLY on the warning that a configuration comes from another app version: loads it all the same.
 */
public class ApplyConfigListener implements DialogInterface.OnClickListener {
    public final WallSetupActivity03 ctx;
    public final DocksConfig config;

    public ApplyConfigListener(WallSetupActivity03 ctx, DocksConfig config) {
        this.ctx = ctx;
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ctx.loadConfig(config.docksPropObj);
    }
}
