/*
 * Shows a failure screen after an artist binding is rejected; its one button only finishes,
 * returning to the screen that opened it.
 */
package com.evderen.mmj.seller.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BaseNetActivity;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;

public class NewLoginBDArtVipFailActivity extends BaseNetActivity {

    private Button rebindButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_bd_artvipfial);

        rebindButton = (Button) findViewById(R.id.btn_loginartvip_rebinding);
        rebindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * No request is sent from this screen, so both network callbacks are empty.
     */
    @Override
    protected final void onDataError(String path, ResultCode resultCode, BaseResult result, Object attachment) {
    }

    @Override
    protected final void onDataLoaded(String path, BaseResult result, Object attachment) {
    }
}
