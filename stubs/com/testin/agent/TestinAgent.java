// Stand-in for the Testin crash-report agent: logs the exception locally instead of uploading it (not the real library).
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public final class TestinAgent {
    public static void uploadException(Context context, String message, Throwable throwable) {
        Log.w("TestinAgent", String.valueOf(message), throwable);
    }
}
