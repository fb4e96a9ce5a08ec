/*
 * Shows the detail page of one goods item from a sale or auction special as a web page. On SDK 21
 * and up it uses a CustomWebView, and below that a CustomXWalkView. onCreate takes the goods id,
 * special code and type from intent extras, or from the query of an optional url extra, and loads
 * the matching page only when all three are set. The share icon asks the server for share data;
 * onDataLoaded and onDataError handle the reply, hide the loading view and fill the ShareDialog.
 * Local "common-html-call-net" results go through registerHandler to whichever browser client
 * onCreate created.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.analytics.agent.AnalyticsAgent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherResourceClient;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.CustomXWalkView;
import com.evderen.mmj.seller.extrenweb.WVJBResourceClient2XWalk;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.ShareBean;
import com.evderen.mmj.seller.model.ShareInfoResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.ShareDialog;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

/**
 * 拍卖专场和销售专场的商品详情界面
 */

public class GoodsDetailActivity extends BaseNetActivity implements View.OnClickListener{
	/**
	 * Page name reported to AnalyticsAgent in onResume and onPause.
	 */
	private final String tag = "GoodsDetailActivity";
	private TitleBarTheme titleBar;
	private String goodsId;//商品id
	private String specialCode;//专场编号
	/**
	 * Can be overwritten in onCreate by the prefix of the url extra, so the extra value is only a
	 * fallback.
	 */
	private String type;//专场类型，sale 为销售专场，auction 为拍卖专场
	private String goodName;
	/**
	 * Optional; when present, its prefix and query replace type, specialCode and goodsId read from
	 * the other extras.
	 */
	private String url;
	private ShareDialog shareDialog;
	//android sdk大于等于21使用WebView
	private CustomWebView webView4;
	private GoodsDetailWebViewClient webViewClient;
	//android sdk小于21时使用XWalkView
	private CustomXWalkView xWalkView;
	private GoodsDetailXWalkClient xWalkClient;

	private LoadingView loadingView;

	/**
	 * Taken from ApiClient and handed to whichever browser view is in use for this SDK level.
	 */
	private HashMap<String, String> headerMap;

	@Override
	protected final void onDataLoaded(String url, BaseResult data, Object tag) {
		// Both share endpoints return a ShareInfoResult and are handled alike; replies for any
		// other url are ignored.
		if(AppUtils.equalsNotNull("/app/share/getsalegoodsdata", url) || AppUtils.equalsNotNull("/app/share/getauctiongoodsdata", url)) {
			loadingView.hide();
			ShareInfoResult shareInfoResult = (ShareInfoResult) data;

			ShareBean shareBean = new ShareBean();
			shareBean.setTitle(shareInfoResult.data.sharetitle);
			shareBean.setDesc(shareInfoResult.data.shareinfo);
			shareBean.setUrl(shareInfoResult.data.shareurl);
			shareBean.setPic(shareInfoResult.data.shareiconUrl);
			// Null when the dialog constructor threw in onCreate, and then no share UI is shown.
			if(shareDialog != null) {
				shareDialog.showShare(shareBean);
			}
		}
	}

	@Override
	protected final void onDataError(String url, ResultCode resultCode, BaseResult data, Object tag) {
		if(AppUtils.equalsNotNull("/app/share/getsalegoodsdata", url) || AppUtils.equalsNotNull("/app/share/getauctiongoodsdata", url)) {
			loadingView.hide();
			// NORMAL_FAIL shows the server's own message; every other result code shows the
			// generic network error string.
			if(resultCode == ResultCode.NORMAL_FAIL){
				ToastUtil.showColoredToast(this, data.msg, 2);
			}else{
				ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
			}
		}
	}

	/**
	 * Uses the same SDK check as onCreate, so it reaches the client that was actually created. The
	 * tag must be the callback type of that client, otherwise the cast throws.
	 */
	private synchronized void registerHandler(ResultCode resultCode, LinkedHashMap requestParams, Object tag) {
		if(Build.VERSION.SDK_INT >= 21){
			webViewClient.registerHandlerDealPostAppApiDataResult(resultCode, requestParams, (WVJBWebViewClient.WVJBResponseCallback) tag);
		}else{
			xWalkClient.registerHandlerDealPostAppApiDataResult(resultCode, requestParams, (WVJBResourceClient2XWalk.WVJBResponseCallback) tag);
		}
	}

	@Override
	protected final void onLocalData(String path, ResultCode resultCode, LinkedHashMap requestParams, Object tag) {
		// Success and error both go to registerHandler, so the page's bridge callback gets a
		// result either way.
		if (AppUtils.equalsNotNull("common-html-call-net", path)) {
			registerHandler(resultCode, requestParams, tag);
		}
	}

	@Override
	protected final void onLocalError(String path, ResultCode resultCode, LinkedHashMap requestParams, Object tag) {
		if (AppUtils.equalsNotNull("common-html-call-net", path)) {
			registerHandler(resultCode, requestParams, tag);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_icon:
				finish();
				break;
			case R.id.title_bar_right_icon:
				// The share request needs both type and goodsId. With any other type than sale or
				// auction nothing happens and the loading view stays hidden.
				if(TextUtils.isEmpty(type) || TextUtils.isEmpty(goodsId)) {
					return;
				}
				if(type.equals("sale")) {
					loadingView.show();
					// The reply arrives in onDataLoaded or onDataError, and both hide the loading
					// view shown just above.
					ApiClient.getInstance(context).sendRequest(null, "/app/share/getsalegoodsdata", hashCode(), new RequestParams().put("worksid", goodsId), ShareInfoResult.class, false);
				} else if(type.equals("auction")) {
					loadingView.show();
					ApiClient.getInstance(context).sendRequest(null, "/app/share/getauctiongoodsdata", hashCode(), new RequestParams().put("worksid", goodsId), ShareInfoResult.class, false);
				}
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised before the ShareDialog that uses it is built below.
		ShareSDK.initSDK(this);
		goodsId = getIntent().getStringExtra("goodid");
		specialCode = getIntent().getStringExtra("specialcode");
		type = getIntent().getStringExtra("type");
		goodName = getIntent().getStringExtra("goodname");
		url = getIntent().getStringExtra("url");
		
		// For example, a query of "specialcode=A1&worksid=42" sets specialCode to A1 and goodsId
		// to 42. With no "?", indexOf gives -1, so the whole url is split. A pair without "="
		// throws and is caught, and values parsed before it are kept. Keys match by prefix.
		if(!TextUtils.isEmpty(url)) {
			if(url.startsWith("http://m.shop.example/special/sale")) {
				type = "sale";
			} else if(url.startsWith("http://m.shop.example/special/auction")) {
				type = "auction";
			}
			
			try {
				String param = url.substring(url.indexOf("?") + 1, url.length());
				String[] params = param.split("&");
				for(int i = 0; i < params.length; i++) {
					String[] key_value = params[i].split("=");
					if(key_value[0].startsWith("specialcode")) {
						specialCode = key_value[1];
					} else if(key_value[0].startsWith("worksid")) {
						goodsId = key_value[1];
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Each layout holds a different view class under the same id, so the cast must follow the
		// same SDK check.
		if(Build.VERSION.SDK_INT >= 21) {
			setContentView(R.layout.activity_special_goods_detail);
			webView4 = (CustomWebView) findViewById(R.id.webView);
		} else {
			setContentView(R.layout.activity_special_goods_detail_xwalk);
			xWalkView = (CustomXWalkView) findViewById(R.id.webView);
			// Only the XWalk path fills the inherited webView field.
			webView = xWalkView;
		}
		try {
			shareDialog = new ShareDialog(this, R.style.ShareDialogStyle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		titleBar = (TitleBarTheme)findViewById(R.id.headerBar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		
		// Both icons send clicks to onClick: the left one finishes the activity and the right one
		// starts a share request.
		titleBar.setTitleWithRightIcon(R.mipmap.goback, GoodsDetailActivity.this, "", R.mipmap.share, GoodsDetailActivity.this);
		titleBar.setRootBackgroundColor(this.getResources().getColor(R.color.transparent));
		headerMap = ApiClient.getInstance(context).getHeaders();
		loadingView.setOverlayColor(getResources().getColor(R.color.transparent));
		// The client is built in the same SDK branch as the view; registerHandler depends on this
		// pairing.
		if(Build.VERSION.SDK_INT >= 21){
			//使用WebView
			webView4.getSettings().setJavaScriptEnabled(true);
			webView4.setHeaderMap(headerMap);
			webViewClient = new GoodsDetailWebViewClient(GoodsDetailActivity.this, webView4, GoodsDetailActivity.this.hashCode());
			webView4.setWebViewClient(webViewClient);
		}else{
			xWalkView.setHeaderMap(headerMap);
			xWalkClient = new GoodsDetailXWalkClient(GoodsDetailActivity.this, xWalkView, GoodsDetailActivity.this.hashCode());
			xWalkView.setResourceClient(xWalkClient);
		}

		// Without all three values nothing loads and the loading view is never shown. The sale
		// page needs only the goods id, while the auction page also passes the special code.
		if(!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(specialCode) && !TextUtils.isEmpty(type)) {
			loadingView.show();
			if(type.equals("sale")) {
				if(Build.VERSION.SDK_INT >= 21) {
					webView4.loadUrl("http://m.shop.example/special/sale/works?worksid="+goodsId);
				} else {
					xWalkView.load("http://m.shop.example/special/sale/works?worksid="+goodsId, null);
				}
			} else if(type.equals("auction")) {
				if(Build.VERSION.SDK_INT >= 21) {
					webView4.loadUrl("http://m.shop.example/special/auction/works?worksid="+goodsId+"&specialcode="+specialCode);
				} else {
					xWalkView.load("http://m.shop.example/special/auction/works?worksid="+goodsId+"&specialcode="+specialCode, null);
				}
			}
		}
	}

	/**
	 * Hides the loading view once a page finishes; onPageStarted only delegates to the base
	 * client.
	 */
	final class GoodsDetailWebViewClient extends BaseRedirectionOtherWebViewClient {

		public GoodsDetailWebViewClient(Activity act, WebView webView, int hashCode) {
			super(act, webView, hashCode);
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingView.hide();
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * XWalk counterpart of GoodsDetailWebViewClient, hiding the loading view in onLoadFinished.
	 */
	final class GoodsDetailXWalkClient extends BaseRedirectionOtherResourceClient {

		public GoodsDetailXWalkClient(Activity act, XWalkView xwalkview, int hashCode) {
			super(act, xwalkview, hashCode);
		}

		@Override
		public final void onLoadFinished(XWalkView view, String url) {
			super.onLoadFinished(view, url);
			loadingView.hide();
		}

		@Override
		public final void onLoadStarted(XWalkView view, String url) {
			super.onLoadStarted(view, url);
		}
	}

	/**
	 * onPageStart here is paired with onPageEnd in onPause under the same tag.
	 */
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
