/*
 * Runs after the anchor dot has been laid out. It measures the dot's center and size and passes
 * them in a bundle to the novice guide view of the friends screen.
 */
package com.evderen.mmj.seller.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MyFriendsActivity;
import com.evderen.mmj.seller.view.NoviceGuideView;

final class ShowGuideRunnable implements Runnable {

	final ContactsAdapter adapter;

	final View anchorView;

	final int yOffset;

	ShowGuideRunnable(ContactsAdapter adapter, View anchorView, int yOffset) {
		this.adapter = adapter;
		this.anchorView = anchorView;
		this.yOffset = yOffset;
	}

	@Override
	public final void run() {
		final int[] locations = new int[2];
		final int dotHeight = anchorView.getHeight();
		final int dotWidth = anchorView.getWidth();
		anchorView.getLocationOnScreen(locations);
		// This is the center in screen coordinates, shifted up by the status bar height passed in
		// as yOffset. A 40x40 dot at screen position (100, 300) with a 50 px status bar gives dotX
		// 120 and dotY 270.
		final int dotX = locations[0] + dotWidth / 2;
		final int dotY = (locations[1] - yOffset) + dotHeight / 2;
		Bundle bundle = new Bundle();
		bundle.putString("type", "my_contacts");
		bundle.putInt("dotX", dotX);
		bundle.putInt("dotY", dotY);
		bundle.putInt("dotWidth", dotWidth);
		bundle.putInt("dotHeight", dotHeight);
		if (adapter.context instanceof MyFriendsActivity) {
			MyFriendsActivity activity = (MyFriendsActivity) adapter.context;
			ViewStub viewstubRssSelect = (ViewStub) activity
					.findViewById(R.id.viewstubRssSelect);
			// Inflating replaces the stub with its layout, so the guide view can only be found
			// after this call.
			viewstubRssSelect.inflate();
			NoviceGuideView noviceGuideView = (NoviceGuideView) activity
					.findViewById(R.id.noviceGuideView);
			noviceGuideView.showGuide(bundle);

		}

	}
}
