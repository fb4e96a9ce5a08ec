/*
 * Opens the auction special screen for a page request. Each request overload keeps its callback
 * and passes the payload to dealData. dealData parses the payload as JSON and starts
 * SpecialDetailActivity with the id, the name and type 1.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderen.mmj.seller.activity.SpecialDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据专场ID到拍卖专场
 */
public class WVJBHandlerAppGoToAuctionSpecial implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToAuctionSpecial(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		try {
			// The payload is read through toString, so a String or a JSONObject both work. A
			// missing specialid or specialname makes getString throw JSONException, which is only
			// printed, and nothing opens.
			JSONObject herJson = new JSONObject(data.toString());
			String jsonSpecialId = herJson.getString("specialid");
			String jsonSpecialName = herJson.getString("specialname");
			// Both fields must be non-empty; otherwise the request ends without starting anything.
			if (!TextUtils.isEmpty(jsonSpecialId) && !TextUtils.isEmpty(jsonSpecialName)) {
				Intent intent = new Intent(appContext, SpecialDetailActivity.class);
				// NEW_TASK is needed because appContext may be a non-Activity context, and
				// starting an activity from such a context without this flag fails.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("specialid", jsonSpecialId);
				intent.putExtra("specialname", jsonSpecialName);
				intent.putExtra("type", 1);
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
