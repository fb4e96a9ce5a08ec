// Stand-in for a page/session analytics agent: records nothing (not the real library).
package com.tracking.analytics;

import android.content.Context;

public final class AnalyticsAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
