/*
 * Shared base for the app's activities: it applies slide transitions on open and finish, computes
 * the keyboard threshold, and ties a ForegroundMessageReceiver to the visible lifecycle. The
 * receiver is registered in onStart for an action equal to the concrete class's name and
 * unregistered in onStop, so it receives only while the activity is started. layoutListened
 * records whether layoutListener was attached to rootView, and onDestroy detaches it only in that
 * case.
 */
package com.evderen.mmj.seller.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.listener.MessageListener;
import com.evderen.mmj.seller.receiver.ForegroundMessageReceiver;
import com.evderen.mmj.seller.util.AppUtils;

import org.xwalk.core.XWalkView;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    protected Context context;
    protected MessageListener receiverCallback;
    protected ForegroundMessageReceiver receiver;
    protected XWalkView webView;

    ViewGroup rootView;
    boolean layoutListened = false;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
    /**
     * This is density times 100, in pixels; a root-to-content height gap larger than it counts as
     * the keyboard being shown. Example: density 3.0 gives 300.
     */
    float screenRatio;

    /**
     * called when the soft keyboard is shown, override by subclass to take action
     */
    protected void onKeyboardShow() {}

    /**
     * called when the soft keyboard is hidden, override by subclass to take action
     */
    protected void onKeyboardHide() {}

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        context = getApplicationContext();
        screenRatio = AppUtils.getScreenDensity(context) * 100;
        receiver = new ForegroundMessageReceiver(this, receiverCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // webView is destroyed only when a subclass assigned one.
            webView.onDestroy();
        }
        if (layoutListened) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(receiver, new IntentFilter(this.getClass().getName()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }
}
