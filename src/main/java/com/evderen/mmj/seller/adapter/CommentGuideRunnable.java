/*
 * Reads a comment row's screen position and height once it is laid out and passes them, with type
 * "comment", to DynamicMessageActivity.showGuide. DynamicMessageAdapter posts it for the first own
 * comment row it binds.
 */
package com.evderen.mmj.seller.adapter;

import android.os.Bundle;
import android.view.View;

import com.evderen.mmj.seller.activity.DynamicMessageActivity;

final class CommentGuideRunnable implements Runnable{

    final DynamicMessageAdapter adapter;
    final View view;
    final int position;

    CommentGuideRunnable(DynamicMessageAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // This is the row's screen Y less the status bar height passed in as position, stored
        // under deleteY rather than the cancelY key used by the attention and praise guides.
        int deleteY = location[1] - position;
        int itemHeight = view.getHeight();
        Bundle args = new Bundle();
        args.putString("type", "comment");
        args.putInt("deleteY", deleteY);
        args.putInt("itemHeight", itemHeight);
        if(adapter.activity instanceof DynamicMessageActivity){
            ((DynamicMessageActivity) adapter.activity).showGuide(args);
        }
    }
}
