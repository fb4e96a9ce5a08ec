/*
 * Opens MyMailListActivity on click through an explicit intent with no extras. The friends screen
 * is not finished, so it stays underneath.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.view.View;

final class MyFriendsMailClickListener implements View.OnClickListener {
		private final MyFriendsActivity activity;

	MyFriendsMailClickListener(MyFriendsActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(activity,MyMailListActivity.class);
			activity.startActivity(intent);
			
		}
	}
