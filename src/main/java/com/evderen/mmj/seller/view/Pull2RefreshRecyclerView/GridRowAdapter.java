package com.evderen.mmj.seller.view.Pull2RefreshRecyclerView;

/**
 * BaseRecyclerAdapter for lists whose rows the adapter lays out itself (e.g. five avatars a row,
 * swipeable rows).
 */
public abstract class GridRowAdapter extends BaseRecyclerAdapter {
}
