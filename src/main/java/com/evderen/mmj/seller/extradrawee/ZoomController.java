package com.evderen.mmj.seller.extradrawee;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Zoom and pan of one view's content: pinch to scale (1x to 3x), drag to move while zoomed. The
 * content never leaves a gap at the view's edges.
 */
public class ZoomController extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private static final float MAX_SCALE = 3f;

    private final View view;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix transform = new Matrix();
    private float scale = 1f;
    private float translateX, translateY;
    private float lastX, lastY;

    ZoomController(View view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), this);
    }

    public float getScale() {
        return scale;
    }

    /** Scales to newScale keeping the content under point (view coordinates) in place. */
    public void zoomTo(float newScale, PointF point) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        translateX = point.x - (point.x - translateX) * newScale / scale;
        translateY = point.y - (point.y - translateY) * newScale / scale;
        scale = newScale;
        update();
    }

    Matrix getTransform() {
        return transform;
    }

    /** Returns whether the content is zoomed, i.e. the gesture was used to pan or pinch. */
    boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        int last = event.getPointerCount() - 1;
        if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            translateX += event.getX() - lastX;
            translateY += event.getY() - lastY;
            update();
        }
        // Track the last pointer still down.
        if (action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == last) {
            last--;
        }
        lastX = event.getX(last);
        lastY = event.getY(last);
        return scale > 1f || scaleDetector.isInProgress();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        zoomTo(scale * detector.getScaleFactor(), new PointF(detector.getFocusX(), detector.getFocusY()));
        return true;
    }

    private void update() {
        translateX = Math.max(view.getWidth() * (1 - scale), Math.min(0, translateX));
        translateY = Math.max(view.getHeight() * (1 - scale), Math.min(0, translateY));
        transform.setScale(scale, scale);
        transform.postTranslate(translateX, translateY);
        view.invalidate();
    }
}
