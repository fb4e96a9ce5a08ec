/*
 * Displays a swipeable gallery of images whose URLs arrive in the imageUrlArray extra, opening at
 * the position extra. onCreate wraps each URL in its own ShowBigImageFragment and hands the list
 * to a FragmentListAdapter on the pager. It also registers the activity as page listener, so
 * onPageSelected can keep the page counter current.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.FragmentListAdapter;
import com.evderen.mmj.seller.fragment.BaseFragment;
import com.evderen.mmj.seller.fragment.ShowBigImageFragment;
import com.evderen.mmj.seller.view.HackyViewPager;
import com.evderen.mmj.seller.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图页面
 */
public class ShowMultiPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private final String TAG = ShowMultiPictureActivity.class.getSimpleName();

    private HackyViewPager pager;
    private int currentPosition;
    private ArrayList<String> imageUrls;
    private MyTextView pageNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_multi_show_picture);
        // Defaults to the first image when the extra is absent.
        currentPosition = getIntent().getIntExtra("position", 0);

        imageUrls = getIntent().getStringArrayListExtra("imageUrlArray");

        pager = (HackyViewPager) findViewById(R.id.vpImages);
        pageNumText = (MyTextView) findViewById(R.id.tvPageNum);

        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        // imageUrls must be non-null here because size() is called on it directly; one fragment is
        // created per URL, in list order.
        for (int i = 0; i < imageUrls.size(); i++) {
            ShowBigImageFragment example1 = new ShowBigImageFragment();
            String sourcePath = imageUrls.get(i);
            example1.imageUrl = sourcePath;
            fragments.add(example1);
        }

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);

        pager.addOnPageChangeListener(this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);

        // The counter is set only when there is more than one image. With 5 images and position 2
        // it reads 3 - 5, and an out-of-range position such as 7 falls back to 1 - 5.
        if (imageUrls.size() > 1) {
            if (currentPosition >= 0 && currentPosition < imageUrls.size()) {
                pageNumText.setText(((currentPosition + 1) + " - " + imageUrls.size()));
            } else {
                pageNumText.setText(1 + " - " + imageUrls.size());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // arg0 is zero-based, so selecting index 0 of 5 images shows 1 - 5.
        pageNumText.setText(arg0 + 1 + " - " + imageUrls.size());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the screen name and this activity to com.c.a.b_2 in the reverse order used by
        // onResume, which passes the same name string.
        com.c.a.b_2.b("ShowMultiPictureActivity");
        com.c.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b_2.a("ShowMultiPictureActivity");
        com.c.a.b_2.b(this);
    }
}
