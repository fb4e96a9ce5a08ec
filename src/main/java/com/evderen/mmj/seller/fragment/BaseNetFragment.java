/*
 * Routes network responses, which arrive on the default EventBus, to subclass callbacks, and keeps
 * track of the OkHttp calls that are still pending. The fragment registers on the bus in onAttach.
 * In onDetach it unregisters and cancels every outstanding call, so responses are handled only
 * while it is attached. Each event is matched by sender hash code, and its call is dropped from
 * the manager. It is then dispatched by status and payload shape: a typed result goes to onSuccess
 * or onFailure, a raw map goes to the WithMap variants, and code "20510" triggers logout.
 */
package com.evderen.mmj.seller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.CallManager;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.squareup.okhttp.Call;

import java.util.LinkedHashMap;

public abstract class BaseNetFragment extends BaseLazyFragment {
    private CallManager requestManager = new CallManager();

    /**
     * Registers the call with the manager. It is removed again when its response event arrives,
     * or cancelled in onDetach.
     */
    public final void addRequest(Call call) {
        requestManager.add(call);
    }

    protected abstract void onSuccess(String sign, ResultCode status, BaseResult result);

    protected void onSuccessWithMap(String sign, ResultCode status, LinkedHashMap result, Object tag) {
    }

    protected abstract void onFailure(String sign, ResultCode status, BaseResult result);

    protected void onFailureWithMap(String sign, ResultCode status, LinkedHashMap result, Object tag) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        requestManager.cancelAll(activity);
        super.onDetach();
    }

    public void onEventMainThread(NetResponseEvent event) {
        // Every registered subscriber receives every event. This check keeps only events whose
        // srcHashCode equals the hashCode this fragment passed when it sent the request.
        if (event.srcHashCode != this.hashCode()) return;
        if (event.call != null) {
            requestManager.remove(event.call);
        }
        String resultCode = null;
        // Any status other than SUCCESS or LOCAL_SUCCESS counts as failure. A failed typed result
        // with code "20510" logs out instead of calling onFailure. A failure without a typed
        // result goes to onFailureWithMap.
        if (event.status != ResultCode.SUCCESS && event.status != ResultCode.LOCAL_SUCCESS) {
            if (event.result != null && event.result.code.equals("20510")) {
                toLogin();
            } else if (event.result != null) {
                onFailure(event.sign, event.status, event.result);
            } else {
                onFailureWithMap(event.sign, event.status, event.webResult, event.tag);
            }
        } else {
            if (event.result != null) {
                onSuccess(event.sign, event.status, event.result);
            } else {
                try {
                    // The map value may be numeric, so 20510.0 prints as "20510.0" and cutting at
                    // the first dot gives "20510". A missing code or map throws and is printed,
                    // which leaves resultCode null, so onSuccessWithMap still runs.
                    String code = event.webResult.get("code").toString();
                    int dotIndex = code.indexOf(".");
                    resultCode = code.substring(0, dotIndex == -1 ? code.length() : dotIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(resultCode, "20510")) {
                    toLogin();
                    return;
                }
                onSuccessWithMap(event.sign, event.status, event.webResult, event.tag);
            }
        }
    }

    /**
     * Clears the login through AppUtils.logout2 and reopens MainActivity on top of a cleared stack
     * with extra "clearTop" = "1". It then finishes the current host activity.
     */
    private void toLogin() {
        AppUtils.logout2(context);
        Intent intent = new Intent(context, MainActivity.class);//去首页啊
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭所有页面
        intent.putExtra("clearTop", "1");
        startActivity(intent);
        activity.finish();
    }
}
