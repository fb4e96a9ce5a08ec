/*
 * Shows two kinds of toast. One is a plain text toast reused across calls. The other is a
 * full-width colored toast with an icon, built from a custom layout. The static fields keep the
 * most recent toasts and views.
 */
package com.evderen.mmj.seller.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.mmj.seller.R;

/**
 * Toast工具类
 */
public final class ToastUtil {

    /**
     * Created once from the application context and then reused, so a new message replaces the
     * text of the existing toast instead of stacking another one.
     */
    private static Toast simpleToast;

    private static View toastView;

    private static View toastContainer;

    private static Toast toast;

    private static int duration = 2000;

    private static boolean enabled = true;

    public static void showToast(Context context, String message) {
        if (simpleToast != null) {
            simpleToast.setText(message);
        } else {
            simpleToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
        simpleToast.show();
    }

    /**
     * The color argument picks the style: 1, 2 and 3 each set a background color and icon
     * resource, and any other value leaves the layout's defaults. A new toast and view are
     * inflated on every call.
     */
    public static void showColoredToast(Context context, String message, int color) {
        // 定义一个 Toast
        toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        int width = AppUtils.getScreenWidth(context);

        toastView = inflater.inflate(R.layout.toast_view, null);
        toastContainer = toastView.findViewById(R.id.mbContainer);
        TextView text = (TextView) toastView.findViewById(R.id.tv_toast);
        ImageView iv = (ImageView) toastView.findViewById(R.id.iv_toast);
        if (color == 1) {
            toastContainer.setBackgroundColor(context.getResources().getColor(R.color.red_d6));
            iv.setImageResource(R.mipmap.dui);
        } else if (color == 2) {
            toastContainer.setBackgroundColor(context.getResources().getColor(R.color.black_e627));
            iv.setImageResource(R.mipmap.cuo);
        } else if (color == 3) {
            toastContainer.setBackgroundColor(context.getResources().getColor(R.color.gray_a0));
            iv.setImageResource(R.mipmap.tishi);
        }
        // The text view is sized to the full screen width and 50 dp tall, matching the horizontal
        // fill gravity set below.
        text.setLayoutParams(new LinearLayout.LayoutParams(
                width, AppUtils.dpToPx(context, 50.0f)));
        text.setText(message);
        toast.setView(toastView);
        // Pins the toast to the top edge, stretched across the width, with no offset.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
