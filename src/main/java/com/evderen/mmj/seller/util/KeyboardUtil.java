package com.evderen.mmj.seller.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class KeyboardUtil {

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /** Shows the keyboard for a text field, hides it for any other view. */
    public static void handleKeyboard(View view) {
        if (view.onCheckIsTextEditor()) {
            showKeyboard(view);
        } else {
            hideKeyboard(view);
        }
    }

    /** A touch on view (e.g. a screen's root) hides the keyboard. */
    public static void hideKeyboardOnTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
    }
}
