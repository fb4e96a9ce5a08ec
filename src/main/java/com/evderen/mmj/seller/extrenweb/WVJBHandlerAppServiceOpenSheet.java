/*
 * Opens SaleAuctionDialogActivity as a sheet for a page request. dealData accepts two payload
 * forms. The bare strings auction or sale open the sheet with that type. Otherwise the payload is
 * read as JSON text with type and specialcode, which are forwarded when both are non-empty. Both
 * request overloads store their callback before calling dealData.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderen.mmj.seller.activity.SaleAuctionDialogActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启一个功能表(售货/拍卖)
 */
public class WVJBHandlerAppServiceOpenSheet implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppServiceOpenSheet(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		try {
			// equals matches only a payload that is exactly the string auction; a JSONObject or
			// any other text falls through to the JSON path below.
			if (data.equals("auction")) {
				Intent intent = new Intent(appContext, SaleAuctionDialogActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", "auction");
				appContext.startActivity(intent);
				// Returning here keeps the bare string payload from being parsed as JSON, which
				// would throw.
				return;
			}
			if (data.equals("sale")) {
				Intent intent = new Intent(appContext, SaleAuctionDialogActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", "sale");
				appContext.startActivity(intent);
				return;
			}

			JSONObject herJson = new JSONObject(data.toString());
			String jsonType = herJson.getString("type");
			// The specialcode value is sent under the specialid extra. For example,
			// {"type":"auction","specialcode":"12"} opens the sheet with type auction and
			// specialid 12.
			String jsonSpecialId = herJson.getString("specialcode");
			if (!TextUtils.isEmpty(jsonType) && !TextUtils.isEmpty(jsonSpecialId)) {
				Intent intent = new Intent(appContext, SaleAuctionDialogActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", jsonType);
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
