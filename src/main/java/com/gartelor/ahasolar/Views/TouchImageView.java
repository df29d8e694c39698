package com.gartelor.ahasolar.Views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture and lets the user pinch-zoom (up to the max zoom) and drag the
 * zoomed picture. A tap still reaches the click listener.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix imageMatrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private boolean dragged;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), maxZoom / zoom));
                zoom *= factor;
                dragged = true;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Fits the whole picture into the view, centred. Also runs from the super constructor, before the fields are set. */
    private void resetZoom() {
        Drawable drawable = getDrawable();
        if (imageMatrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        zoom = 1f;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    imageMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    applyMatrix();
                    dragged = true;
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(keep), event.getY(keep));
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged && zoom == 1f) {
                    performClick();
                }
                break;
            default:
                break;
        }
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }

    /** Keeps the zoomed picture covering the view; a smaller picture stays centred. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            float[] v = new float[9];
            imageMatrix.getValues(v);
            float w = drawable.getIntrinsicWidth() * v[Matrix.MSCALE_X];
            float h = drawable.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
            imageMatrix.postTranslate(fix(v[Matrix.MTRANS_X], w, getWidth()), fix(v[Matrix.MTRANS_Y], h, getHeight()));
        }
        setImageMatrix(imageMatrix);
    }

    private static float fix(float trans, float content, float view) {
        if (content <= view) {
            return (view - content) / 2f - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        return trans + content < view ? view - trans - content : 0;
    }
}
