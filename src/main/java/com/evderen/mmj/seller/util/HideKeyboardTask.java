/*
 * Hides the soft keyboard from the given view's window when the timer fires, doing nothing if the
 * input method manager reports no active input.
 */
package com.evderen.mmj.seller.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class HideKeyboardTask extends TimerTask {
    final View view;

    public HideKeyboardTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.view.getContext().getSystemService("input_method");
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(this.view.getApplicationWindowToken(), 0);
        }
    }
}
