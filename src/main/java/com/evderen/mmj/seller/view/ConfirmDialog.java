/*
 * A confirmation dialog built on the dialog_logout layout. The constructors only store texts,
 * listeners and a mode, and onCreate, which runs when the dialog is first shown, binds them to the
 * views. Mode 0 shows both buttons; mode 1 hides the no button and the line between the buttons.
 * The yes button gets the caller's listener directly, so the dialog stays open unless that
 * listener dismisses it. The no button dismisses by default.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.util.AppUtils;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    private String title;
    private TextView titleView;
    private Button yesButton;
    private Context context;
    public Button noButton;
    private String yesText;
    private String noText;
    private View.OnClickListener yesListener;
    private View.OnClickListener noListener;
    private int mode = 0;
    private String message;
    private TextView messageView;
    private View middleLine;

    /**
     * Two-button form with no message; the no button only dismisses.
     */
    public ConfirmDialog(Context context, String title, String noText, String yesText, View.OnClickListener yesListener) {
        this(context, title, noText, yesText, yesListener, 0);
    }

    private ConfirmDialog(Context context, String title, String noText, String yesText, View.OnClickListener yesListener, int mode) {
        super(context, R.style.my_dialog);
        this.context = context;
        this.yesListener = yesListener;
        this.title = title;
        this.noText = noText;
        this.yesText = yesText;
        this.mode = mode;
    }

    /**
     * One-button form: no text is passed on and the mode is always 1, so only the yes button and
     * the message are shown.
     */
    public ConfirmDialog(Context context, String title, String message, String ignored, String yesText, View.OnClickListener yesListener, int mode) {
        this(context, title, null, yesText, yesListener, 1);
        this.message = message;
    }

    /**
     * Two-button form in which a non-null noListener replaces the default dismiss on the no
     * button.
     */
    public ConfirmDialog(Context context, String title, String message, String noText, String yesText, View.OnClickListener yesListener, View.OnClickListener noListener) {
        this(context, title, noText, yesText, yesListener, 0);
        this.message = message;
        this.noListener = noListener;
    }

    @Override
    public final void onClick(View v) {
        // Only reached from the no button, and only when no noListener was given.
        if (R.id.btn_no == v.getId()) {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        yesButton = (Button) findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(yesListener);
        titleView = (TextView) findViewById(R.id.tv_title);
        noButton = (Button) findViewById(R.id.btn_no);
        middleLine = findViewById(R.id.middle_line);
        messageView = (TextView) findViewById(R.id.tv_msg);
        // A null title or an empty yes text leaves the text already set in the layout.
        if (title != null) {
            titleView.setText(title);
        }
        if (!AppUtils.isEmpty(yesText)) {
            yesButton.setText(yesText);
        }
        if (!AppUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Touches outside the dialog do not cancel it; this setting does not affect the back key.
        setCanceledOnTouchOutside(false);
        if (mode == 1) {
            middleLine.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
        } else {
            noButton.setVisibility(View.VISIBLE);
            if (noListener != null) {
                noButton.setOnClickListener(noListener);
            } else {
                noButton.setOnClickListener(this);
            }
            if (!AppUtils.isEmpty(noText)) {
                noButton.setText(noText);
            }
        }
    }
}
