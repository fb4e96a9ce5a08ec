/*
 * Lets the user pick target special sessions or organizations and send them the goods codes passed
 * in the intent. A two-page ViewPager shows a SpecialListFragment and an OrganListFragment.
 * tabIndex decides whether onClick turns specialList or organList into the code array for the
 * sendMySent request. The title bar can switch into a search mode, and searchCurrentPage pushes
 * keyword into the visible fragment and reloads it. A successful send returns to MainActivity,
 * while back navigation goes through returnToIssue.
 */
package com.evderen.mmj.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.fragment.BaseNetFragment;
import com.evderen.mmj.seller.fragment.OrganListFragment;
import com.evderen.mmj.seller.fragment.SpecialListFragment;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.OrganListResult;
import com.evderen.mmj.seller.model.SpecialListResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.KeyboardUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.XEditText;

import com.analytics.agent.AnalyticsAgent;

import java.util.ArrayList;
import java.util.List;

public class SendAuctionActivity extends BaseNetActivity implements View.OnClickListener {
    /**
     * These hold the selections to send. Both are public and empty after onCreate, and they are
     * read only when the send button is clicked.
     */
    public List<SpecialListResult.DataBean> specialList;
    public List<OrganListResult.DataBean> organList;

    /**
     * When onClick picks a list, 0 means the specials page and any other value means the
     * organizations page.
     */
    int tabIndex = 0;
    /**
     * Search text that searchCurrentPage copies into the visible fragment.
     */
    String keyword = "";
    private TitleBarTheme titleBar;
    /**
     * 对应tab选择切换的RadioButton
     */
    private RadioButton specialTab, companyTab;
    private TextView sendButton;
    XEditText searchEdit;
    MyTextView middleText;        //标题栏文字
    ViewPager viewPager;
    RadioGroup tabGroup;

    /**
     * Set from the "backEnable" intent extra, which defaults to false when absent. When true,
     * leaving this screen reopens the issue screen for the first goods code.
     */
    private boolean backEnabled;
    private String[] goodsCodes;
    private String[] specialCodes;
    private String[] organCodes;
    ImageView rightIcon;        //右上角按钮
    private LoadingView loadingView;
    RelativeLayout searchLayout;      //标题栏搜索布局
    ImageView searchRightIcon;      //右上角按钮（搜索）
    RelativeLayout transparentLayout;

    FragmentManager fragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_send_auction);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();

        // This is null if the extra is missing. onClick passes it through unchanged, and
        // returnToIssue reads its first element.
        goodsCodes = getIntent().getStringArrayExtra("goodscodes");
        backEnabled = getIntent().getBooleanExtra("backEnable", false);
        specialList = new ArrayList<>();
        organList = new ArrayList<>();

        titleBar = ((TitleBarTheme) findViewById(R.id.titlebar));

        tabGroup = (RadioGroup) findViewById(R.id.tabs);
        specialTab = (RadioButton) findViewById(R.id.rb_special);
        companyTab = (RadioButton) findViewById(R.id.rb_company);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        sendButton = (TextView) findViewById(R.id.send_Auction);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        transparentLayout = (RelativeLayout) findViewById(R.id.rl_transparent);
        searchEdit = (XEditText) titleBar.findViewById(R.id.et_search);
        searchLayout = (RelativeLayout) titleBar.findViewById(R.id.title_search_right_layout);
        middleText = (MyTextView) titleBar.findViewById(R.id.title_bar_middle_text);
        rightIcon = (ImageView) titleBar.findViewById(R.id.title_bar_right_icon);
        searchRightIcon = (ImageView) titleBar.findViewById(R.id.title_bar_search_right_icon);

        sendButton.setOnClickListener(this);
        // With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
        // destroy the other list.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(pageChangeListener);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager, context);
        viewPager.setAdapter(pagerAdapter);
        titleBar.setTitleWithSearch(R.mipmap.goback,
                new SendAuctionClickListener(this), getString(R.string.sendAuction),
                R.mipmap.search, new SendAuctionActionListener(this),
                new SendAuctionUpdateListener(this));

        tabGroup.setOnCheckedChangeListener(new SendAuctionTypeCheckedListener(this));
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new SendAuctionPageChangeListener(this);

    /**
     * Fixed two-page adapter: position 0 is specials and position 1 is organizations, titled from
     * titleResIds by the same index.
     */
    public final class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        final int pageCount = 2;
        private Context context;
        private final int[] titleResIds = new int[]{R.string.special_performance, R.string.company};

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public final int getCount() {
            return pageCount;
        }

        @Override
        public final Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null; getCount keeps the pager within 0..1.
            BaseNetFragment fragment = null;
            //如果滑动到第一个page时，加载给page绑定SpecialListFragment
            if (position == 0) {
                fragment = SpecialListFragment.newInstance(position);

            } else if (position == 1) {  //如果滑动到第二个page时，加载给page绑定OrganListFragment
                //加载公司Fragment
                fragment = OrganListFragment.newInstance(position);
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // This indexes titleResIds directly, so a position outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return getString(this.titleResIds[position]);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through returnToIssue, which may open the issue screen before finishing.
        returnToIssue();
    }

    @Override
    public void onClick(View view) {
        // Builds the code array from the active tab's selected list and sends only that kind; the
        // other array argument is null. For example, with two specials selected, specialCodes has
        // length 2 in list order and the request carries goodsCodes, specialCodes and null. With
        // nothing selected, a toast asks the user to choose and nothing is sent.
        if (tabIndex == 0) {
            if (specialList.size() > 0) {
                specialCodes = new String[specialList.size()];
                for (int i = 0; i < specialList.size(); i++) {
                    specialCodes[i] = specialList.get(i).specialcode;
                }
                // onDataLoaded or onDataError hides the loading view again.
                loadingView.show();
                addRequest(ApiClient.getInstance(context).sendMySent
                        (hashCode(), goodsCodes, specialCodes, null));
            } else {
                ToastUtil.showColoredToast(SendAuctionActivity.this, getString(R.string.select_spe_Or_org), 3);
            }
        } else {
            if (organList.size() > 0) {
                organCodes = new String[organList.size()];
                for (int i = 0; i < organList.size(); i++) {
                    organCodes[i] = organList.get(i).organcode;
                }
                loadingView.show();
                addRequest(ApiClient.getInstance(context).sendMySent
                        (hashCode(), goodsCodes, null, organCodes));
            } else {
                ToastUtil.showColoredToast(SendAuctionActivity.this, getString(R.string.select_spe_Or_org), 3);
            }
        }

    }

    @Override
    protected final void onDataLoaded(String action, BaseResult result, Object extra) {
        // The loading view is hidden for every action, before the send-result check.
        loadingView.hide();

        if (AppUtils.equalsNotNull("/app/mysent/sent", action)) {
            ToastUtil.showColoredToast(SendAuctionActivity.this, result.msg, 1);
            Intent intent = new Intent(SendAuctionActivity.this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and removes the activities above
            // it; finish then drops this one as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected final void onDataError(String action, ResultCode errorCode, BaseResult result, Object extra) {
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/mysent/sent", action)) {
            // NORMAL_FAIL carries a server message to show; any other code gets the generic
            // network error text.
            if (errorCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(SendAuctionActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(SendAuctionActivity.this, getString(R.string.net_request_error_toast),
                        2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(SendAuctionActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);

    }

    /**
     * Opens the issue screen in auction-send edit mode only when backEnabled. It uses
     * goodsCodes[0], so goodsCodes must then be non-null and non-empty. finish runs in both cases.
     */
    final void returnToIssue() {
        if (backEnabled) {
            Intent intent = new Intent(context, IssueSaleAuctionActivity.class);
            intent.putExtra("type", IssueSaleAuctionActivity.auctionSendEditType);
            intent.putExtra("goodscode", goodsCodes[0]);
            startActivity(intent);
        }
        finish();
    }

    //显示标题栏搜索框并弹出键盘
    final void showSearchBar() {
        // Slides the search layout in and shows the transparent overlay. It hides the title and
        // right icon, focuses the field and opens the keyboard, then wires the search listeners.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        searchLayout.startAnimation(animation);
        searchLayout.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        searchEdit.requestFocus();
        rightIcon.setVisibility(View.GONE);
        middleText.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(searchEdit);
        searchEdit.addTextChangedListener(new SendAuctionInputWatcher(this));
        searchRightIcon.setOnClickListener(new SendAuctionClearListener(this));
        transparentLayout.setOnClickListener(new SendAuctionUpdateClickListener(this));
        searchEdit.setOnKeyListener(new SendAuctionKeyListener(this));
    }

    //收起标题栏搜索框并隐藏键盘
    final void hideSearchBar() {
        // Reverses showSearchBar's visibility changes and closes the keyboard; the listeners it
        // set stay attached.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        searchLayout.startAnimation(animation);
        searchLayout.setVisibility(View.GONE);
        transparentLayout.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        middleText.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(searchEdit);
    }

    //按关键字刷新当前page的列表，fragment按ViewPager生成的tag查找
    final void searchCurrentPage() {
        // The fragment is looked up by a fixed tag prefix plus the current page index. If no
        // fragment has that tag, nothing is reloaded.
        Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:2131624129:" + viewPager.getCurrentItem());
        if (viewPager.getCurrentItem() == 0 && fragment != null) {
            // The cast relies on page 0 holding a SpecialListFragment and page 1 an
            // OrganListFragment, as getItem creates them.
            SpecialListFragment specialFragment = (SpecialListFragment) fragment;
            // The keyword is set before loadData(true) so that the new request uses it.
            specialFragment.specialName = keyword;
            specialFragment.loadData(true);
        } else if (viewPager.getCurrentItem() == 1 && fragment != null) {
            OrganListFragment organFragment = (OrganListFragment) fragment;
            // The organizations page follows the same order: organName is set first, then
            // refresh(true) runs.
            organFragment.organName = keyword;
            organFragment.refresh(true);
        }
    }
}
