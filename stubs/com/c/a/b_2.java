// Stand-in for an obfuscated page/session analytics agent: records nothing (not the real library).
package com.c.a;

import android.content.Context;

public final class b_2 {
    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
