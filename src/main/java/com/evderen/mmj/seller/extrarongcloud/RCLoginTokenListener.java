package com.evderen.mmj.seller.extrarongcloud;

import io.rong.imlib.RongIMClient;

/**
 * Connect callback for screens that handle only success and error: a rejected token arrives as an error.
 */
public abstract class RCLoginTokenListener extends RongIMClient.ConnectCallback {
    @Override
    public void onTokenIncorrect() {
        onError(RongIMClient.ErrorCode.RC_CONN_TOKEN_INCORRECT);
    }
}
