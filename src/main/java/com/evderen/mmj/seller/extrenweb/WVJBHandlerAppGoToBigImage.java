/*
 * Opens the multi-picture viewer for a page request. dealData reads a start index and a JSON text
 * of image URLs, converts the text into a list with Gson, and starts ShowMultiPictureActivity at
 * that position. Both request overloads follow the same path once they have stored their callback.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.content.Intent;

import com.evderen.mmj.seller.activity.ShowMultiPictureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据图片地址列表打开大图浏览
 */
public class WVJBHandlerAppGoToBigImage implements WVJBResourceClient2XWalk.WVJBHandler, WVJBWebViewClient.WVJBHandler {

	private Context appContext;
	private WVJBWebViewClient.WVJBResponseCallback callback;

	private WVJBResourceClient2XWalk.WVJBResponseCallback callbackXWalkView;
	
	public WVJBHandlerAppGoToBigImage(Context context) {
		this.appContext = context;
	}

	private void dealData(Object data) {
		try {
			JSONObject herJson = new JSONObject(data.toString());

			// getInt throws JSONException when index is absent or cannot be read as a number, and
			// then no viewer opens.
			int jsonIndex = herJson.getInt("index");
			String json = herJson.getString("imgurls");
			// The imgurls value is text holding a JSON array; for example, the text
			// ["a.jpg","b.jpg"] becomes a two-element list. Gson returns null for empty text,
			// which the check below skips. Gson parse errors are not JSONException, so this catch
			// does not handle them.
			ArrayList<String> jsonUrls = new Gson().fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
			if(jsonUrls!=null){
				Intent intent = new Intent(appContext, ShowMultiPictureActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The index is passed on without a range check; with the two-URL example, 1 starts
				// the viewer on the second image.
				intent.putExtra("position", jsonIndex);
				intent.putExtra("imageUrlArray", jsonUrls);
				appContext.startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback calllback) {
		this.callback = calllback;
		dealData(data);
	}

	@Override
	public void request(Object data, WVJBResourceClient2XWalk.WVJBResponseCallback calllback) {
		this.callbackXWalkView = calllback;
		dealData(data);
	}
}
