/*
 * Shows the comment-reply novice guide for a given view: it measures where that view sits on
 * screen, packs the position and height into a Bundle, inflates the activity's guide stub and
 * passes the Bundle to the guide view's showGuide.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.NoviceGuideView;

final class CommentReplyGuideRunnable implements Runnable {
    final FeedDetailActivity activity;
    final View view;
    final int offsetY;

    CommentReplyGuideRunnable(FeedDetailActivity feedDetailActivity, View view, int i) {
        this.activity = feedDetailActivity;
        this.view = view;
        this.offsetY = i;
    }

    @Override
    public final void run() {
        int[] loc = new int[2];
        this.view.getLocationOnScreen(loc);
        // Shifts the view's on-screen top by the caller's offset, e.g. a screen y of 600 with an
        // offset of 75 gives viewY 525.
        int viewY = loc[1] - this.offsetY;
        int viewHeight = this.view.getHeight();
        Bundle guideData = new Bundle();
        guideData.putString("type", "comment_reply");
        guideData.putInt("viewY", viewY);
        guideData.putInt("viewHeight", viewHeight);
        // The guide view is looked up only after this stub has been inflated.
        ViewStub viewStub = (ViewStub) this.activity.findViewById(R.id.viewstubRssSelect);
        viewStub.inflate();
        NoviceGuideView guideView = (NoviceGuideView) this.activity.findViewById(R.id.noviceGuideView);
        guideView.showGuide(guideData);
    }
}
