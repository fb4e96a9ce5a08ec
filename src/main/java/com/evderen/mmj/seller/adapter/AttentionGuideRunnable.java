/*
 * Measures a laid-out attention row and hands its position to the novice guide overlay of
 * MyAttentionActivity. MyAttentionAdapter posts it on the row view, so it runs after the bind,
 * once the row has a screen location and height.
 */
package com.evderen.mmj.seller.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MyAttentionActivity;
import com.evderen.mmj.seller.view.NoviceGuideView;

final class AttentionGuideRunnable implements Runnable{

    final MyAttentionAdapter adapter;
    final View view;
    final int position;

    AttentionGuideRunnable(MyAttentionAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // This is the row's screen Y minus the status bar height that the adapter passes in as
        // position, so a row at screen Y 300 with a 75 px bar gives cancelY 225.
        int deleteY = location[1] - position;
        int itemHeight = view.getHeight();
        Bundle args = new Bundle();
        args.putString("type", "my_attention");
        args.putInt("cancelY", deleteY);
        args.putInt("itemHeight", itemHeight);
        // In any other activity the runnable does nothing and no guide appears.
        if(adapter.activity instanceof MyAttentionActivity){
            MyAttentionActivity thisActivity = (MyAttentionActivity) adapter.activity;
            ViewStub guideStub = (ViewStub) thisActivity.findViewById(R.id.viewstubRssSelect);
            guideStub.inflate();
            NoviceGuideView guideView = (NoviceGuideView) thisActivity.findViewById(R.id.noviceGuideView);
            guideView.showGuide(args);
        }
    }
}
