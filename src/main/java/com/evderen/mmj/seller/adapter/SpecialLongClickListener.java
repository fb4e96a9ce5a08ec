/*
 * Long-press handler for special-list rows that always returns false, which reports the long press
 * as not handled.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

final class SpecialLongClickListener implements View.OnLongClickListener{

    final SpecialListAdapter adapter;
    final SpecialListAdapter.SpecialViewHolder holder;

    SpecialLongClickListener(SpecialListAdapter adapter, SpecialListAdapter.SpecialViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the press unconsumed.
        return false;
    }

}
