package com.evvivex;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's name for the cropper; layouts use this tag, so one view serves both names.
 */
public class WallCropperView extends WallCropperView2 {
    public WallCropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
