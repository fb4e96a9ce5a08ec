/*
 * Sends an add-friend request for one contact when its button is clicked, passing the owning
 * invite adapter's contact type and the contact's uid to the shared API client.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import com.evderen.mmj.seller.model.SortModel;
import com.evderen.mmj.seller.net.ApiClient;

final class AddFriendListener implements View.OnClickListener {
	
	final InviteItemClickListener itemListener;
	
	final SortModel model;
	
	AddFriendListener(InviteItemClickListener itemListener, SortModel sortModel) {
		this.itemListener = itemListener;
		this.model = sortModel;
	}
	
	@Override
	public final void onClick(View v) {
		ApiClient.getInstance(itemListener.adapter.context).addFriend(itemListener.adapter.contactType, model.getUid());
	}
}
