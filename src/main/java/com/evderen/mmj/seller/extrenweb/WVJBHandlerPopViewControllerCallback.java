/*
 * Closes the hosting Activity when a JavaScript bridge message asks for it, for both bridge client
 * types. Each request overload keeps its response callback in the field for its own bridge type
 * and then calls dealData. dealData finishes the Activity whatever the payload holds.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;

/**
 * Description:收到一个来自javascript的消息，该消息要求关闭当前页面。
 */
public class WVJBHandlerPopViewControllerCallback implements WVJBResourceClient2XWalk.WVJBHandler,WVJBWebViewClient.WVJBHandler {
    private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView ;
    private WVJBWebViewClient.WVJBResponseCallback callback ;

    private Activity activity ;

    public WVJBHandlerPopViewControllerCallback(Activity activity) {
        this.activity = activity ;
    }

    @Override
    public void request(Object data, WVJBResourceClient2XWalk.WVJBResponseCallback callback) {
        this.callbackXWalkView = callback ;
        dealData(data);
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        this.callback = callback ;
        dealData(data);
    }

    private void dealData(Object data){
        activity.finish() ;
    }

}
