/*
 * Bridge handler for both the WebView and the Crosswalk clients that shows a message sent by the
 * page as a toast. Both request overloads keep the callback and pass the data to dealData.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;

import com.evderen.mmj.seller.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppAlertMessage：以提示框显示网页传来的msg。
 */
public class WVJBHandlerAppAlertMessage implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler  {
	private Context appContext;

	private WVJBWebViewClient.WVJBResponseCallback callback;
    private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;

    public WVJBHandlerAppAlertMessage(Context act) {
        appContext = act;
    }

    /**
     * Expects JSON text with both code and msg strings; if either is missing or the text is not
     * JSON, the error is printed and no toast appears. Only msg is shown.
     */
    private void dealData(Object data) {
        try {
            JSONObject json = new JSONObject(data.toString());
            String code = json.getString("code");
            String msg = json.getString("msg");

            ToastUtil.showColoredToast(appContext, msg, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void request(Object data, WVJBResourceClient2XWalk.WVJBResponseCallback responseCallback) {
        callbackXWalkView = responseCallback;
        dealData(data);
    }

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback responseCallback) {
        callback = responseCallback;
		dealData(data);
	}
}
