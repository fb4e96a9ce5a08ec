/*
 * Logs the user out and returns to the main screen for a page request. The payload is ignored, and
 * each request overload only stores its callback before calling dealData.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.util.AppUtils;

/**
 * 退出登录并回到首页
 */
public class WVJBHandlerAppGoToLogin implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {
	private Activity mActivity;
	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;
	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToLogin(Activity activity) {
		this.mActivity = activity;
		// The application context is kept for the logout call, while navigation goes through the
		// Activity itself.
		appContext = activity.getApplicationContext();
	}

	/**
	 * Logout comes first, and MainActivity is started only after that call returns.
	 */
	private void dealData(Object data) {
        //logout
		AppUtils.logout2(appContext);
        //回首页
        Intent it = new Intent(appContext,MainActivity.class);
		// CLEAR_TOP finishes the activities above an existing MainActivity in the task. No
		// NEW_TASK flag is needed because the start goes through mActivity.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("clearTop", "1");
		mActivity.startActivity(it);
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
