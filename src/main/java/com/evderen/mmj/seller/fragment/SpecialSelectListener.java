/*
 * Mirrors check toggles from the specials list into the host SendAuctionActivity's specialList. A
 * checked row is added and an unchecked row is removed. In any other host activity toggles are
 * ignored.
 */
package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.activity.SendAuctionActivity;
import com.evderen.mmj.seller.adapter.SpecialListAdapter;

final class SpecialSelectListener implements SpecialListAdapter.OnToggleListener {
    final SpecialListFragment fragment;

    SpecialSelectListener(SpecialListFragment specialListFragment) {
        fragment = specialListFragment;
    }

    @Override
    public void onToggle(int position, boolean isChecked) {
        // position indexes fragment.dataList, so it relies on the adapter showing those same rows
        // in the same order.
        if (fragment.getActivity() instanceof SendAuctionActivity) {
            if (isChecked) {
                ((SendAuctionActivity) fragment.getActivity()).specialList.add(fragment.dataList.get(position));
            } else {
                ((SendAuctionActivity) fragment.getActivity()).specialList.remove(fragment.dataList.get(position));
            }
        }
    }
}
