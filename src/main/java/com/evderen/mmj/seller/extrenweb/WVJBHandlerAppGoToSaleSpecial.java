/*
 * Opens the sale special screen. Either request overload stores its callback and calls dealData,
 * which parses the payload as JSON and starts SpecialDetailActivity with type 0 and the specialid.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderen.mmj.seller.activity.SpecialDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据专场ID到选购专场
 */
public class WVJBHandlerAppGoToSaleSpecial implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToSaleSpecial(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		try {
			JSONObject herJson = new JSONObject(data.toString());
			String jsonSpecialId = herJson.getString("specialid");
			// Only the id is needed here, unlike WVJBHandlerAppGoToAuctionSpecial, which also
			// requires a name. An empty id opens nothing.
			if (!TextUtils.isEmpty(jsonSpecialId)) {
				Intent intent = new Intent(appContext, SpecialDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Type 0 here and type 1 in the auction-special handler are how the one activity
				// tells its two callers apart.
				intent.putExtra("type", 0);
				intent.putExtra("specialid", jsonSpecialId);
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
