/*
 * Progress dialog shown while a new version downloads. onCreate inflates dialog_update and exposes
 * the progress bar, progress text and cancel button as public fields for the caller to update.
 * These fields are null until onCreate has run. Cancelling with the button or the back key is
 * reported to the DialogCancelListener passed to the constructor.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.listener.DialogCancelListener;

/**
 * 下载新版本的时候的进度弹窗
 *
 */
public final class UpdateDialog extends Dialog {

    private String title;// 弹窗标题文本
    /**
     * May be null. In that case, the cancel button gets no click handler and back is not reported.
     */
    DialogCancelListener listener;

    public UpdateDialog(Context context, DialogCancelListener listener) {
        super(context, R.style.my_dialog);
        this.listener = listener;
    }

    public ProgressBar progressBar;
    public Button cancelButton;
    public TextView progressText;
    private TextView titleText;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        progressText = (TextView) findViewById(R.id.update_progress_text);
        // 标题
        titleText = (TextView) findViewById(R.id.tv_title);
        // The title is applied only when it is non-empty. Otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // 取消按钮
        if (listener != null) {
            // Attached only when a listener exists. Without one, the cancel button does nothing.
            cancelButton.setOnClickListener(new UpdateCancelListener(this));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The listener hears about back before super handles the key, so it runs before any
            // default dismissal.
            if (listener != null) {
                listener.onCancel();
            }
            result = super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
