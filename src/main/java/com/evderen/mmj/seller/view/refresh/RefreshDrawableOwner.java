package com.evderen.mmj.seller.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container of one child. Pulled down while the child is at its top, the child
 * slides down and uncovers the refresh drawable; released past getFinalOffset() it stays there
 * and onRefresh is called until setRefreshing(false).
 */
public class RefreshDrawableOwner extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private final int finalOffset;
    private BaseRefreshDrawable drawable;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /** Current top offset of the child. */
    private int offset;
    private ValueAnimator animator;

    public RefreshDrawableOwner(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        finalOffset = (int) (80 * context.getResources().getDisplayMetrics().density);
        setRefreshStyle(0);
    }

    public int getFinalOffset() {
        return finalOffset;
    }

    /** 5 uses the app's frame animation, any other value the ring. */
    public void setRefreshStyle(int style) {
        if (drawable != null) {
            drawable.stop();
            drawable.setCallback(null);
        }
        drawable = style == 5 ? new RefreshAnimationDrawable(getContext(), this) : new RefreshProgressDrawable(getContext(), this);
        drawable.setCallback(this);
        requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            drawable.start();
            animateTo(finalOffset);
        } else {
            drawable.stop();
            animateTo(0);
        }
    }

    private void animateTo(int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(int to) {
        View child = getChildAt(0);
        if (child != null) {
            child.offsetTopAndBottom(to - offset);
        }
        drawable.moveBy(to - offset);
        offset = to;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null) {
            int top = getPaddingTop() + offset;
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        drawable.setBounds(0, 0, r - l, finalOffset);
    }

    /** The drawable is drawn first, so the child covers it except in the gap above it. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawable.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    private boolean canChildScrollUp() {
        View child = getChildAt(0);
        return child != null && ViewCompat.canScrollVertically(child, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = ev.getY() - downY > touchSlop;
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, at most twice the final offset.
                int to = Math.min(2 * finalOffset, Math.max(0, (int) ((ev.getY() - downY) / 2)));
                moveTo(to);
                drawable.setProgress(to / (float) finalOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= finalOffset) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateTo(0);
                }
                break;
        }
        return true;
    }
}
