/*
 * Opens another user's center page. Either request overload stores its callback and calls
 * dealData, which parses the payload as JSON and starts UserCenterOtherActivity with the uid.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderen.mmj.seller.activity.UserCenterOtherActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户ID到用户中心他人
 */
public class WVJBHandlerAppGoToUser implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToUser(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		try {
			JSONObject herJson = new JSONObject(data.toString());
			String jsonSpecialId = herJson.getString("uid");
			// The name key must be present, or getString throws JSONException and nothing opens,
			// even though only the uid is forwarded.
			String jsonSpecialName = herJson.getString("name");
			// Only the uid is checked for emptiness; an empty name still opens the page.
			if (!TextUtils.isEmpty(jsonSpecialId)) {
				Intent intent = new Intent(appContext, UserCenterOtherActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("uid", jsonSpecialId);
				appContext.startActivity(intent);
			}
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
