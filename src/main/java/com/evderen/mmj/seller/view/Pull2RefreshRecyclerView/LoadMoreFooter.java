/*
 * Wraps a BaseRecyclerAdapter so RecyclerView sees its header views first, then its rows, then one
 * footer row while shown is true. Positions are shifted by the header count in both directions:
 * getItemViewType and onBindViewHolder subtract it before asking the inner adapter, and the
 * registered observer adds it when the inner adapter reports changes. Header and footer views get
 * full-width layout params and bare holders.
 */
package com.evderen.mmj.seller.view.Pull2RefreshRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * What Pull2RefreshRecyclerView hands its RecyclerView: the adapter's header views, its rows, then
 * the load-more footer while more pages can be loaded.
 */
public final class LoadMoreFooter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The smallest int values are reserved, footer at MIN_VALUE and headers just above, so the
     * inner adapter's own view types must stay outside that range.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /** Header i has view type TYPE_HEADER + i. */
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    final BaseRecyclerAdapter adapter;
    private final View footer;
    /**
     * Set by Pull2RefreshRecyclerView; a change takes effect only after a notify.
     */
    boolean shown;

    LoadMoreFooter(BaseRecyclerAdapter adapter, View footer) {
        this.adapter = adapter;
        this.footer = footer;
        // Forwards inner changes with positions moved past the headers; e.g. with 2 headers an
        // insert at row 0 is reported at position 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + adapter.headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + adapter.headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + adapter.headers.size(), itemCount);
            }
        });
    }

    public View getView() {
        return footer;
    }

    @Override
    public int getItemCount() {
        // E.g. 2 headers, 10 rows and shown give 13 positions.
        return adapter.headers.size() + adapter.getItemCount() + (shown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = adapter.headers.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        // In that example position 5 asks the inner adapter for row 3's type, and position 12 (row
        // 10, past the last) is the footer.
        return position - headers < adapter.getItemCount() ? adapter.getItemViewType(position - headers) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return fullWidthHolder(parent, footer);
        }
        // A header type maps back to its index in headers, so TYPE_HEADER + 1 is the second header
        // view.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + adapter.headers.size()) {
            return fullWidthHolder(parent, adapter.headers.get(viewType - TYPE_HEADER));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /** Headers and the footer span the whole width, also in a staggered grid. */
    private RecyclerView.ViewHolder fullWidthHolder(ViewGroup parent, View view) {
        // Keeps the view's own height but forces full width; a view without layout params wraps
        // its content.
        int height = view.getLayoutParams() != null ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not BaseViewHolders and need no binding.
        if (holder instanceof BaseRecyclerAdapter.BaseViewHolder) {
            BaseRecyclerAdapter.BaseViewHolder row = (BaseRecyclerAdapter.BaseViewHolder) holder;
            // The list position stored on the holder is what its click listener later reports.
            row.index = position - adapter.headers.size();
            adapter.onBindViewHolder(row, row.index);
        }
    }
}
