package com.evderen.mmj.seller.view.Pull2RefreshRecyclerView;

/**
 * Row tap; position is the row's index in the adapter's own list (header views not counted).
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
