package docks;

import android.content.Context;

import com.evvivex.DockBarLayout;
import com.evvivex.DockValuesModel2;

/**
 * A dock on the live-wallpaper setup screens: the main screen's rounded dock, holding its values. Version 03
 * names them values and reshapes with refreshBackground(); 04 names them model and reshapes with updateShape().
 */
public class DockView extends DockBarLayout {
    public DockValuesModel2 values, model;

    public DockView(Context context) {
        super(context);
    }

    /** Rounds the dock, and so its blurred background, to its four corner radii. */
    public void refreshBackground() {
        setCorners(values != null ? values : model);
    }

    public void updateShape() {
        refreshBackground();
    }
}
