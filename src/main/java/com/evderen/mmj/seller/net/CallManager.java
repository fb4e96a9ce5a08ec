/*
 * Tracks OkHttp calls so that all the outstanding ones can be cancelled together. The list is
 * created on the first non-null add, and it is emptied after a cancel-all.
 */
package com.evderen.mmj.seller.net;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;

public final class CallManager {
    private ArrayList<Call> calls;

    public final void cancelAll(final Context context) {
        if (calls != null) {
            for (int i = 0; i < calls.size(); i++) {
                try {
                    calls.get(i).cancel();
                } catch (Exception e) {
                    // A failed cancel is reported to the Testin agent and the loop goes on, so one
                    // bad call does not keep the rest from being cancelled.
                    try {
                        TestinAgent.uploadException(context.getApplicationContext(), e.getMessage(), e);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            calls.clear();
        }
    }

    public final void add(final Call call) {
        if (call != null) {
            if (calls == null) {
                calls = new ArrayList<>();
            }

            calls.add(call);
        }
    }

    public final void remove(final Call call) {
        if (calls != null) {
            calls.remove(call);
        }
    }
}
