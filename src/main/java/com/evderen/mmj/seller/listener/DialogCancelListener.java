package com.evderen.mmj.seller.listener;

/**
 * Told when the user cancels a dialog (e.g. a download in progress).
 */
public interface DialogCancelListener {
	void onCancel();
}
