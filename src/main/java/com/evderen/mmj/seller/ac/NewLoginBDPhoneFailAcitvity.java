/*
 * Shows a failure screen after a phone binding is rejected, and both of its buttons only finish
 * it. When NewLoginBDPhoneActivity opens this screen, that activity has already finished, so
 * closing this one returns to the screen that started the binding flow.
 */
package com.evderen.mmj.seller.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BaseNetActivity;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;

public class NewLoginBDPhoneFailAcitvity extends BaseNetActivity {

    private Button changePhoneButton;
    private Button rebindPhoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_bd_phonefail);

        changePhoneButton = (Button) findViewById(R.id.bt_login_phonenumber);
        rebindPhoneButton = (Button) findViewById(R.id.bt_binding_newphone);
        changePhoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rebindPhoneButton.setOnClickListener(new View.OnClickListener() {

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
