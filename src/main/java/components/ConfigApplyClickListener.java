package components;

import android.content.DialogInterface;

import com.evvivex.DocksConfig;
import com.evvivex.WallSetupActivity01;

/**
 * APPLY on the warning that a configuration comes from another app version: applies it all the same.
 */
public class ConfigApplyClickListener implements DialogInterface.OnClickListener {
    public final WallSetupActivity01 activity;
    public final DocksConfig config;

    public ConfigApplyClickListener(WallSetupActivity01 activity, DocksConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyConfig(config.docksPropObj);
    }
}
