/*
 * Opens the mail list screen when the mail button under the last row of the friends list is
 * tapped. It uses the adapter's context to start the screen.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.activity.MyMailListActivity;

final class MailButtonListener implements View.OnClickListener {
	
	final ContactsAdapter adapter;
	
	MailButtonListener(ContactsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		Intent toMailIntent = new Intent(adapter.context, MyMailListActivity.class);
		adapter.context.startActivity(toMailIntent);
	}
}
