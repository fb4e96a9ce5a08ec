package com.evderen.mmj.seller.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.xwalk.core.XWalkView;

public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected FragmentActivity activity;
    protected XWalkView xWalkView;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        this.context = this.activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止获取不到活动
        if (activity == null && isAdded()) {
            activity = getActivity();
            context = activity.getApplicationContext();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.xWalkView != null) {
            this.xWalkView.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // 写入占位键值，保证保存的状态不为空
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

}
