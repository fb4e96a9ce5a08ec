package com.evderen.mmj.seller.view.Pull2RefreshRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter shown by Pull2RefreshRecyclerView. Its rows are bound with their own list position; the
 * header views added here are shown above them.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    final List<View> headers = new ArrayList<>();

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /** Position in the adapter's list, set when the row is bound. */
        int index;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseViewHolder.this.onClick(v, index);
                }
            });
        }

        /** Row tap; subclasses call super and then report the position. */
        public void onClick(View v, int position) {
        }
    }
}
