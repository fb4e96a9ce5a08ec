/*
 * Opens KickedOfflineActivity without finishing MainActivity, so MainActivity stays beneath the
 * new screen in the back stack.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;

final class MainKickedOfflineRunnable implements Runnable {
    final MainActivity activity;

    MainKickedOfflineRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity, KickedOfflineActivity.class);
        this.activity.startActivity(intent);
    }
}
