/*
 * Click listener that dismisses the dialog held by its MessageDialogHandler, which passes it as
 * the last listener of its two-button dialog.
 */
package com.evderen.mmj.seller.message;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	final MessageDialogHandler dialogHost;

	CloseDialogListener(MessageDialogHandler dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public final void onClick(final View v) {
		this.dialogHost.dialog.dismiss();
	}
}
