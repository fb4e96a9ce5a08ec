/*
 * Stacks a full-size AdapterHost list with a 30 dp letter index bar aligned to the right edge, and
 * forwards adapter, header, click, letter-touch and selection calls to them. The view registers
 * itself as the list's overlay scroll listener. While header rows are on screen, this lets the
 * letter bar's vertical bounds start below the last visible header instead of at the top.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.view.pinnedheader.AdapterHost;

public class LettersOverlayListView extends RelativeLayout implements AdapterHost.OnOverlayScrollListener {

  private AdapterHost overlayListView;
  private LetterIndexView letterBar;

  public LettersOverlayListView(Context context) {
    super(context);
    initViews();
  }

  public LettersOverlayListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public LettersOverlayListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  private int dpToPx(float f) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
            getResources().getDisplayMetrics());
  }

  private void initViews() {

    LayoutParams paramsFL = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    overlayListView = new AdapterHost(getContext());
    overlayListView.setLayoutParams(paramsFL);
    // Makes this view receive the list's onOverlayScroll callbacks.
    overlayListView.setOnOverlayListViewScrollListener(this);
    // 去掉划动的灰色分隔线
    overlayListView.setDivider(null);

    LayoutParams paramsLL = new LayoutParams(dpToPx(30),
            0);
    paramsLL.addRule(ALIGN_PARENT_RIGHT);

    letterBar = new LetterIndexView(getContext());
    // 设置letterbar距离上下左右的距离
    letterBar.setPadding(0, dpToPx(30), 0, 0);
    letterBar.setLayoutParams(paramsLL);

    addView(overlayListView);
    addView(letterBar);
  }

  @Override
  public void onOverlayScroll(int fstPosLetter) {
    // While the first letter position still falls within the header rows, the bar's top follows
    // the bottom of the last header view. Its child index is headerCnt - 1 minus the first visible
    // position, so 2 headers with position 0 visible give child 1. A bottom above the view is
    // clamped to 0. Otherwise the bar spans the full height.
    int headerCnt = overlayListView.getHeaderViewsCount();
    if (headerCnt > 0 && fstPosLetter <= headerCnt - 1) {
      View theFstView = overlayListView.getChildAt(
              headerCnt - 1 - overlayListView.getFirstVisiblePosition());
      if (theFstView != null) {
        int top = theFstView.getBottom();
        if (theFstView.getBottom() < 0) {
          top = 0;
        }
        letterBar.setVerticalBounds(top, getMeasuredHeight() + top);
      }
    } else {
      letterBar.setVerticalBounds(0, getMeasuredHeight());
    }
  }

  public AdapterHost getmOverlayListView() {
    return overlayListView;
  }

  public void setAdapter(final ListAdapter adapter) {
    overlayListView.setAdapter(adapter);
  }

  /**
   * 设置HeaderView
   */
  public void setHeaderView(View headerView) {
    overlayListView.setHeaderView(headerView);
  }

  /**
   * 设置回调ListView OnItemClickListener
   */
  public void setOnItemClickListener(
          AdapterView.OnItemClickListener listener) {
    overlayListView.setOnItemClickListener(listener);
  }

  public void setOnTouchingLetterChangedListener(
          LetterIndexView.OnTouchingLetterChangedListener listener) {
    letterBar.setOnTouchingLetterChangedListener(listener);
  }

  public void setSelection(int paramInt) {

    // Positions passed in do not count header rows, so they are shifted by the header count: item
    // 5 with 2 headers selects list position 7.
    int headerCnt = overlayListView.getHeaderViewsCount();
    if (headerCnt > 0) {
      overlayListView.setSelection(paramInt + headerCnt);
    } else {
      overlayListView.setSelection(paramInt);
    }

  }

  /**
   * 设置中部对话框, 可以不设置来移除中间的对话框
   */
  public void setTextView(TextView textView) {
    letterBar.setTextView(textView);
  }

}
