/*
 * Shows a notice about a failed contacts operation with a fade-in transition. The back key is
 * consumed, so the image click handled by HintContactsFailCloseListener is the screen's only
 * control. Analytics page tracking runs in onResume and onPause.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.analytics.agent.AnalyticsAgent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;

/**
 * 提示联系人相关操作失败的界面，屏蔽返回键
 */
public class HintContactsFailActivity extends BaseNetActivity {
	/**
	 * Page name reported to AnalyticsAgent.
	 */
	private final String tag = "HintContactsFailActivity";
	@Override
	protected final void onDataLoaded(String path, BaseResult baseResult, Object action) {

	}

	@Override
	protected final void onDataError(String path, ResultCode resultCode, BaseResult baseResult, Object action) {

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the enter transition before the layout is inflated.
		overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
		setContentView(R.layout.ac_hintcontacts_fail);
		findViewById(R.id.iv_hint_contacts_fail).setOnClickListener(new HintContactsFailCloseListener(HintContactsFailActivity.this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for back consumes it, so the activity stays open; every other key gets
		// the default handling.
		switch (keyCode) {
			case  KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(tag);
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(tag);
		AnalyticsAgent.onPause(this);
	}
}
