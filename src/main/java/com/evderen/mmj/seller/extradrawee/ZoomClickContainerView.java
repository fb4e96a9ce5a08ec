package com.evderen.mmj.seller.extradrawee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container that watches every touch passing to its children: a single tap calls the click
 * listener, a double tap onDoubleClick with the tap point. Children still get all events.
 */
public class ZoomClickContainerView extends FrameLayout {

    public interface OnDoubleClickListener {
        void onDoubleClick(float x, float y);
    }

    private OnDoubleClickListener doubleClickListener;
    private final GestureDetector gestureDetector;

    public ZoomClickContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Keeps receiving the gesture even when no child wants it.
        return true;
    }
}
