/*
 * Starts a private chat for a page request. Either request overload stores its callback and calls
 * dealData. dealData parses uid and name from the JSON payload and passes them, with the stored
 * Activity, to RongIM's startPrivateChat.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户ID和昵称打开私聊
 */
public class WVJBHandlerGoToSendMessage implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Activity mActivity;
	
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerGoToSendMessage(Activity context) {
		this.mActivity = context;
	}

	private void dealData(Object data) {
		try {
			JSONObject herJson = new JSONObject(data.toString());
			String json_ueid = herJson.getString("uid");
			String json_name = herJson.getString("name");
			
			// Unlike the other handlers, this one makes no emptiness check. Both keys only need to
			// be present; if either is missing, JSONException skips the chat.
			RongIM.getInstance().startPrivateChat(mActivity, json_ueid, json_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void request(Object data, WVJBResourceClient2XWalk.WVJBResponseCallback calllback) {
		this.callbackXWalkView = calllback;
		dealData(data);
	}

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback calllback) {
		this.callback = calllback;
		dealData(data);
	}
	
}
