/*
 * Flips the praise state of a feed. When ispraise is 1 the praise is cancelled through
 * cancelPraise; when it is 0, feedid is posted to the praise-add endpoint.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.squareup.okhttp.Call;

final class PraiseToggleClickListener implements View.OnClickListener {
		private final PraiseActivity activity;

	PraiseToggleClickListener(PraiseActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			/* 赞不赞 */
			if(activity.ispraise==null||activity.ispraise.equals("")){
				return;
			}
			if(activity.ispraise.equals("1")){

				// The loading view is shown before the request, and ispraise is not changed here.
				activity.loadingView.show();
				Call call=  ApiClient.getInstance(activity.context).cancelPraise(activity.hashCode(), activity.feedId);
				activity.addRequest(call);
			}else if(activity.ispraise.equals("0")){

				activity.loadingView.show();
				// Tagged with activity.hashCode(), like the cancel branch; the call goes to
				// addRequest.
				Call call=	ApiClient.getInstance(activity.context).sendRequest(null,"/app/praise/add",activity.hashCode(),new RequestParams().put("feedid",activity.feedId),BaseResult.class,false);
				activity.addRequest(call);
			}
		}
		
	}
