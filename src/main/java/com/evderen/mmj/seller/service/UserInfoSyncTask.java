package com.evderen.mmj.seller.service;

import com.evderen.mmj.seller.util.ContactsSync;

/**
 * Runs contact sync off the caller's thread. forceRefresh is startSync's showTip flag.
 */
final class UserInfoSyncTask implements Runnable {

	final SyncUserInfoService service;
	final boolean forceRefresh;

	UserInfoSyncTask(SyncUserInfoService service, boolean forceRefresh) {
		this.service = service;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public final void run() {
		ContactsSync.getInstance().syncContacts(this.service.context, this.forceRefresh);
	}

}
