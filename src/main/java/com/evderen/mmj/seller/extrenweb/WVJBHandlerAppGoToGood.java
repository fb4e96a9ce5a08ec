/*
 * Opens the goods detail screen. Either request overload stores its callback and hands the payload
 * to dealData, which parses it as JSON and forwards four string fields to GoodsDetailActivity. The
 * screen opens only when all four fields are present and non-empty.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderen.mmj.seller.activity.GoodsDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据拍品id到拍品详情
 */
public class WVJBHandlerAppGoToGood implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;

	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;

	public WVJBHandlerAppGoToGood(Context context) {
		this.appContext = context;
	}

	/**
	 * 处理数据
	 */
	private void dealData(Object data) {
		try {
			// data.toString() must give JSON object text; any other text throws JSONException,
			// which the catch only prints.
			JSONObject json = new JSONObject(data.toString());
			String goodid = json.getString("goodid");
			String specialcode = json.getString("specialcode");
			// type is read as a string and passed on as a String extra, unlike the int type extras
			// used by the special-screen handlers.
			String type = json.getString("type");
			String goodname = json.getString("goodname");

			// A single empty field, such as an empty goodname, drops the whole request.
			if (!TextUtils.isEmpty(goodid) && !TextUtils.isEmpty(specialcode) && !TextUtils.isEmpty(type)
					&& !TextUtils.isEmpty(goodname)) {
				Intent intent = new Intent(appContext, GoodsDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("goodid", goodid);
				intent.putExtra("specialcode", specialcode);
				intent.putExtra("type", type);
				intent.putExtra("goodname", goodname);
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
