/*
 * Shows a back-arrow title bar over three tabs; each page is a MyDeliveryHistoryFragment told its
 * tab index through deliveryType. A TabLayout bound to a ViewPager displays the pages, titled from
 * a fixed array of string resources. The activity sends no requests itself, so both network
 * callbacks do nothing.
 */
package com.evderen.mmj.seller.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.fragment.MyDeliveryHistoryFragment;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.thirdparty.analytics.AnalyticsAgent;

/**
 * 生成直发清单记录
 */
public class MyDeliveryHistoryActivity extends BaseNetActivity {

    /**
     * No request is sent from this activity, so replies are ignored here.
     */
    @Override
    protected final void onDataLoaded(String requestUrl, BaseResult result, Object object) {

    }

    @Override
    protected final void onDataError(String requestUrl, ResultCode resultCode, BaseResult result, Object object) {

    }

    private TitleBarTheme titleBar;     // 标题栏
    private TabLayout tabLayout;        // tab 控件
    private ViewPager viewPager;        // 显示pager Fragment的 viewpager控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_delivery_history);
        ButterKnife.bind(this);
        // 标题栏
        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 标题栏事件绑定
        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.my_delivery_history), new View.OnClickListener() {
            public void onClick(View v) {
                MyDeliveryHistoryActivity.this.onBackPressed();
            }
        });
        // 中部 viewpager fragment显示
        DeliveryPagerAdapter pagerAdapter = new DeliveryPagerAdapter(getSupportFragmentManager(), context);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds tabs from the adapter's page titles. setTabsFromPagerAdapter
        // then fills the tabs again from the same adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * 界面总页面
     */
    public final class DeliveryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * 页面数量
         */
        final int pageCount = 3;

        /**
         * 标题资源ID
         */
        private final int[] titleResIds = {R.string.company_direct_delivery, R.string.issue_auction, R.string.issue_sale};

        private Context context;

        public DeliveryPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position.
            // Each new fragment gets its tab index (0, 1 or 2) in the same order as titleResIds.
            MyDeliveryHistoryFragment fragment = MyDeliveryHistoryFragment.newInstance();
            fragment.deliveryType = position;
            return fragment;
        }

        @Override
        public final int getCount() {
            return pageCount;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return getString(titleResIds[position]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the analytics session pauses here; no page name is reported.
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }
}
