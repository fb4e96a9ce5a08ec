/*
 * Hosts the main screen: a TabLayout over a ViewPager of four MainWebFragment pages, plus a search
 * button. onCreateView binds the views with ButterKnife. After that, onActivityCreated sets up the
 * pager and tabs, selects currentPage and may show a one-time novice guide through a ViewStub in
 * MainActivity. MainPagerAdapter supplies one MainWebFragment per position and takes the titles
 * from string resources.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.SearchActivity;
import com.evderen.mmj.seller.view.NoviceGuideView;
import com.evderen.mmj.seller.cache.LocalCacheStore;

public class MainFragment extends BaseFragment {

    private final String tag = "MainFragment";

    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    private View contentView;

    private boolean guideShown;

    public int currentPage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // With four pages, a limit of 3 on each side keeps all four fragments alive. From page 0,
        // pages 1 to 3 are within reach, so switching tabs never recreates them.
        this.viewpager.setOffscreenPageLimit(3);

        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), context);
        viewpager.setAdapter(adapter);

        this.tabs.setupWithViewPager(viewpager);
        this.tabs.setTabsFromPagerAdapter(adapter);

        // currentPage defaults to 0, the first tab. A caller must set it before onActivityCreated
        // for another tab to open.
        this.viewpager.setCurrentItem(currentPage);

        // guideShown belongs to this instance, so recreating the view on the same fragment never
        // shows the guide twice.
        if (! guideShown) {
            guideShown = true;
            // The guide shows unless the stored value equals the versionCode plus "_1". For
            // versionCode 12 that is "12_1"; when nothing is stored the default empty string never
            // matches, so the guide appears.
            if (!(LocalCacheStore.getInstance(context).versionCode+"_1").equals(LocalCacheStore.getString("isShowGuideOpenMain",""))){
                Bundle bundle = new Bundle() ;
                bundle.putString("type","main");
                if(this.activity instanceof MainActivity){
                    MainActivity mainActivity = (MainActivity) this.activity ;
                    ViewStub viewStub =
                            (ViewStub) mainActivity.findViewById(R.id.viewstubMain);
                    // A ViewStub replaces itself on inflate, so a later lookup of viewstubMain
                    // would return null. The guideShown flag keeps this path from running twice
                    // per instance.
                    viewStub.inflate();
                    NoviceGuideView guideView = (NoviceGuideView) mainActivity.findViewById(R.id.noviceGuideView);
                    guideView.showGuide(bundle) ;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_main, container, false);

        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    @OnClick(R.id.ivSearch)
    public void onSearch() {
        startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public void onPause() {
        super.onPause();

        com.c.a.b_2.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();

        com.c.a.b_2.a(tag);
    }

    public final class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * Must equal the length of titleResIds, since getPageTitle indexes that array by position.
         */
        final int PAGER_COUNT = 4;

        private final int[] titleResIds = {R.string.all, R.string.dynamic,
                R.string.special_performance, R.string.stroll};

        private Context context;

        public MainPagerAdapter(FragmentManager fm, Context context) {
            super(fm);

            this.context = context;
        }

        @Override
        public final int getCount() {
            return PAGER_COUNT;
        }

        @Override
        public final Fragment getItem(int position) {
            // Each page is a new MainWebFragment told only its position, 0 to 3.
            return MainWebFragment.newInstance(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Calls the enclosing fragment's getString, since the adapter is an inner class.
            return getString(titleResIds[position]);
        }
    }
}
