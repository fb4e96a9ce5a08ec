// Stand-in for the daimajia SwipeLayout: a FrameLayout whose last child (the surface) slides left to reveal the first child (the bottom view) at the right edge (not the real library).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The last child follows horizontal drags left, clamped to the first child's width, and settles
 * open once dragged past halfway; unlike the library, this stub offers only a right-edge bottom
 * view and no swipe listeners.
 */
public class SwipeLayout extends FrameLayout {
    private boolean swipeEnabled = true, open, dragging;
    private float downX, downY, startX;
    private final int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * notify is ignored because nothing listens here, unlike the library, which can tell its swipe
     * listeners about the close.
     */
    public void close(boolean smooth, boolean notify) {
        settle(false, smooth);
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int bottomWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.layout(r - l - child.getMeasuredWidth(), child.getTop(), r - l, child.getBottom());
        }
        if (surface() != null) surface().setTranslationX(open ? -bottomWidth() : 0);
    }

    private void settle(boolean toOpen, boolean smooth) {
        open = toOpen;
        View s = surface();
        if (s == null) return;
        float x = toOpen ? -bottomWidth() : 0;
        s.animate().cancel();
        if (smooth) s.animate().translationX(x).setDuration(200).start();
        else s.setTranslationX(x);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || surface() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startX = surface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || surface() == null) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startX = surface().getTranslationX();
        } else if (action == MotionEvent.ACTION_MOVE && (dragging || Math.abs(ev.getX() - downX) > touchSlop)) {
            dragging = true;
            surface().setTranslationX(Math.max(-bottomWidth(), Math.min(0, startX + ev.getX() - downX)));
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            settle(surface().getTranslationX() < -bottomWidth() / 2f, true);
            dragging = false;
            return true;
        }
        if (!dragging) super.onTouchEvent(ev);
        return true;
    }
}
