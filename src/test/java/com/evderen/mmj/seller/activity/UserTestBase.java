package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.State;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the contacts, profile and settings tests: a logged-in account and what the screens show. */
public abstract class UserTestBase extends AppTestBase {
    protected final State s = ApiServer.state;

    /** Logs in on the server (session cookie) and stores the login as the login screens do. */
    protected void login(String uid) throws Exception {
        String mobile = s.accounts.get(uid).mobile;
        ApiClient c = ApiClient.getInstance(app);
        c.sendSms(1, mobile);
        awaitEvent("/app/member/sendsms");
        c.sendRequest(null, "/app/member/smslogin", 1, new RequestParams().put("mobile", mobile)
                .put("smscode", s.smsCodes.get(mobile)), MemberPassPortLoginResult.class, false);
        awaitEvent("/app/member/smslogin");
        storeLogin(uid);
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** The row view of an adapter position (it must be on screen). */
    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
