/*
 * Mirrors the adapter's row toggles into specialList by adding or removing the loadedList item at
 * that position. The position must therefore match loadedList's order.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.adapter.SpecialListAdapter;

final class SendSaleSelectionListener implements SpecialListAdapter.OnToggleListener {
    final SendSaleActivity activity;

    SendSaleSelectionListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(int position, boolean checked) {
        if (checked) {
            activity.specialList.add(activity.loadedList.get(position));
        } else {
            activity.specialList.remove(activity.loadedList.get(position));
        }
    }
}
