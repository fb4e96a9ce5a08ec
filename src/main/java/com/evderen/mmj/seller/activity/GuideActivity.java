/*
 * Runs a four-page intro pager with a row of dot indicators, then hands off to the login screen.
 * onCreate creates dotViews and empties dotContainer before it builds the GuidePagerAdapter,
 * because the adapter constructor inflates the pages and adds one dot per page to both.
 * GuidePageChangeListener swaps the dot images as pages change and tracks the current index. The
 * login button stores isFirstIn as 1 in LocalCacheStore, opens NewLogin and finishes this
 * activity.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsAgent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseNetActivity implements View.OnClickListener {
	/**
	 * No requests are sent from here, so both network callbacks are empty.
	 */
	@Override
	protected final void onDataLoaded(String url, BaseResult data, Object tag) {

	}

	@Override
	protected final void onDataError(String url, ResultCode resultCode, BaseResult data, Object tag) {

	}

	@Override
	public void onClick(View v) {
		// Finishing after starting NewLogin takes the guide off the back stack.
		if (v.getId() == R.id.btnLogin) {
			LocalCacheStore.getInstance(context).putInt("isFirstIn", 1);
			startActivity(new Intent(GuideActivity.this, NewLogin.class));
			GuideActivity.this.finish();
		}
	}

	/**
	 * Serves four views built once in its constructor; pages are added to and removed from the
	 * pager but never re-inflated.
	 */
	private final class GuidePagerAdapter extends PagerAdapter {

		public GuidePagerAdapter() {
			pageViews = new ArrayList<>();
			page1 = getLayoutInflater().inflate(R.layout.item_guide_1, null);
			page2 = getLayoutInflater().inflate(R.layout.item_guide_2, null);
			page3 = getLayoutInflater().inflate(R.layout.item_guide_3, null);
			page4 = getLayoutInflater().inflate(R.layout.item_guide_4, null);
			pageViews.add(page1);
			pageViews.add(page2);
			pageViews.add(page3);
			pageViews.add(page4);

			// Four dots to match the four pages, each 8dp square with 4dp side margins and 10dp
			// top and bottom margins. Only the first gets the selected image, which matches
			// currentPage starting at 0.
			for (int i = 0; i < 4; i++) {
				View dot = getLayoutInflater().inflate(R.layout.viewpager_dot, null);
				if (i == 0)
					dot.setBackgroundResource(R.mipmap.btn_story_dian);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(GuideActivity.this, 8), AppUtils.dpToPx(GuideActivity.this, 8));
				layoutParams.setMargins(AppUtils.dpToPx(GuideActivity.this, 4), AppUtils.dpToPx(GuideActivity.this, 10), AppUtils.dpToPx(GuideActivity.this, 4), AppUtils.dpToPx(GuideActivity.this, 10));
				dotContainer.addView(dot, layoutParams);
				dotViews.add(dot);
			}
		}

		/**
		 * Both the View and the ViewGroup overload remove the page view, so either form of the
		 * pager call works.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object item) {
			container.removeView((View) item);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * Returns the page view itself, which is why isViewFromObject can compare by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null keeps no pager state across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Going from page 0 to page 2 sets dot 0 to the unselected image, sets dot 2 to the
		 * selected one and stores 2, so the next change clears the right dot.
		 */
		@Override
		public void onPageSelected(int arg0) {
			dotViews.get(currentPage).setBackgroundResource(R.mipmap.btn_story_quan);
			dotViews.get(arg0).setBackgroundResource(R.mipmap.btn_story_dian);
			currentPage = arg0;
		}
	}

	private final String tag = "GuideActivity";
	private ViewPager viewPager;
	private LinearLayout dotContainer;
	private Button button;
	/**
	 * Filled by the adapter constructor; getCount reads its size.
	 */
	List<View> pageViews;
	private View page1;
	private View page2;
	private View page3;
	private View page4;

	private List<View> dotViews;

	private int currentPage = 0;
	private GuidePagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_guide);

		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		dotContainer = (LinearLayout) findViewById(R.id.ll_viewpager_dot);
		button = (Button) findViewById(R.id.btnLogin);
		button.setOnClickListener(this);

		// Must come before the adapter is built, because its constructor adds to dotViews and
		// dotContainer.
		dotViews = new ArrayList<>();
		dotContainer.removeAllViews();
		adapter = new GuidePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(tag);
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(tag);
		AnalyticsAgent.onResume(this);
	}

	/**
	 * Repeats the steps of the login button in onClick: store the flag, open NewLogin, finish.
	 */
	public void startActivity(View view) {
		LocalCacheStore.getInstance(this).putInt("isFirstIn", 1);
		startActivity(new Intent(GuideActivity.this, NewLogin.class));
		GuideActivity.this.finish();
	}

}
