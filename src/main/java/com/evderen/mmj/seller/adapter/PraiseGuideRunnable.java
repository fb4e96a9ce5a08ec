/*
 * Measures a laid-out praise row and passes its screen position and height, with type "praise", to
 * DynamicMessageActivity.showGuide. DynamicMessageAdapter posts it on the first own praise row it
 * binds.
 */
package com.evderen.mmj.seller.adapter;

import android.os.Bundle;
import android.view.View;

import com.evderen.mmj.seller.activity.DynamicMessageActivity;

final class PraiseGuideRunnable implements Runnable{

    final DynamicMessageAdapter adapter;
    final View view;
    final int position;

    PraiseGuideRunnable(DynamicMessageAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // This is the row's screen Y minus the status bar height passed as position, stored under
        // cancelY as the attention guide does.
        int deleteY = location[1] - position;
        int itemHeight = view.getHeight();
        Bundle args = new Bundle();
        args.putString("type", "praise");
        args.putInt("cancelY", deleteY);
        args.putInt("itemHeight", itemHeight);
        // In any other activity no guide is shown.
        if(adapter.activity instanceof DynamicMessageActivity){
            ((DynamicMessageActivity) adapter.activity).showGuide(args);
        }
    }
}
