/*
 * Opens a private chat with the captured contact through the contacts adapter's static helper. The
 * contact's uid is the chat target and its nickname is the chat title.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import com.evderen.mmj.seller.model.SortModel;

final class ChatClickListener implements View.OnClickListener {
	
	final ContactItemClickListener itemListener;
	
	final SortModel model;
	
	ChatClickListener(ContactItemClickListener itemListener, SortModel sortModel) {
		this.itemListener = itemListener;
		this.model = sortModel;
	}
	
	@Override
	public final void onClick(View v) {
		ContactsAdapter.startPrivateChat2(itemListener.adapter.context, model.getUid(), model.getNickname());
	}
}
