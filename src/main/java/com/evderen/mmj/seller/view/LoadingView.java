/*
 * Full-size overlay with an animated loading image and an error text, inflated from view_loading;
 * it starts hidden. show restarts the animation and hides the error text before making the overlay
 * visible, and hide makes it gone and clears the animation. Offsets given as dimensions in
 * attributes or setters become the image's left and top padding. While shaded, the overlay
 * consumes every touch, so the views beneath it get none.
 */
package com.evderen.mmj.seller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;

/**
 * 加载动画布局
 */
public class LoadingView extends RelativeLayout {
  private Animation loadAnimation;
  private ImageView loadingImage;
  /**
   * Offsets are stored in dp and turned back into pixels only when applied as padding.
   */
  private float offsetTop;
  private float offsetLeft;
  private View rootView;
  private TextView errorText;
  /**
   * Defaults to true, also when the styled attribute is absent.
   */
  private boolean shaded = true;

  /**
   * This constructor calls initAttributes without an attribute set, so the default attribute
   * values apply.
   */
  public LoadingView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // Attributes are read by index: 0 feeds offsetTop, 1 feeds offsetLeft and 2 feeds shaded.
    // getDimension returns pixels, so dividing by density stores dp. At density 2, a 40 px
    // attribute is stored as 20 dp and becomes 40 px of padding again.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
    offsetTop = a.getDimension(0, 0) / getResources().getDisplayMetrics().density;
    offsetLeft = a.getDimension(1, 0) / getResources().getDisplayMetrics().density;
    shaded = a.getBoolean(2, true);
    // recycle must follow the last read from the TypedArray.
    a.recycle();
    LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
    rootView = findViewById(R.id.rootView);
    loadingImage = (ImageView) findViewById(R.id.ivLoading);
    errorText = (TextView) findViewById(R.id.tvErrorInfo);
    loadAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
    loadingImage.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetLeft, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetTop, getResources().getDisplayMetrics()), 0, 0);
    // Starts gone; only show makes it visible.
    setVisibility(View.GONE);
  }

  /**
   * 显示加载界面
   */
  public final void show() {
    // reset rewinds the animation, so each show starts from its beginning.
    if (loadAnimation != null) {
      loadAnimation.reset();
      loadingImage.startAnimation(loadAnimation);
    }
    loadingImage.setVisibility(View.VISIBLE);
    errorText.setVisibility(View.GONE);
    setVisibility(View.VISIBLE);
  }

  /**
   * 是否显示
   */
  public final boolean isShowing() {
    // INVISIBLE also counts as not showing.
    return getVisibility() == View.VISIBLE;
  }

  /**
   * 隐藏加载界面
   */
  public final void hide() {
    setVisibility(View.GONE);
    if (loadAnimation != null) {
      loadingImage.clearAnimation();
    }
  }

  /**
   * 获得loading图标的左边偏移量
   */
  public float getImageViewOffsetLeft() {
    return offsetLeft;
  }

  /**
   * 获得loading图标的顶部偏移量
   */
  public float getImageViewOffsetTop() {
    return offsetTop;
  }


  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When shaded, every touch is consumed so views beneath the overlay never receive it;
    // otherwise RelativeLayout's normal handling applies.
    return shaded ? true : super.onTouchEvent(event);
  }

  /**
   * 设置loading图标左边距
   */
  public void setImageViewOffsetLeft(float offsetLeft) {
    this.offsetLeft = offsetLeft;
    // Padding is recomputed from both stored dp offsets, so setting one offset keeps the other.
    loadingImage.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetLeft, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetTop, getResources().getDisplayMetrics()), 0, 0);
    invalidate();
  }

  /**
   * 设置loading图标顶部边距
   */
  public void setImageViewOffsetTop(float offsetTop) {
    this.offsetTop = offsetTop;
    loadingImage.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetLeft, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetTop, getResources().getDisplayMetrics()), 0, 0);
    invalidate();
  }

  /**
   * 设置遮罩颜色
   */
  public void setOverlayColor(int color) {
    // Colors the inflated root view, separate from this layout's own background, which only
    // setShaded changes.
    rootView.setBackgroundColor(color);
  }

  /**
   * 是否显示蒙板
   */
  public void setShaded(boolean shaded) {
    this.shaded = shaded;
    if (this.shaded) {
      // The shaded tint is black with alpha 0x1E out of 0xFF, about 12% opacity.
      setBackgroundColor(0x1E000000);
    } else {
      setBackgroundColor(Color.TRANSPARENT);
    }
    invalidate();
  }
}
