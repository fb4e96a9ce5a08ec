package com.evderen.mmj.seller.service;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Answers RongIM lookups from the local friend table, returning null on a miss while a fetch runs.
 */
final class RongUserInfoProvider implements RongIM.UserInfoProvider {

	final SyncUserInfoService service;

	RongUserInfoProvider(SyncUserInfoService service) {
		this.service = service;
	}

	@Override
	public final UserInfo getUserInfo(String id) {
		UserInfo userInfo = this.service.findUserInfo(id);
		return userInfo;
	}

}
