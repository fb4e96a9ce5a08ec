/*
 * Test entry screen that shows demo_main_layout and opens either the login screen or MainActivity
 * from its click handlers.
 */
package com.evderen.mmj.seller.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BaseActivity;
import com.evderen.mmj.seller.activity.MainActivity;

/**
 * 程序入口测试
 */
public class DemoMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_main_layout);

    }

    /**
     * Each handler takes a View, which is the signature an android:onClick handler named in a
     * layout must have.
     */
    public void toLogin(View view){
        startActivity(new Intent(DemoMainActivity.this,LoginRegisterActivity.class));
    }

    public void toMain(View view){
        startActivity(new Intent(DemoMainActivity.this,MainActivity.class));
    }

    public void toWebView(View view){
    }
}
