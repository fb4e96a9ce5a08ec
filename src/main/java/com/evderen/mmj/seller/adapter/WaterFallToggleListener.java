/*
 * Card tap handler for the water fall. It flips the card's shadow overlay and tells toggleCallback
 * the card's position: true when the overlay has just been shown, false when it has just been
 * hidden.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

final class WaterFallToggleListener implements View.OnClickListener {

    final WaterFallAdapter adapter;
    final WaterFallAdapter.WaterFallViewHolder holder;

    WaterFallToggleListener(WaterFallAdapter adapter, WaterFallAdapter.WaterFallViewHolder waterFallViewHolder) {
        this.adapter = adapter;
        this.holder = waterFallViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so it matches the item this recycled holder shows now.
        int indexs = holder.getPosition();
        if (holder.shadow.getVisibility() == View.VISIBLE) {
            holder.shadow.setVisibility(View.GONE);
            // No null check is needed here, because the adapter creates this listener only while
            // toggleCallback is set.
            adapter.toggleCallback.onToggle(indexs, false);
        } else {
            holder.shadow.setVisibility(View.VISIBLE);
            adapter.toggleCallback.onToggle(indexs, true);
        }
    }
}
