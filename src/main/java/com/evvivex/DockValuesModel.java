package com.evvivex;

import java.io.Serializable;

/**
 * One dock's size, blur, corners, position and colours; dock configurations are written to files with it.
 */
public class DockValuesModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int dockWidth, dockHeight, dockBlur;
    public int dockLeftTopCorner, dockRightTopCorner, dockRightBottomCorner, dockLeftBottomCorner;
    /** dockYPosition is the distance up from the bottom. */
    public int dockXPosition, dockYPosition;
    public int dockForeColor, dockBackColor;
    /** A new dock starts with its four corners alike and centred. */
    public boolean is_equal_corners = true, is_free_align = false;

    public DockValuesModel(int dockWidth, int dockHeight, int dockBlur, int corner, int dockYPosition, int dockXPosition, int dockForeColor, int dockBackColor) {
        this.dockWidth = dockWidth;
        this.dockHeight = dockHeight;
        this.dockBlur = dockBlur;
        dockLeftTopCorner = dockRightTopCorner = dockRightBottomCorner = dockLeftBottomCorner = corner;
        this.dockYPosition = dockYPosition;
        this.dockXPosition = dockXPosition;
        this.dockForeColor = dockForeColor;
        this.dockBackColor = dockBackColor;
    }
}
