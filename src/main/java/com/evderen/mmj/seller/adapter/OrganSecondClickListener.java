/*
 * Expands or collapses the second child block of an organ row and keeps the fragment's selection
 * in step. A click on a visible block sets it to GONE and removes organItems[1] from the
 * selection. From GONE or INVISIBLE, the block becomes VISIBLE and the same entry is added. The
 * selection is only touched when the adapter's fragment is an OrganListFragment; the list then
 * needs at least two entries.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import com.evderen.mmj.seller.fragment.OrganListFragment;
import com.evderen.mmj.seller.model.OrganListResult;

import java.util.List;

final class OrganSecondClickListener implements View.OnClickListener {
    final OrganListAdapter adapter;
    final OrganListAdapter.ViewHolder viewHolder;
    final List organItems;

    OrganSecondClickListener(OrganListAdapter organListAdapter, OrganListAdapter.ViewHolder viewHolder, List list) {
        this.adapter = organListAdapter;
        this.viewHolder = viewHolder;
        this.organItems = list;
    }

    @Override
    public final void onClick(View v) {
        // Only VISIBLE counts as open, so an INVISIBLE block is treated as closed and is opened by
        // the click.
        if (this.viewHolder.secondChildren.getVisibility() == View.VISIBLE) {
            this.viewHolder.secondChildren.setVisibility(View.GONE);
            if (this.adapter.fragment instanceof OrganListFragment) {
                ((OrganListFragment) this.adapter.fragment).removeSelectedOrgan((OrganListResult.DataBean) this.organItems.get(1));
            }
            return;
        }
        this.viewHolder.secondChildren.setVisibility(View.VISIBLE);
        if (this.adapter.fragment instanceof OrganListFragment) {
            ((OrganListFragment) this.adapter.fragment).addSelectedOrgan((OrganListResult.DataBean) this.organItems.get(1));
        }
    }
}
