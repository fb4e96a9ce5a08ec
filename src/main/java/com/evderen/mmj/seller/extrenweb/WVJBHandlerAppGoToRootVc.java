/*
 * Returns to the home item of the main screen for a page request. The payload is ignored, and
 * either request overload, after storing its callback, starts MainActivity with itemTag main_home.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;

import com.evderen.mmj.seller.activity.MainActivity;

/**
 * 回到根视图控制器
 */
public class WVJBHandlerAppGoToRootVc implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToRootVc(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		Intent intent = new Intent(appContext, MainActivity.class);
		// NEW_TASK lets this start from a non-Activity context. No CLEAR_TOP is set, unlike in the
		// logout handler.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("itemTag", "main_home");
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
