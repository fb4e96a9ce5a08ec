/*
 * Shows the dynamic-message screen: a title bar with a back action and two tabs, each showing a
 * CommentAndPraiseFragment paged by a ViewPager. The adapter gives each page's fragment its
 * position as its type, and the TabLayout takes its tab titles from the adapter. showGuide
 * separately inflates a stubbed novice-guide overlay.
 */
package com.evderen.mmj.seller.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.fragment.CommentAndPraiseFragment;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.view.NoviceGuideView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.tracking.analytics.AnalyticsAgent;

/**
 * 动态消息界面
 */
public class DynamicMessageActivity extends BaseNetActivity {

	private TitleBarTheme titleBar;

	private TabLayout tabLayout;

	private ViewPager viewPager;

	public final class MessagePagerAdapter extends FragmentPagerAdapter {

		final int pageCount = 2;

		/**
		 * Indexed by page position, so it needs exactly pageCount entries; index 0 titles the
		 * received page and index 1 the issued page.
		 */
		private final int[] titleResIds = { R.string.my_receive, R.string.my_issue };

		private Context context;

		public MessagePagerAdapter(FragmentManager fm, Context ctx) {
			super(fm);
			this.context = ctx;
		}

		@Override
		public final int getCount() {
			return pageCount;
		}

		@Override
		public final Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment for the position exists yet in
			// the FragmentManager; the position, 0 or 1, becomes the fragment's type.
			CommentAndPraiseFragment f = CommentAndPraiseFragment.tryLazyLoad();
			f.type = position;
			return f;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return getString(titleResIds[position]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dynamic_message);

		ButterKnife.bind(this);
		titleBar = (TitleBarTheme) this.findViewById(R.id.titlebar);

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		titleBar.setLeftIconAndTitle(R.mipmap.goback,
				getString(R.string.dynamic_message), new DynamicMessageBackListener(this));

		MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(),
				context);
		viewPager.setAdapter(adapter);
		// setupWithViewPager links tab selection to page swipes; the extra setTabsFromPagerAdapter
		// call rebuilds the tabs from the same adapter's titles.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);
	}

	public final void showGuide(final Bundle savedInstanceState) {
		// The stub must be inflated before the guide view can be found; after inflation the stub
		// leaves the layout, so a second call would not find it.
		ViewStub viewstub = (ViewStub) findViewById(R.id.viewstubRssSelect);
		viewstub.inflate();

		NoviceGuideView noviceGuide = (NoviceGuideView) findViewById(R.id.noviceGuideView);
		noviceGuide.showGuide(savedInstanceState);
	}

	@Override
	protected final void onDataError(String tag, ResultCode resultCode, BaseResult result,
			Object extraData) {

	}

	@Override
	protected final void onDataLoaded(String tag, BaseResult result, Object extraData) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Only session pause and resume are reported here, with no page start or end name.
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

}
