package com.evvivex;

/**
 * The live-wallpaper versions' dock model: the main screen's DockValuesModel with the centre alignment and the
 * screen and app version that a configuration was saved on.
 */
public class DockValuesModel2 extends DockValuesModel {
    private static final long serialVersionUID = 1L;

    /** A new dock starts centred. */
    public boolean is_center_align = true;
    public int displayWidth, displayHeight;
    public String bVersion;

    public DockValuesModel2(int dockWidth, int dockHeight, int dockBlur, int corner, int dockYPosition, int dockXPosition, int dockForeColor, int dockBackColor) {
        super(dockWidth, dockHeight, dockBlur, corner, dockYPosition, dockXPosition, dockForeColor, dockBackColor);
    }
}
