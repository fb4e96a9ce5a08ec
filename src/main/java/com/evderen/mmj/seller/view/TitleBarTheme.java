/*
 * Provides a reusable title bar with left and right icons, a left text, a centre title, a right
 * text and a bottom line. initViews inflates the layout once, guarded by themeView being null.
 * Every time it runs, it makes the centre title bold and hides the texts and icons. Each
 * setTitle-style method calls initViews first and then shows only the parts it configures, so
 * switching between setters leaves no parts shown by an earlier call. onTouchEvent consumes every
 * touch so taps don't fall through to views behind the bar.
 */
package com.evderen.mmj.seller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;

/**
 * 页面的主题
 * 可以重复利用 避免多次加载
 */
public class TitleBarTheme extends RelativeLayout {

	private Context context;
	/**
	 * The inflated child with id title_bar_theme; it serves both as the "already inflated" flag in
	 * initViews and as the target of setRootBackgroundColor.
	 */
	private View themeView;

	/**
	 * 最左边icon
	 */
	public  ImageView leftIcon;

	/**
	 * 最左边文字
	 */
	private  MyTextView leftText;
	/**
	 * 中间文字
	 */
	public MyTextView middleTitle;

	/**
	 * 最右边文字
	 */
	public MyTextView rightText;

	/**
	 * 最右边icon
	 */
	public ImageView rightIcon;

	private FrameLayout bottomLine;

	/**
	 * 带搜索输入框的布局
	 */
	private RelativeLayout searchRightLayout;
	/**
	 * 搜索输入框
	 */
	private XEditText searchEditText;
	/**
	 * 搜索框旁边的文字按钮
	 */
	private MyTextView searchRightText;
	
    public TitleBarTheme(Context context) {
		this(context, null);
	}
    public TitleBarTheme(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public TitleBarTheme(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	/**
	 * 在外界调用之前初始化View页
	 */
	public void initViews() {

		// Skipping inflation when themeView exists stops repeated calls from adding duplicate
		// child layouts.
		if (themeView == null) {

			View view = LayoutInflater.from(context).inflate(R.layout.view_titlebar_theme, this, true);
			themeView = view.findViewById(R.id.title_bar_theme);
			leftText = (MyTextView)view.findViewById(R.id.title_bar_left_text);
			middleTitle = (MyTextView)view.findViewById(R.id.title_bar_middle_text);
			rightText = (MyTextView)view.findViewById(R.id.title_bar_right_text);
			rightIcon = (ImageView)view.findViewById(R.id.title_bar_right_icon);
			leftIcon = (ImageView)view.findViewById(R.id.title_bar_left_icon);
			bottomLine = (FrameLayout) view.findViewById(R.id.bottom_line);

			searchRightLayout = (RelativeLayout) view.findViewById(R.id.title_search_right_layout);
			searchEditText = (XEditText) view.findViewById(R.id.et_search);
			searchRightText = (MyTextView) view.findViewById(R.id.title_bar_search_right_text);
		}
		middleTitle.getPaint().setFakeBoldText(true);//中间文字设置为粗体
		// Hides all five parts on every call, so a caller must set them again after each
		// initViews. The left text is never re-shown by any setter here.
		leftText.setVisibility(INVISIBLE);
		middleTitle.setVisibility(INVISIBLE);
		rightText.setVisibility(INVISIBLE);
		rightIcon.setVisibility(INVISIBLE);
		leftIcon.setVisibility(INVISIBLE);
	}

	/**
	 * 设置左边图标
	 */
	public final void setLeftIcon(int leftIconResID, OnClickListener leftIconListener) {
		initViews();
		leftIcon.setVisibility(VISIBLE);
		leftIcon.setImageResource(leftIconResID);
		leftIcon.setOnClickListener(leftIconListener);
	}

	/**
	 * 带右图标的标题，左边固定为返回图标
	 * @param leftListener  左边监听
	 * @param title  标题内容
	 * @param listener   右图标监听
	 */
	public final void setTitleWithRightIcon(int titleLeftIconResID, OnClickListener leftListener, String title
			,int titleRightIconResID, OnClickListener listener) {
		initViews();

		leftIcon.setVisibility(VISIBLE);
		// The left icon always gets the goback image here, whatever titleLeftIconResID holds.
		leftIcon.setImageResource(R.mipmap.goback);
		leftIcon.setOnClickListener(leftListener);
		rightIcon.setVisibility(VISIBLE);
		rightIcon.setImageResource(titleRightIconResID);
		rightIcon.setOnClickListener(listener);
		middleTitle.setVisibility(VISIBLE);
		middleTitle.setText(title);
	}

	/**
	 * 带搜索的标题栏布局
	 */
	public final void setTitleWithSearch(int titleLeftIconResID, OnClickListener leftListener, String title
			,int titleRightIconResID, OnClickListener listener, OnClickListener searchRightListener) {
		initViews();

		leftIcon.setVisibility(VISIBLE);
		leftIcon.setImageResource(R.mipmap.goback);
		leftIcon.setOnClickListener(leftListener);
		rightIcon.setVisibility(VISIBLE);
		// The right icon always gets the search image. searchRightListener is wired to the text
		// beside the search box.
		rightIcon.setImageResource(R.mipmap.search);
		rightIcon.setOnClickListener(listener);
		searchRightText.setOnClickListener(searchRightListener);

		middleTitle.setVisibility(VISIBLE);
		middleTitle.setText(title);
	}

	public final void setLeftIconAndTitle(int titleLeftIconResID, String title, OnClickListener leftListener) {
		initViews();

		leftIcon.setVisibility(VISIBLE);
		middleTitle.setVisibility(VISIBLE);
		// The only setter here that uses titleLeftIconResID for the left icon.
		leftIcon.setImageResource(titleLeftIconResID);
		middleTitle.setText(title);
		leftIcon.setOnClickListener(leftListener);
	}

	public final void setLeftIconAndRightText(int titleLeftIconResID, String title, OnClickListener leftListener, OnClickListener listener) {
		initViews();

		leftIcon.setVisibility(VISIBLE);
		rightText.setVisibility(VISIBLE);
		// In this setter, the title string goes into the right text rather than the centre, and
		// the left icon is login_back.
		leftIcon.setImageResource(R.mipmap.login_back);
		rightText.setText(title);
		leftIcon.setOnClickListener(leftListener);
		rightText.setOnClickListener(listener);

	}

	public void setRootBackgroundColor(int color) {
		// Colors the inner title_bar_theme view, not this RelativeLayout itself.
		themeView.setBackgroundColor(color);
	}

	/**
	 * 获取最左边的TextView
	 */
	public TextView getTvThemeLeftText() {
		return leftText;
	}
	/**
	 * 获取中间文字的TextView
	 */
	public TextView getTvThemeMiddleTitle() {
		return middleTitle;
	}
	/**
	 * 获取最右边右的TextView
	 */
	public TextView getTvThemeRightText() {
		return rightText;
	}
	/**
	 * 获取最根部的View
	 */
	public View getViewRootThemeOne() {
		return themeView;
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every touch, including ones outside the icons.
		return true;
	}

	/**
	 * 显示或者隐藏导航栏底下的横线
	 * @param state 状态
	 */
	public void setBottomLineVisibility(int state){
		// Takes VISIBLE, INVISIBLE or GONE. initViews never resets this, so the setting survives
		// calls to the title setters.
		bottomLine.setVisibility(state);
	}
}
