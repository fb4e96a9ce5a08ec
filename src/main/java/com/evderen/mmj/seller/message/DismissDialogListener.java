/*
 * Click listener that dismisses the host's dialog; MessageDialogHandler attaches it to the
 * one-button dialog built for push type "1".
 */
package com.evderen.mmj.seller.message;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final MessageDialogHandler dialogHost;

	DismissDialogListener(MessageDialogHandler dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public final void onClick(final View v) {
		this.dialogHost.dialog.dismiss();
	}
}
