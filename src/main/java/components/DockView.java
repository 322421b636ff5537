package components;

import android.content.Context;

/**
 * Version 01's name for the dock view of the other setup screens; it keeps its values in model.
 */
public class DockView extends docks.DockView {
    public DockView(Context context) {
        super(context);
    }

    /** Rounds the dock, and so its blurred background, to the model's four corner radii. */
    public void refreshDock() {
        refreshBackground();
    }
}
