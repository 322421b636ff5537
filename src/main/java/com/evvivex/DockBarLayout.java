package com.evvivex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * A dock on the setup screen: drawn inside its four rounded corners. In the layout preview it shows only its
 * shape over the wallpaper, without the hints it holds.
 */
public class DockBarLayout extends RelativeLayout {
    public boolean is_Preview_mode = false;
    /** Top-left, top-right, bottom-right, bottom-left radii, each as an x and y pair. */
    private final float[] radii = new float[8];
    private final Path shape = new Path();

    public DockBarLayout(Context context) {
        super(context);
    }

    public void setCorners(DockValuesModel model) {
        radii[0] = radii[1] = model.dockLeftTopCorner;
        radii[2] = radii[3] = model.dockRightTopCorner;
        radii[4] = radii[5] = model.dockRightBottomCorner;
        radii[6] = radii[7] = model.dockLeftBottomCorner;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        shape.reset();
        shape.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(shape);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!is_Preview_mode) super.dispatchDraw(canvas);
    }
}
