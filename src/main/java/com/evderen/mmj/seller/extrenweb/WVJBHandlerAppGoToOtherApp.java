/*
 * Opens a URL inside OtherWebActivity for a page request. Each request overload keeps its callback
 * and calls dealData, which parses the payload as JSON and forwards the url when it is non-empty.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderen.mmj.seller.activity.OtherWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据url打开外部网页
 */
public class WVJBHandlerAppGoToOtherApp implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToOtherApp(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		try {
			JSONObject herJson = new JSONObject(data.toString());
			// The url is passed on as given, with no format check. A missing key throws
			// JSONException, and nothing opens.
			String jsonUrl = herJson.getString("url");
			if (!TextUtils.isEmpty(jsonUrl)) {
				Intent intent = new Intent(appContext, OtherWebActivity.class);
				// This flag is required because appContext may be a non-Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", jsonUrl);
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
