/*
 * Turns incoming messages that carry a PushMessage into a ConfirmDialog and shows at most one at a
 * time. handleMessage records in isOpen whether the message's what was 0 and skips push types that
 * are empty or "update". Otherwise it builds a fresh dialog whose listeners reach back through
 * this handler for its dialog and context.
 */
package com.evderen.mmj.seller.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evderen.mmj.seller.listener.MessageListener;
import com.evderen.mmj.seller.view.ConfirmDialog;

public final class MessageDialogHandler extends Handler {
	ConfirmDialog dialog;
	Context context;
	public Handler handler = new MessageDispatchHandler(this);
	boolean isOpen;
	private MessageListener payload;

	public MessageDialogHandler(Context context, MessageListener payload) {
		this.context = context;
		this.payload = payload;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.isOpen = true;
		} else {
			this.isOpen = false;
		}
		// msg.obj must be a non-null PushMessage, or the cast or the pushType read fails.
		final PushMessage message = (PushMessage) msg.obj;
		if (TextUtils.isEmpty(message.pushType) || "update".equals(message.pushType)) {
			return;
		}
		// A message that arrives while a dialog is showing is dropped, not queued, though isOpen
		// has already been updated.
		if (this.dialog == null || !this.dialog.isShowing()) {
			final String type = message.pushType;
			this.dialog = null;
			if (type.equals("1")) {
				this.dialog = new ConfirmDialog(this.context, message.title, message.content, null, "确认", new DismissDialogListener(this), 1);
			} else {
				this.dialog = new ConfirmDialog(this.context, message.title, message.content, "忽略", "立即查看", new MessageActionListener(this, type, message), new CloseDialogListener(this));
			}
			this.dialog.show();
		}
	}
}
