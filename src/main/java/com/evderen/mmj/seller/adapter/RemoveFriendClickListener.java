/*
 * Asks the user to confirm removing a friend by building a confirm dialog and showing it.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import com.evderen.mmj.seller.model.SortModel;
import com.evderen.mmj.seller.view.ConfirmDialog;

final class RemoveFriendClickListener implements View.OnClickListener {
	
	final ContactItemClickListener itemListener;
	
	final SortModel model;
	
	RemoveFriendClickListener(ContactItemClickListener itemListener, SortModel sortModel) {
		this.itemListener = itemListener;
		this.model = sortModel;
	}
	
	@Override
	public final void onClick(View v) {
		// The dialog is stored on the adapter before it is shown so RemoveConfirmListener can
		// dismiss it. A later removal replaces the stored dialog.
		itemListener.adapter.confirmDialog = new ConfirmDialog(itemListener.adapter.context, "确认取消好友关系？", "取消", "确定", new RemoveConfirmListener(this));
		
		itemListener.adapter.confirmDialog.show();
	}
}
