/*
 * Opens an SMS invitation to the contact's mobile number when the invitation dialog is confirmed.
 */
package com.evderen.mmj.seller.adapter;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evderen.mmj.seller.model.SortModel;
import com.evderen.mmj.seller.util.AppUtils;

final class SmsInviteListener implements View.OnClickListener {
	
	final InviteItemClickListener itemListener;
	
	final SortModel model;
	
	SmsInviteListener(InviteItemClickListener itemListener, SortModel sortModel) {
		this.itemListener = itemListener;
		this.model = sortModel;
	}
	
	@Override
	public final void onClick(View v) {
		String bodyString = "";
		// A non-empty bookstr is Base64-decoded into the message body using the platform default
		// charset. A null or empty bookstr sends an empty body.
		if (!TextUtils.isEmpty(model.getBookstr())) {
			byte[] body = Base64.decode(model.getBookstr(), Base64.DEFAULT);
			bodyString = new String(body);
			
			AppUtils.sendSms(itemListener.adapter.context, model.getMobile(), bodyString);
		} else {
			
			AppUtils.sendSms(itemListener.adapter.context, model.getMobile(), "");
		}
	}
}
