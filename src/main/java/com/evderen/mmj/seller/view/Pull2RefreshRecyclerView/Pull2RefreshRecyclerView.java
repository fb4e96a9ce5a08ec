/*
 * Hosts a RecyclerView inside the refresh container and shows the caller's adapter through a
 * LoadMoreFooter. A downward scroll that reaches the end calls loadMore, which runs the listener
 * once, shows the spinner row and blocks further calls until onRefreshComplete. canLoadMore both
 * gates loadMore and decides whether the footer row exists, and it is copied into the footer when
 * the adapter is set, so setCanLoadMore and setAdapter may come in either order.
 */
package com.evderen.mmj.seller.view.Pull2RefreshRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

/**
 * RecyclerView with pull-down refresh (the app's frame animation) and load-more: scrolled to the
 * bottom while setCanLoadMore(true), the footer row spins and onLoadMore is called. The host ends
 * both with onRefreshComplete(). Vertical list unless setLayoutManager says otherwise.
 */
public class Pull2RefreshRecyclerView extends RefreshDrawableOwner {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    /** Null until setAdapter. */
    public LoadMoreFooter loadMoreFooter;
    private final View footerView;
    private final View loadingRow;
    private final TextView tipText;
    private OnLoadMoreListener loadMoreListener;
    private boolean canLoadMore;
    private boolean loadingMore;

    public Pull2RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshStyle(5);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 means the list moved toward its end; canScrollVertically(1) false means
                // nothing is left below.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        addView(recyclerView);

        // Footer: ll_loadmore spins while a page loads, tvTip tells a failed load.
        int rowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Each footer row is 48 dp tall and the spinner half that, e.g. 96 px and 48 px at density
        // 2.
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout loading = new RelativeLayout(context);
        loading.setId(R.id.ll_loadmore);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(rowHeight / 2, rowHeight / 2);
        barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loading.addView(new ProgressBar(context), barParams);
        footer.addView(loading, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        TextView tip = new TextView(context);
        tip.setId(R.id.tvTip);
        tip.setGravity(Gravity.CENTER);
        tip.setText("加载失败");
        // The tip starts hidden, and loadMore hides it again each time a page load starts.
        tip.setVisibility(GONE);
        footer.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        footerView = footer;
        loadingRow = loading;
        tipText = tip;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        loadMoreFooter = new LoadMoreFooter(adapter, footerView);
        // Carries over any earlier setCanLoadMore call.
        loadMoreFooter.shown = canLoadMore;
        recyclerView.setAdapter(loadMoreFooter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setCanRefresh(boolean canRefresh) {
        setEnabled(canRefresh);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Notifies only on a real change; before setAdapter only the flag is stored.
        if (loadMoreFooter != null && loadMoreFooter.shown != canLoadMore) {
            loadMoreFooter.shown = canLoadMore;
            loadMoreFooter.notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setSelection(int position) {
        // The position counts header views, since it is applied to the wrapped adapter.
        recyclerView.scrollToPosition(position);
    }

    private void loadMore() {
        // loadingMore stops repeated scroll events from starting a second load for the same page.
        if (!canLoadMore || loadingMore || loadMoreListener == null) {
            return;
        }
        // Set before the listener runs, so a listener that finishes at once and calls
        // onRefreshComplete still leaves it cleared.
        loadingMore = true;
        loadingRow.setVisibility(VISIBLE);
        tipText.setVisibility(GONE);
        loadMoreListener.onLoadMore();
    }

    /** Ends the pull-down refresh and the page load, whichever is running. */
    public void onRefreshComplete() {
        setRefreshing(false);
        // Without this reset loadMore would ignore every later scroll to the bottom.
        loadingMore = false;
    }
}
