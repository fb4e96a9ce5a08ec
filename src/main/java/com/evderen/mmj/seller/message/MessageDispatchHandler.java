/*
 * Handler created by MessageDialogHandler as its public handler field. On each message it branches
 * on what being 1 or on the host's isOpen flag being false, and reads the message's object and
 * data bundle in either branch.
 */
package com.evderen.mmj.seller.message;

import android.os.Handler;
import android.os.Message;

final class MessageDispatchHandler extends Handler {
	final MessageDialogHandler messageHandler;

	MessageDispatchHandler(MessageDialogHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			final Object payload = message.obj;
			message.getData();
		} else if (!this.messageHandler.isOpen) {
			final Object payload = message.obj;
			message.getData();
		}
	}
}
