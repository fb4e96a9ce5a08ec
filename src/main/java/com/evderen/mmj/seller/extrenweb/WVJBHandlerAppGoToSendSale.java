/*
 * Opens IssueSaleAuctionActivity in its sale mode for a page request. The payload is ignored, and
 * each request overload stores its callback and then calls dealData.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;

import com.evderen.mmj.seller.activity.IssueSaleAuctionActivity;

/**
 * 打开发布拍品页面(出售)
 */
public class WVJBHandlerAppGoToSendSale implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToSendSale(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		Intent intent = new Intent(appContext, IssueSaleAuctionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// saleType is the activity's own constant, so the value stays in step with the activity;
		// the auction handler passes auctionType instead.
		intent.putExtra("type", IssueSaleAuctionActivity.saleType);
		appContext.startActivity(intent);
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
