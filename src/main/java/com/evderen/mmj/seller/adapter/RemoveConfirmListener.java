/*
 * Confirms a friend removal. It closes the dialog that RemoveFriendClickListener stored on the
 * adapter, then passes the contact's uid to the delete callback when one is set.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

final class RemoveConfirmListener implements View.OnClickListener {
	
	final RemoveFriendClickListener parent;
	
	RemoveConfirmListener(RemoveFriendClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		parent.itemListener.adapter.confirmDialog.dismiss();
		if (parent.itemListener.adapter.onDeleteListener != null) {
			parent.itemListener.adapter.onDeleteListener.onDelete(parent.model.getUid());
		}
	}
}
