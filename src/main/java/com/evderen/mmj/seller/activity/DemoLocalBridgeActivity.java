/*
 * Shows a demo page in a WebView wired to a JavaScript bridge client, with two native handlers the
 * page can call and two buttons that talk to the page. onCreate builds the WebView in code,
 * attaches a LocalBridgeClient as its WebViewClient and loads a remote page. Each time a page
 * finishes loading, the client injects a stylesheet from the app's assets into the page's head.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.net.ApiClient;
import com.tracking.analytics.AnalyticsAgent;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含本地的JS和CSS演示
 * 
 * 
 */
public class DemoLocalBridgeActivity extends BaseActivity implements
		View.OnClickListener {

	private Button sendButton, callButton;
	private WebView webView3;
	TextView infoView;
	private LocalBridgeClient bridge;
	private final String TAG = "DemoLocalBridgeActivity";
	private HashMap<String, String> config;

	/**
	 * Bridge client whose constructor registers the "updateString" and "showToast" handlers, each
	 * given this client and the activity.
	 */
	final class LocalBridgeClient extends WVJBWebViewClient {

		public LocalBridgeClient(WebView webView) {
			super(webView);

			this.enableLogging();

			this.registerHandler("updateString", new UpdateStringHandler(this,
					DemoLocalBridgeActivity.this));
			this.registerHandler("showToast", new ShowToastHandler(this,
					DemoLocalBridgeActivity.this));
		}

		// 加载css样式
		@Override
		public final void onPageFinished(WebView view, final String url) {
			// The buffer is sized from available() and filled by a single read, so the whole asset
			// is expected to arrive at once.
			try {
				InputStream inputStream = getAssets().open(
						"extrawebrs/extracss.css");
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				// The CSS is Base64-encoded with NO_WRAP so quotes and line breaks in it can't end
				// the JavaScript string literal; the page decodes it again with atob.
				String css = Base64.encodeToString(buffer, Base64.NO_WRAP);
				String js = "javascript:(function() {" +
						"var parent = document.getElementsByTagName('head').item(0);" +
						"var style = document.createElement('style');" +
						"style.type = 'text/css';" +
						// Let the browser BASE64-decode the stylesheet
						"style.innerHTML = window.atob('" + css + "');" +
						"parent.appendChild(style)" + "})()";
				webView.loadUrl(js);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the injection and also after a failed asset read, which is only printed,
			// so the bridge's own page-finished handling is not skipped.
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSendMessage) {
			// Sends a message to the page through the bridge; any reply goes to
			// ObjcResponseCallback.
			bridge.send("A string sent from ObjC before Webview has loaded.",
					new ObjcResponseCallback(this));
		} else if (v.getId() == R.id.btnCallHandler) {
			try {
				// Calls the page's "testJavascriptHandler" with a fixed JSON greeting; the
				// JSONException branch only covers parsing of that literal.
				bridge.callHandler("testJavascriptHandler",
						new JSONObject(
								"{\"greetingFromObjC\": \"Hi there, JS!\" }"),
						new JsResponseCallback(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_cordova);
		sendButton = (Button) findViewById(R.id.btnSendMessage);
		callButton = (Button) findViewById(R.id.btnCallHandler);
		sendButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		infoView = (TextView) findViewById(R.id.tvInfo);
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView3 = new WebView(this);
		webView3.setLayoutParams(layoutParams);
		llContent.addView(webView3);

		config = ApiClient.getInstance(getApplicationContext())
				.getHeaders();

		// The client is created and set on the WebView before loadUrl, so its handlers are
		// registered before the first page loads.
		bridge = new LocalBridgeClient(webView3);
		bridge.enableLogging();
		webView3.setWebViewClient(bridge);
		webView3.loadUrl("http://www.baidu.com");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("DemoLocalBridgeActivity");
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("DemoLocalBridgeActivity");
		AnalyticsAgent.onResume(this);
	}
}
