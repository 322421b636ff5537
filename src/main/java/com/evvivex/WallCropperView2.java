package com.evvivex;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture covering the whole view; while moving is enabled the user pans it with one finger and
 * zooms it with two. The visible part is kept as fractions of the picture, so it stays put when the picture
 * is swapped for a copy of the same proportions, such as a blurred one, while moving is enabled.
 */
public class WallCropperView2 extends ImageView {
    public interface CropListener {
    }

    public CropListener cropListener;
    /** Moving needs both switches: the main screen calls it scrollEnabled, the other versions imageMoveEnabled. */
    public boolean imageMoveEnabled = true, scrollEnabled = true;
    private static final float MAX_ZOOM = 5f;
    /** Zoom over the scale that just covers the view, and the visible centre as fractions of the picture. */
    private float zoom = 1f, centerX = .5f, centerY = .5f;
    /** The visible part while moving was last on; the main screen crops with it while moving is off. */
    private RectF keptBox;
    private final GestureDetector panDetector;
    private final ScaleGestureDetector zoomDetector;

    public WallCropperView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float scale = scale();
                scrollToPosition(centerX + distanceX / (scale * pictureWidth()), centerY + distanceY / (scale * pictureHeight()));
                return true;
            }
        });
        zoomDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom *= detector.getScaleFactor();
                updateMatrix();
                return true;
            }
        });
    }

    private float pictureWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    private float pictureHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    private float scale() {
        return Math.max(getWidth() / pictureWidth(), getHeight() / pictureHeight()) * zoom;
    }

    /** Half the visible width and height, as fractions of the picture. */
    private float halfWidth() {
        return Math.min(.5f, getWidth() / (2 * scale() * pictureWidth()));
    }

    private float halfHeight() {
        return Math.min(.5f, getHeight() / (2 * scale() * pictureHeight()));
    }

    private boolean laidOut() {
        Drawable picture = getDrawable();
        return picture != null && picture.getIntrinsicWidth() > 0 && getWidth() > 0 && getHeight() > 0;
    }

    private void updateMatrix() {
        if (!laidOut()) return;
        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        centerX = Math.max(halfWidth(), Math.min(1 - halfWidth(), centerX));
        centerY = Math.max(halfHeight(), Math.min(1 - halfHeight(), centerY));
        float scale = scale();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f - centerX * pictureWidth() * scale, getHeight() / 2f - centerY * pictureHeight() * scale);
        setImageMatrix(matrix);
        if (scrollEnabled) keptBox = getZoomedRect();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // With moving off, the main screen's new picture is already the crop at screen size: show it whole.
        if (!scrollEnabled) {
            zoom = 1f;
            centerX = centerY = .5f;
        }
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!imageMoveEnabled || !scrollEnabled || !laidOut()) return false;
        zoomDetector.onTouchEvent(event);
        if (!zoomDetector.isInProgress()) panDetector.onTouchEvent(event);
        return true;
    }

    /** The visible part of the picture, as fractions 0..1 of its width and height. */
    public RectF getZoomedRect() {
        if (!laidOut()) return new RectF(0, 0, 1, 1);
        return new RectF(centerX - halfWidth(), centerY - halfHeight(), centerX + halfWidth(), centerY + halfHeight());
    }

    public RectF getImageBoxRect() {
        return scrollEnabled || keptBox == null ? getZoomedRect() : keptBox;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /** The visible centre, as fractions of the picture. */
    public PointF getScrollPosition() {
        return new PointF(centerX, centerY);
    }

    public void scrollToPosition(float x, float y) {
        centerX = x;
        centerY = y;
        updateMatrix();
    }
}
