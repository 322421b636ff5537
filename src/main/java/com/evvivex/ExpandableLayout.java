/*
 * Shows or hides its content by switching its own visibility.
 */
package com.evvivex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that shows or hides its content.
 */
public class ExpandableLayout extends FrameLayout {
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // GONE rather than INVISIBLE, so a hidden layout takes no space.
        setVisibility(expand ? VISIBLE : GONE);
    }
}
