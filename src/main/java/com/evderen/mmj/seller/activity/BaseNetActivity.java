package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.CallManager;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.squareup.okhttp.Call;

import java.util.LinkedHashMap;
import de.greenrobot.event.EventBus;

/**
 * receives network results through the event bus, only handling events whose hashcode matches
 * this activity
 */
public abstract class BaseNetActivity extends BaseActivity {
    /**
     * Holds calls added via addRequest. Each is removed when its response arrives, and onDestroy
     * cancels the rest.
     */
    private CallManager requestManager = new CallManager();

    /**
     * bind a network request to this activity, so it is cancelled when the activity is destroyed
     * 
     * @param c call
     */
    public final void addRequest(Call c) {
        requestManager.add(c);
    }

    /**
     * Hooks onKeyboardShow/onKeyboardHide to the content view's layout changes.
     */
    protected final void initKeyboardListener() {
        rootView = (ViewGroup) findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutListened = true;
    }

    /**
     * Opens RegisterInfoActivity to complete an incomplete profile, then finishes.
     */
    protected void onAccountIncomplete(String uid, String mobile, String rongCloudToken, String nickname) {
        Intent intent = new Intent(context, RegisterInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("rongcloudToken", rongCloudToken);
        intent.putExtra("mobile", mobile);
        intent.putExtra("nickname", nickname);
        startActivity(intent);
        finish();
    }

    /**
     * Logs out, returns to MainActivity with CLEAR_TOP and a "clearTop" extra, then finishes this
     * activity.
     */
    private void toLogin() {
        AppUtils.logout2(context);
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("clearTop", "1");
        startActivity(i);
        this.finish();
    }

    /**
     * data loaded successfully for this sign
     * 
     * @see #onLocalData(String, ResultCode, LinkedHashMap, Object)
     * @see #onLocalError(String, ResultCode, LinkedHashMap, Object)
     * @param sign network sign
     * @param result parsed result
     * @param tag object bind to event
     */
    protected abstract void onDataLoaded(String sign, BaseResult result, Object tag);

    /**
     * error loading data of this sign
     * 
     * @param sign network sign
     * @param status error status
     * @param result parsed result
     * @param tag object bind to event
     */
    protected abstract void onDataError(String sign, ResultCode status, BaseResult result,
            Object tag);

    /**
     * data loaded successfully for this sign, delivered as a map
     * 
     * @param sign network sign
     * @param status result status
     * @param result result map
     * @param tag object bind to event
     */
    protected void onLocalData(String sign, ResultCode status, LinkedHashMap result, Object tag) {}

    /**
     * error loading data of this sign, delivered as a map
     * 
     * @param sign network sign
     * @param status error status
     * @param result result map
     * @param tag object bind to event
     */
    protected void onLocalError(String sign, ResultCode status, LinkedHashMap result, Object tag) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Outstanding calls are cancelled before super.onDestroy runs.
        requestManager.cancelAll(this);
        super.onDestroy();
    }

    /**
     * event bus callback, should not override
     * 
     * @param event background task event
     */
    public void onEventMainThread(NetResponseEvent event) {
        // Responses are matched by hashCode, so senders must pass this activity's hashCode as the
        // source.
        if (event.srcHashCode == this.hashCode()) {
            // finish request promptly
            if (event.call != null) {
                requestManager.remove(event.call);
            }

            // Any status other than SUCCESS or LOCAL_SUCCESS is an error. A parsed result with
            // code "20510" goes to login instead of onDataError.
            if (event.status != ResultCode.SUCCESS && event.status != ResultCode.LOCAL_SUCCESS) {
                if ((event.result != null && event.result.code.equals("20510"))) {
                    toLogin();
                } else if (event.result != null) {
                    onDataError(event.sign, event.status, event.result, event.tag);
                } else {
                    onLocalError(event.sign, event.status, event.webResult, event.tag);
                }
            } else {
                // Parsed results reach onDataLoaded without the "20510" check; only map results
                // are checked below.
                if (event.result != null) {
                    onDataLoaded(event.sign, event.result, event.tag);
                } else {
                    String code = null;
                    try {
                        code = event.webResult.get("code").toString();
                        // A numeric code can arrive as a decimal, so only the part before the
                        // first dot is kept. For example, "20510.0" gives "20510".
                        int pos = code.indexOf(".") != -1 ? code.indexOf(".") : code.length();
                        code = code.substring(0, pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (code != null && code.equals("20510")) {
                        toLogin();
                    } else {
                        onLocalData(event.sign, event.status, event.webResult, event.tag);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
