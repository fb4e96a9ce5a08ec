// Shim for the old support path android.support.v7.internal.view.ContextThemeWrapper: the real android.support.v7.view.ContextThemeWrapper.
package android.support.v7.internal.view;

import android.content.Context;

public class ContextThemeWrapper extends android.support.v7.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
