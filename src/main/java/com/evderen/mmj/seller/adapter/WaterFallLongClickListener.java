/*
 * Long-press handler for water-fall cards that always returns false, so the long press is reported
 * as not handled.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

final class WaterFallLongClickListener implements View.OnLongClickListener {

    final WaterFallAdapter adapter;
    final WaterFallAdapter.WaterFallViewHolder holder;

    WaterFallLongClickListener(WaterFallAdapter adapter, WaterFallAdapter.WaterFallViewHolder waterFallViewHolder) {
        this.adapter = adapter;
        this.holder = waterFallViewHolder;
    }
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
