/*
 * Notice screen that fades in, logs out through AppUtils.logout2 when created, and waits for its
 * confirm button, whose KickedOfflineHomeClickListener handles what follows. The back key is
 * swallowed and the network callbacks are empty, so within this class the confirm button is the
 * only way out.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.MyTextView;

public class KickedOfflineActivity extends BaseNetActivity {
    private final String tag = "KickedOfflineActivity";

    /**
     * This screen sends no requests of its own, so both required callbacks do nothing.
     */
    @Override
    protected final void onDataLoaded(String api, BaseResult result, Object substance) {
    }

    @Override
    protected final void onDataError(String api, ResultCode resultCode, BaseResult result, Object substance) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default opening transition with a fade.
        overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
        setContentView(R.layout.ac_kicked_offline);

        //注销登录
        AppUtils.logout2(context);

        MyTextView confirm = (MyTextView) findViewById(R.id.btn_hint_confirm);
        confirm.setOnClickListener(new KickedOfflineHomeClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b_2.b(tag);
        com.c.a.b_2.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.b_2.a(tag);
        com.c.a.b_2.b(this);

    }

}
