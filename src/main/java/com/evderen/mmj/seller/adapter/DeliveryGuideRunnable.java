/*
 * Measures a laid-out delivery history row and shows the "send_history" novice guide over
 * MyDeliveryHistoryActivity. DeliveryHistoryAdapter posts it on the row view, so location and
 * height are read after the row has been placed on screen.
 */
package com.evderen.mmj.seller.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MyDeliveryHistoryActivity;
import com.evderen.mmj.seller.view.NoviceGuideView;

final class DeliveryGuideRunnable implements Runnable{

    final DeliveryHistoryAdapter adapter;
    final View view;
    final int position;

    DeliveryGuideRunnable(DeliveryHistoryAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // This is the screen Y minus the status bar height given as position, so a row at 410 with
        // a 60 px bar gives viewY 350.
        int y = location[1] - position;
        int height = view.getHeight();
        Bundle args = new Bundle();
        args.putString("type", "send_history");
        args.putInt("viewY", y);
        args.putInt("viewHeight", height);
        // In any other activity the runnable does nothing.
        if(adapter.activity instanceof MyDeliveryHistoryActivity){
            MyDeliveryHistoryActivity thisActivity = (MyDeliveryHistoryActivity) adapter.activity;
            ViewStub guideStub = (ViewStub) thisActivity.findViewById(R.id.viewstubRssSelect);
            guideStub.inflate();
            NoviceGuideView guideView = (NoviceGuideView) thisActivity.findViewById(R.id.noviceGuideView);
            guideView.showGuide(args);
        }
    }
}
