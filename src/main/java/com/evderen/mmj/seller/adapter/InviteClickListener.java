/*
 * Forwards the invite action from a contact's dialog to the adapter's invite callback with the
 * contact's uid. It does nothing when no callback is set.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import com.evderen.mmj.seller.model.SortModel;

final class InviteClickListener implements View.OnClickListener {

	final ContactItemClickListener itemListener;

	final SortModel model;

	InviteClickListener(ContactItemClickListener itemListener,
			SortModel sortModel) {
		this.itemListener = itemListener;
		this.model = sortModel;
	}

	@Override
	public final void onClick(View v) {
		if (itemListener.adapter.onInviteListener != null) {
			itemListener.adapter.onInviteListener.onInvite(model.getUid());
		}
	}
}
