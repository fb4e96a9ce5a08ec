/*
 * Opens a feed detail screen. Each request overload stores its callback and calls dealData, which
 * parses the payload as JSON and starts FeedDetailActivity with the feedid when that id is
 * non-empty.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderen.mmj.seller.activity.FeedDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据动态ID到动态详情
 */
public class WVJBHandlerAppGoToFeed implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToFeed(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		try {
			JSONObject herJson = new JSONObject(data.toString());
			// A missing feedid makes getString throw JSONException, which is only printed, so no
			// screen opens.
			String jsonFeedId = herJson.getString("feedid");
			if (!TextUtils.isEmpty(jsonFeedId)) {
				Intent intent = new Intent(appContext, FeedDetailActivity.class);
				// NEW_TASK is set because appContext may not be an Activity, and the start would
				// fail without it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("feedid", jsonFeedId);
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
