/*
 * Row tap handler for the special list. It flips the row's shadow overlay and calls toggleCallback
 * with the row's position: true when the overlay has just become visible, false when it has just
 * been hidden.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

final class SpecialToggleListener implements View.OnClickListener{

    final SpecialListAdapter adapter;
    final SpecialListAdapter.SpecialViewHolder holder;

    SpecialToggleListener(SpecialListAdapter adapter, SpecialListAdapter.SpecialViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // The position is read when the tap happens, not when the row was bound, so it follows the
        // row this holder currently shows.
        int indexs = holder.getPosition();
        if (holder.shadow.getVisibility() == View.VISIBLE) {
            holder.shadow.setVisibility(View.GONE);
            // There is no null check here, because the adapter attaches this listener only while
            // toggleCallback is non-null.
            adapter.toggleCallback.onToggle(indexs, false);
        } else {
            holder.shadow.setVisibility(View.VISIBLE);
            adapter.toggleCallback.onToggle(indexs, true);
        }
    }
}
