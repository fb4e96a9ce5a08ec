/*
 * Starts a search when Enter is released in the search box. A blank query only shows a prompt
 * toast. Otherwise the keyboard is hidden, the default panel is removed and the encoded query is
 * loaded on the search path, through webView9 on API 21 and above or the XWalk view on older
 * devices.
 */
package com.evderen.mmj.seller.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.util.ToastUtil;

import java.net.URLEncoder;

final class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning true consumes only the Enter key-up; everything else returns false and reaches
        // the EditText as usual.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (TextUtils.isEmpty(activity.etSearch.getText().toString().trim())) {
                ToastUtil.showColoredToast(activity, activity.getString(R.string.please_input_search_key), 3);
            } else {
                com.evderen.mmj.seller.util.KeyboardUtil.hideSoftInput(activity.etSearch);
                activity.rlDefault.setVisibility(View.GONE);
                String key = activity.etSearch.getText().toString().trim();
                try {
                    // URL encoding turns "a b&c" into "a+b%26c", so the word parameter stays one
                    // value.
                    String encodedKey = URLEncoder.encode(key, "UTF-8");
                    if (Build.VERSION.SDK_INT >= 21) {
                        activity.webView9.loadUrl("http://wap.example/feed/search/search?word=" + encodedKey);
                    } else {
                        activity.xWalkView.load("http://wap.example/feed/search/search?word=" + encodedKey, null);
                    }
                } catch (Exception e) {
                    // Errors are only logged, and the default panel stays hidden.
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }
}
