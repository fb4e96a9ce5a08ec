package com.evderen.mmj.seller.listener;

/**
 * Listener of a screen for push messages shown while it is in the foreground; handed from
 * BaseActivity through ForegroundMessageReceiver to MessageDialogHandler.
 */
public interface MessageListener {
}
