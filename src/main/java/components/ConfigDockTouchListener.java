package components;

import com.evvivex.WallSetupActivity01;

/**
 * The same touch handling for a dock that a configuration brought.
 */
public class ConfigDockTouchListener extends NewDockTouchListener {
    public ConfigDockTouchListener(WallSetupActivity01 activity) {
        super(activity);
    }
}
