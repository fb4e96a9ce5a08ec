/*
 * A ListView that draws a pinned header view over its rows and moves it as sections change. The
 * adapter must implement SectionHeaderUpdater. For the first visible position the adapter reports
 * type 0 (hide), 1 (header fixed at the top) or 2 (header pushed up by the next section), and
 * updateHeader places and fades the header to match. The header is measured in onMeasure, placed
 * in onLayout and on every scroll, drawn after the rows, and consumes touches in its area while
 * visible.
 */
package com.evderen.mmj.seller.view.pinnedheader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带有标记的ListView容器<br>
 * 同一分组的header和item在此容器内部管理<br>
 * 绘制不同分组和标记之间置顶滞留<br>
 */
public final class AdapterHost extends ListView implements AbsListView.OnScrollListener {

    private View headerView;
    private SectionHeaderUpdater updater;
    /**
     * Starts at -1 so the first layout always resets the header position.
     */
    private int currentSectionType = -1;
    private int headerWidth;
    private int headerHeight;

    private boolean headerVisible;

    public AdapterHost(Context context) {
        super(context);
        setSmoothScrollbarEnabled(false);
        // The list is its own scroll listener. Outside code uses
        // setOnOverlayListViewScrollListener instead, because replacing this listener would stop
        // header updates on scroll.
        setOnScrollListener(this);
    }

    private OnOverlayScrollListener scrollListener;

    private void updateHeader(int position) {
        if (headerView != null && updater != null) {
            // 减去ListView本身的Header
            if (getHeaderViewsCount() > 0) {
                // A list header shifts adapter positions by one; only one is subtracted, however
                // many headers are added.
                position -= 1;
            }
            switch (updater.getSectionType(position)) {
                case 0:
                    headerVisible = false;
                    break;
                case 1:
                    // Type 1 shows the header fully opaque and moves it back to the top only if it
                    // was displaced.
                    updater.updateHeader(headerView, position, 255);
                    if (headerView.getTop() != 0) {
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }
                    headerVisible = true;
                    break;
                case 2: {
                    final View firstView = getChildAt(0);
                    final int viewBottom = firstView != null ? firstView.getBottom() : 0;
                    final int viewHeight = headerView.getHeight();

                    int translate;
                    int alpha;
                    // When the first row's bottom is above the header's height, the header slides
                    // up by the difference and fades in proportion. For example, height 100 and
                    // bottom 40 give translate -60 and alpha 40*255/100 = 102.
                    if (viewBottom < viewHeight) {
                        translate = viewBottom - viewHeight;
                        alpha = (translate + viewHeight) * 255 / viewHeight;
                    } else {
                        translate = 0;
                        alpha = 255;
                    }

                    updater.updateHeader(headerView, position, alpha);
                    if (headerView.getTop() != translate) {
                        headerView.layout(0, translate, headerWidth, headerHeight + translate);
                    }
                    headerVisible = true;
                    break;
                }
            }
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so the header sits on top of them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int position = getFirstVisiblePosition();
        if (null != updater) {
            int type = updater.getSectionType(position);
            if (headerView != null && updater != null) {
                // A change of section type snaps the header to the top before updateHeader
                // recomputes its offset.
                if (type != currentSectionType) {
                    currentSectionType = type;
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
            }
            updateHeader(position);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is never added as a child, so it is measured here to set headerWidth and
            // headerHeight.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != scrollListener) {
            scrollListener.onOverlayScroll(firstVisibleItem);
        }
        updateHeader(getFirstVisiblePosition());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        boolean toRet = true;

        // While the header shows, a down or up event inside its rectangle is consumed and not
        // passed to the list. Other actions, and touches outside that rectangle, go through.
        if (headerVisible) {
            float x, y;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = ev.getX();
                    y = ev.getY();
                    if (x > headerWidth || y > headerHeight) {
                        toRet = super.onTouchEvent(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    x = ev.getX();
                    y = ev.getY();
                    float downX = Math.abs(x - 0f);
                    float downY = Math.abs(y - 0f);
                    if (x > headerWidth || y > headerHeight || downX > headerWidth || downY > headerHeight) {
                        toRet = super.onTouchEvent(ev);
                    }
                    break;
                default:
                    toRet = super.onTouchEvent(ev);
            }
        } else {
            toRet = super.onTouchEvent(ev);
        }

        return toRet;
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // super.setAdapter runs first, so an adapter of the wrong type is already attached when
        // the exception is thrown.
        if (adapter instanceof SectionHeaderUpdater) {
            updater = (SectionHeaderUpdater) adapter;
        } else {
            throw new IllegalArgumentException("The adapter must instanceof ITreeViewHeaderUpdater.");
        }
    }

    /**
     * 设置置顶显示的头部View
     */
    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (this.headerView != null) {
            // The header gets full width and wrapped height. The fading edge is turned off, and
            // requestLayout makes the list measure the new header.
            this.headerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        } else {
            headerVisible = false;
        }
        requestLayout();
    }

    /**
     * 设置悬浮头部事件的监听器
     */
    public final void setOnOverlayListViewScrollListener(OnOverlayScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnOverlayScrollListener {
        void onOverlayScroll(int pos);
    }
}
