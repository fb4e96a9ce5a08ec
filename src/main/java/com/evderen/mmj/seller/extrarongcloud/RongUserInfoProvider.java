package com.evderen.mmj.seller.extrarongcloud;

import android.content.Context;

import com.evderen.mmj.seller.service.SyncUserInfoService;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Answers IM user lookups through the bound sync service: the local friend table, or null while a fetch runs.
 */
public class RongUserInfoProvider implements RongIM.UserInfoProvider {
    final SyncUserInfoService.SyncBinder syncBinder;

    public RongUserInfoProvider(Context context, SyncUserInfoService.SyncBinder syncBinder) {
        this.syncBinder = syncBinder;
    }

    @Override
    public UserInfo getUserInfo(String id) {
        return this.syncBinder.findUserInfo(id);
    }
}
