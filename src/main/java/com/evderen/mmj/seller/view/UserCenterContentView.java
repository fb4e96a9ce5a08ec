/*
 * Builds a profile screen made of stacked layers: a blurred, dimmed background image, a top area
 * with settings icon and two rows of labels, a name row, and a white panel that holds the round
 * avatar, the personal statement and a grid of item buttons. onMeasure derives every vertical
 * position from panelTop, which is 38.2% of the view height, and onLayout pins the inner panel's
 * top to that value on every layout pass. onInterceptTouchEvent and onTouchEvent share
 * lastTouchX/lastTouchY to drag the panel vertically at one third of the finger speed. On release,
 * three animators return the panel, name row and top area to their rest positions. The public
 * setters fill in text, labels, images, enabled states and click listeners, mostly by reaching
 * into the panel's fields.
 */
package com.evderen.mmj.seller.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evderen.mmj.seller.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * 个人中心
 */
public class UserCenterContentView extends RelativeLayout {
    /**
     * Last touch position in view coordinates, written by both onInterceptTouchEvent and
     * onTouchEvent so that each move is measured against the previous event, not against the
     * initial press.
     */
    int lastTouchX;
    int lastTouchY;
    Context context;
    /**
     * 用户背景图
     */
    private SimpleDraweeView backgroundImage;
    /**
     * 顶部控件的layout
     */
    private RelativeLayout topLayout;
    /**
     * 身份控件
     */
    private LinearLayout identityLabelsLayout;
    /**
     * 类型控件
     */
    private LinearLayout typeLabelsLayout;
    /**
     * 设置控件
     */
    private ImageView settingIcon;
    /**
     * 名称控件
     */
    private RelativeLayout nameLayout;
    /**
     * 名称
     */
    private MyTextView userNameView;
    /**
     * 编辑控件
     */
    private ImageView editIcon;
    /**
     * 允许滑动的面板
     */
    private UserCenterPanel panel;
    /**
     * 个人简介内容
     */
    private String personalStatementText;
    /**
     * 图片url
     */
    private Uri headerImageUri;
    /**
     * 视图宽度
     */
    private int measuredWidth;
    /**
     * 视图高度
     */
    private int measuredHeight;
    /**
     * 面板距顶部的距离
     */
    private int panelTop;
    /**
     * 半径
     */
    private int avatarRadius;
    /**
     * 面板顶部圆弧的半径
     */
    private int collapseThreshold;
    /**
     * 全屏的高度
     */
    private int fullHeight;
    /**
     * 面板向下拖动的上限
     */
    private int expandLimit;
    /**
     * 名称距顶部的距离
     */
    private float nameOffsetY;

    /**
     * Chains to the three-argument constructor, which builds all child views, so any constructor
     * yields a fully populated view.
     */
    public UserCenterContentView(Context context) {
        this(context, null);
    }

    public UserCenterContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added in drawing order, so each later layer paints over the earlier ones:
     * background image, 20% black veil, top area, name row, and the panel last.
     */
    public UserCenterContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Cleared so that onDraw runs for this layout even though it has no background of its own.
        setWillNotDraw(false);
        //用户背景图
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The background image is stretched with FIT_XY to fill the whole view, and a solid dark
        // colour shows until the blurred image fades in over 200 ms.
        GenericDraweeHierarchy backgroundHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(200)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setBackground(new ColorDrawable(getResources().getColor(R.color.black_96)))
                .build();
        backgroundImage = new SimpleDraweeView(this.context);
        backgroundImage.setLayoutParams(layoutparams);
        backgroundImage.setHierarchy(backgroundHierarchy);
        addView(backgroundImage);

        /** 添加阻隔背景图与布局的frameLayout */
        FrameLayout frameLayout = new FrameLayout(this.context);
        frameLayout.setLayoutParams(layoutparams);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.black_percent_20));
        addView(frameLayout);

        /** 添加顶部的layout */
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflated with this view as the parent but not attached, so the XML layout params
        // resolve; they are then replaced with MATCH_PARENT params before addView.
        topLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.view_user_center_top, this, false);
        topLayout.setLayoutParams(layoutparams1);
        identityLabelsLayout = (LinearLayout) topLayout.findViewById(R.id.llIdentityLabels);
        typeLabelsLayout = (LinearLayout) topLayout.findViewById(R.id.llTypeLabels);
        settingIcon = (ImageView) topLayout.findViewById(R.id.ivSetting);
        addView(topLayout);

        /** 添加名字的layout */
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This top margin is only the starting point, because onMeasure later calls setY on
        // nameLayout, which changes its translation so the final on-screen position is
        // nameOffsetY.
        layoutParams2.setMargins(0, ((int) dpToPx(35f)), 0, 0);
        nameLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.view_user_center_name, this, false);
        nameLayout.setLayoutParams(layoutParams2);
        userNameView = (MyTextView) nameLayout.findViewById(R.id.tvName);
        editIcon = (ImageView) nameLayout.findViewById(R.id.ivEdit);
        addView(nameLayout);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The panel is a full-size child; onLayout later moves its top edge down to panelTop,
        // which shrinks its height while its bottom stays at the parent's bottom.
        panel = new UserCenterPanel(this.context);
        panel.setLayoutParams(layoutParams3);
        addView(panel);
    }

    /** 把dp转成px */
    final float dpToPx(float dp) {
        // Uses the screen density, so 10dp becomes 30.0px on a density-3 screen; callers cast to
        // int, which truncates.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** dimen转成px */
    final int dimenToPx(int id) {
        // getDimensionPixelOffset truncates the scaled dimension to a whole pixel count.
        return getResources().getDimensionPixelOffset(id);
    }

    /**
     * 添加身份标签
     */
    public final void setIdentityLabels(List<String> labels) {
        // A null or empty list leaves the labels already shown untouched; any other list replaces
        // every label.
        if (labels != null && labels.size() != 0) {
            identityLabelsLayout.removeAllViews();
            for (int i = 0; i < labels.size(); i++) {
                // Each label is a new MyTextView styled through a theme wrapper, with a negative
                // top padding that pulls its text upward inside the fixed label height.
                MyTextView myTextView = new MyTextView(new ContextThemeWrapper(context, R.style.TextView_Theme11), 2);
                myTextView.setPadding((int) dpToPx(10f), (int) dpToPx(-3.5f), (int) dpToPx(10f), (int) dpToPx(5f));
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dimenToPx(R.dimen.user_center_label_height));
                // Only labels after the first get a left margin, so a list of three produces two
                // gaps and no leading space.
                if (i != 0) {
                    layoutparams.setMargins(dimenToPx(R.dimen.user_center_label_padding), 0, 0, 0);
                }
                myTextView.setLayoutParams(layoutparams);
                myTextView.setText(labels.get(i));
                identityLabelsLayout.addView(myTextView);
            }
        }
    }

    /**
     * 添加类型标签
     */
    public final void setTypeLabels(List<String> labels) {
        // Same rules as setIdentityLabels: null or empty input keeps the current labels, otherwise
        // all are rebuilt with the type style.
        if (labels != null && labels.size() != 0) {
            typeLabelsLayout.removeAllViews();
            for (int i = 0; i < labels.size(); i++) {
                MyTextView myTextView = new MyTextView(new ContextThemeWrapper(context, R.style.TextView_Theme12), 2);
                myTextView.setPadding((int) dpToPx(10f), (int) dpToPx(-3.5f), (int) dpToPx(10f), (int) dpToPx(5f));
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dimenToPx(R.dimen.user_center_label_height));
                if (i != 0) {
                    layoutparams.setMargins(dimenToPx(R.dimen.user_center_label_padding), 0, 0, 0);
                }
                myTextView.setLayoutParams(layoutparams);
                myTextView.setText(labels.get(i));
                typeLabelsLayout.addView(myTextView);
            }
        }
    }

    /**
     * 获取个人简介
     */
    public String getPersonalStatementText() {
        // Returns null rather than throwing when the panel or its statement text view is absent;
        // otherwise reads the live text, which may have been edited after
        // setPersonalStatementText.
        if (panel != null && panel.personalStatementView != null) {
            return panel.personalStatementView.getText().toString();
        }
        return null;
    }

    /**
     * 获得用户名
     */
    public String getUserName() {
        return userNameView.getText().toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the initial press and moves are handled here; returning true takes the gesture away
        // from children such as the buttons so that onTouchEvent drags the panel.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Deltas come from the previous event, so lastTouch* must be updated on every
                // move, including moves that are not intercepted.
                int lastYoffset = y - lastTouchY;
                int lastXoffset = x - lastTouchX;
                lastTouchX = x;
                lastTouchY = y;
                int top = panel.getTop();
                // A move is taken over only when it is mostly vertical and larger than 3 px, so
                // taps and horizontal swipes still reach the child views.
                if (Math.abs(lastYoffset) > Math.abs(lastXoffset) && Math.abs(lastYoffset) > 3) {
                    if (top < 0) {
                        // With the panel above the view top, dragging stays allowed until the
                        // panel has moved up by fullHeight - panelTop; for a 1920 px view with
                        // panelTop 733, that stop is at top = -1187.
                        if (Math.abs(top) >= (fullHeight - panelTop)) {
                            break;
                        } else {
                            return true;
                        }
                    } else if (top > 0 && top < expandLimit) {
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout has placed the panel at the top, so every layout pass,
        // including those caused by text or label changes, snaps the panel back to its rest
        // position.
        panel.setTop(panelTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
        // Every vertical position derives from this value. Example for a 1920 px tall view:
        // panelTop = 733, collapseThreshold = 2199, expandLimit = 1221, identity labels at 320.7,
        // type labels at 494.8, name row at 137.4.
        panelTop = (int) (measuredHeight * 0.382f);
        // Half the avatar width in pixels; the panel's onDraw uses it to place the top of its arc
        // level with the avatar's centre.
        avatarRadius = dimenToPx(R.dimen.user_center_image_width) / 2;
        collapseThreshold = panelTop * 3;
        fullHeight = measuredHeight;
        // Integer arithmetic: multiplying before dividing keeps the precision, so 733 * 5 / 3
        // gives 1221.
        expandLimit = panelTop * 5 / 3;
        // These children are positioned with setY on each measure pass, which sets their
        // translation; the values scale with panelTop instead of being fixed dp offsets.
        settingIcon.setY(panelTop + dpToPx(10f));
        identityLabelsLayout.setY(panelTop * 175 / 400f);
        typeLabelsLayout.setY(panelTop * 270 / 400f);
        nameOffsetY = panelTop * 75 / 400f;
        nameLayout.setY(nameOffsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // Returning true on the press keeps this view as the target, so it receives the
            // following MOVE and UP events.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                int lastYoffset = y - lastTouchY;
                int lastXoffset = x - lastTouchX;
                lastTouchX = x;
                lastTouchY = y;
                int top = panel.getTop();
                // Only mostly vertical moves drag the panel; other moves fall through to
                // super.onTouchEvent.
                if (Math.abs(lastYoffset) > Math.abs(lastXoffset)) {
                    // Dragging stops once the panel has moved up by fullHeight - panelTop, or when
                    // its top sits exactly at 0 or at or below expandLimit.
                    if (top < 0) {
                        if (Math.abs(top) >= (fullHeight - panelTop)) {
                            break;
                        }
                    } else if (top == 0 || top >= expandLimit) {
                        break;
                    }
                    // Integer division gives the drag a resistance of one third: a 30 px finger
                    // move shifts the panel by 10 px, and moves of 1 or 2 px become 0.
                    lastYoffset/=3;
                    int t = top + Math.round(lastYoffset);
                    // The panel top is capped at fullHeight - panelTop, for example 1187 in a 1920
                    // px view, so the panel can never be pushed fully below the screen.
                    if (t > fullHeight - panelTop) {
                        t = fullHeight - panelTop;
                    }
                    panel.setTop(t);
                    // When the finger moves down and the panel is below its rest line, the top
                    // area and name row move by the same reduced amount, so the header content
                    // follows the panel downward.
                    if (lastYoffset > 0 && t > panelTop) {
                        topLayout.setY(topLayout.getY() + lastYoffset);
                        nameLayout.setY(nameLayout.getY() + lastYoffset);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel, three 200 ms decelerating animations run together: "top"
                // drives the panel's setTop back to panelTop, and "y" drives setY on the name row
                // and top area back to nameOffsetY and 0.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(panel, "top", panel.getTop(), panelTop).setDuration(200L);
                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.start();
                ObjectAnimator nameAnimator = ObjectAnimator.ofFloat(nameLayout, "y", nameLayout.getY(), nameOffsetY).setDuration(200L);
                nameAnimator.setInterpolator(new DecelerateInterpolator());
                nameAnimator.start();
                ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topLayout, "y", topLayout.getY(), 0f).setDuration(200L);
                topAnimator.setInterpolator(new DecelerateInterpolator());
                topAnimator.start();

                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置编辑控件点击事件
     */
    public void setEditOnClickListener(OnClickListener clickListener) {
        // The same listener is set on both the edit icon and the name text, so tapping either
        // triggers it.
        editIcon.setOnClickListener(clickListener);
        userNameView.setOnClickListener(clickListener);
    }

    /**
     * 设置头像监听
     */
    public void setHeaderImageOnClickListener(OnClickListener clickListener) {
        // Reaches into the panel's avatar view, so this requires that the panel has been built,
        // which the constructor does.
        panel.headerImage.setOnClickListener(clickListener);
    }

    /**
     * 设置头像url
     */
    public void setHeaderImageUri(Uri uri) {
        // A null uri is ignored and the previous images stay. Otherwise the same uri feeds two
        // Fresco requests: a small one for the avatar and a larger, blurred one for the
        // background.
        if (uri != null) {
            this.headerImageUri = uri;
            if (panel != null && panel.headerImage != null) {
                // The decode size is 8 times the truncated pixel value of 10dp, for example 30 * 8
                // = 240 px square on a density-3 screen; local thumbnail previews may show before
                // the full decode.
                int width = ((int) dpToPx(10f)) * 8;
                int height = ((int) dpToPx(10f)) * 8;
                Uri u = uri;
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(u).setResizeOptions(new ResizeOptions(width, height)).setLocalThumbnailPreviewsEnabled(true).build();
                // Passing the old controller lets Fresco reuse it when the image is replaced
                // instead of building a new one each time.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(panel.headerImage.getController()).setImageRequest(request).build();
                panel.headerImage.setController(controller);
            }
            if (backgroundImage != null) {
                // The background request is resized to 8 times the truncated pixel value of 50dp
                // (150 * 8 = 1200 px at density 3) and run through BlurPostprocessor before
                // display.
                BlurPostprocessor blurPostprocessor = new BlurPostprocessor(this);
                int width = ((int) dpToPx(50f)) * 8;
                int height = ((int) dpToPx(50f)) * 8;
                Uri u = uri;
                ImageRequest background_request = ImageRequestBuilder.newBuilderWithSource(u).setResizeOptions(new ResizeOptions(width, height)).setPostprocessor(blurPostprocessor).setLocalThumbnailPreviewsEnabled(true).build();
                AbstractDraweeController controller1 = Fresco.newDraweeControllerBuilder().setOldController(backgroundImage.getController()).setImageRequest(background_request).build();
                backgroundImage.setController(controller1);
            }
        }
    }

    /**
     * 设置身份标签监听
     */
    public void setIdentityUpdateListener(OnClickListener clickListener) {
        // The listener is attached to the whole label row, not to each label, so it survives
        // setIdentityLabels rebuilding the children.
        identityLabelsLayout.setOnClickListener(clickListener);
    }

    /**
     * 我的关注是否能点
     */
    public void setMyAttentionEnable(boolean myAttentionEnable) {
        // The item and its icon are enabled or disabled together, and the icon is swapped between
        // its normal and _no image so the state is visible; the other set*Enable methods follow
        // the same pattern.
        panel.myAttentionItem.setEnabled(myAttentionEnable);
        panel.myAttentionIcon.setEnabled(myAttentionEnable);
        if (myAttentionEnable) {
            panel.myAttentionIcon.setImageResource(R.mipmap.personal_gz);
        } else {
            panel.myAttentionIcon.setImageResource(R.mipmap.personal_gz_no);
        }
    }

    /**
     * 我的关注点击事件
     */
    public void setMyAttentionOnClickListener(OnClickListener clickListener) {
        // Click handling is on the item view, which setMyAttentionEnable can disable; the
        // remaining item listener setters below behave the same way.
        panel.myAttentionItem.setOnClickListener(clickListener);
    }

    /**
     * 我的收藏是否能点击
     */
    public void setMyCollectionEnable(boolean myCollectionEnable) {
        // Toggles the collection item, its icon's enabled state, and which of the two icon images
        // is shown.
        panel.myCollectionItem.setEnabled(myCollectionEnable);
        panel.myCollectionIcon.setEnabled(myCollectionEnable);
        if (myCollectionEnable) {
            panel.myCollectionIcon.setImageResource(R.mipmap.personal_cp);
        } else {
            panel.myCollectionIcon.setImageResource(R.mipmap.personal_cp_no);
        }
    }

    /**我的收藏点击事件
     *
     */
    public void setMyCollectionOnClickListener(OnClickListener clickListener) {
        panel.myCollectionItem.setOnClickListener(clickListener);
    }

    /**
     * 我的发布是否能点
     */
    public void setMyIssueEnable(boolean myIssueEnable) {
        // Toggles the issue item, its icon's enabled state, and which of the two icon images is
        // shown.
        panel.myIssueItem.setEnabled(myIssueEnable);
        panel.myIssueIcon.setEnabled(myIssueEnable);
        if (myIssueEnable) {
            panel.myIssueIcon.setImageResource(R.mipmap.personal_fabu);
        } else {
            panel.myIssueIcon.setImageResource(R.mipmap.personal_fabu_no);
        }
    }

    /**
     * 我的发布点击事件
     */
    public void setMyIssueOnClickListener(OnClickListener clickListener) {
        panel.myIssueItem.setOnClickListener(clickListener);
    }

    /**
     * 我的订单是否能点
     */
    public void setMyOrderEnable(boolean myOrderEnable) {
        // Toggles the order item, its icon's enabled state, and which of the two icon images is
        // shown.
        panel.myOrderItem.setEnabled(myOrderEnable);
        panel.myOrderIcon.setEnabled(myOrderEnable);
        if (myOrderEnable) {
            panel.myOrderIcon.setImageResource(R.mipmap.personal_ddan);
        } else {
            panel.myOrderIcon.setImageResource(R.mipmap.personal_ddan_no);
        }
    }

    /**
     * 我的订单点击事件
     */
    public void setMyOrderOnClickListener(OnClickListener clickListener) {
        panel.myOrderItem.setOnClickListener(clickListener);
    }

    /**
     * 实名信息是否能点
     */
    public void setMyRealInfoEnable(boolean myRealInfoEnable) {
        // Toggles the real-info item, its icon's enabled state, and which of the two icon images
        // is shown.
        panel.myRealInfoItem.setEnabled(myRealInfoEnable);
        panel.myRealInfoIcon.setEnabled(myRealInfoEnable);
        if (myRealInfoEnable) {
            panel.myRealInfoIcon.setImageResource(R.mipmap.personal_real);
        } else {
            panel.myRealInfoIcon.setImageResource(R.mipmap.personal_real_no);
        }
    }

    /**
     * 实名信息点击事件
     */
    public void setMyRealInfoOnClickListener(OnClickListener clickListener) {
        panel.myRealInfoItem.setOnClickListener(clickListener);
    }

    /**
     * Sealing 项是否能点
     */
    public void setMySealingEnable(boolean mySealingEnable) {
        // Toggles the Sealing item, its icon's enabled state, and which of the two icon images is
        // shown.
        panel.mySealingItem.setEnabled(mySealingEnable);
        panel.mySealingIcon.setEnabled(mySealingEnable);
        if (mySealingEnable) {
            panel.mySealingIcon.setImageResource(R.mipmap.personal_sale);
        } else {
            panel.mySealingIcon.setImageResource(R.mipmap.personal_sale_no);
        }
    }

    /**
     * Sealing 项点击事件
     */
    public void setMySealingOnClickListener(OnClickListener clickListener) {
        panel.mySealingItem.setOnClickListener(clickListener);
    }

    /**
     * 设置个人简介点击事件
     */
    public void setPersonalStatementOnClickListener(OnClickListener clickListener) {
        // The listener goes on the statement's text view, which also drives the
        // ClearButtonTextWatcher set up in the panel.
        panel.personalStatementView.setOnClickListener(clickListener);
    }

    /**
     * 设置个人简介
     */
    public void setPersonalStatementText(String text) {
        // A null text is ignored and keeps the current statement. Otherwise the text is kept in a
        // field that the panel constructor also reads, and is shown right away if the panel's text
        // view exists.
        if (text != null) {
            this.personalStatementText = text;
            if (panel != null && panel.personalStatementView != null) {
                panel.personalStatementView.setText(this.personalStatementText);
            }
        }
    }

    /**
     * 设置设置控制点击事件
     */
    public void setSettingOnClickListener(OnClickListener clickListener) {
        // The settings icon is positioned by onMeasure at panelTop + 10dp.
        settingIcon.setOnClickListener(clickListener);
    }

    /**
     * 类型标签点击事件
     */
    public void setTypeUpdateListener(OnClickListener clickListener) {
        // As with the identity row, the listener sits on the row container, not on the individual
        // type labels.
        typeLabelsLayout.setOnClickListener(clickListener);
    }

    /**
     * 设置用户名
     */
    public void setUserName(String userName) {
        // Unlike the statement setter, this has no null check; the value goes straight to the name
        // text view.
        userNameView.setText(userName);
    }

    /**
     * The white sliding panel: it paints an arc and a rectangle as its own background, places the
     * avatar at the top centre, the statement below it, and a bottom container that takes the
     * button grid once the panel has a height.
     */
    final class UserCenterPanel extends RelativeLayout {

        Paint paint;
        View bottomButtonsView;
        RelativeLayout bottomContainer;
        SimpleDraweeView headerImage;
        MyTextView personalStatementView;
        /**
         * Sum of the avatar width, avatar border, statement top margin and statement height;
         * onMeasure gives the buttons view whatever panel height remains below this.
         */
        int headerHeight;
        View myIssueItem;
        View myCollectionItem;
        View myAttentionItem;
        View myRealInfoItem;
        View mySealingItem;
        View myOrderItem;
        ImageView myIssueIcon;
        ImageView myCollectionIcon;
        ImageView myAttentionIcon;
        ImageView myRealInfoIcon;
        ImageView mySealingIcon;
        ImageView myOrderIcon;

        public UserCenterPanel(Context context) {
            this(context, null);
        }

        private UserCenterPanel(Context context, AttributeSet attrs) {
            this(context, null, 0);
        }

        private UserCenterPanel(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, 0);
            setWillNotDraw(false);
            paint = new Paint();
            // dimenToPx and getResources are available here because this is an inner class of the
            // outer view, which also gives access to its fields.
            headerHeight = dimenToPx(R.dimen.user_center_image_width) + dimenToPx(R.dimen.user_center_image_border) + dimenToPx(R.dimen.user_center_personal_statement_margin_top) + dimenToPx(R.dimen.user_center_personal_statement_height);
            paint.setColor(getResources().getColor(R.color.white));

            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            BitmapDrawable noPicture = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.no_picture));
            // Circular avatar with a white border of user_center_image_border width, a CENTER_CROP
            // placeholder bitmap until a real image loads, and a 200 ms fade.
            GenericDraweeHierarchy hierarchy = builder.setFadeDuration(200).setRoundingParams(RoundingParams.asCircle().setBorder(getResources().getColor(R.color.white), dimenToPx(R.dimen.user_center_image_border))).setPlaceholderImage(noPicture, ScalingUtils.ScaleType.CENTER_CROP).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setBackground(new ColorDrawable(getResources().getColor(R.color.white))).build();
            LayoutParams frameLayoutParams = new LayoutParams(dimenToPx(R.dimen.user_center_image_width), dimenToPx(R.dimen.user_center_image_width));
            frameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headerImage = new SimpleDraweeView(context);
            headerImage.setLayoutParams(frameLayoutParams);
            headerImage.setHierarchy(hierarchy);
            // The id lets the statement row be laid out BELOW the avatar inside this
            // RelativeLayout.
            headerImage.setId(R.id.user_center_image);
            addView(headerImage);
            // Applies a uri already stored on the outer view, if one was set before this panel was
            // built.
            if (headerImageUri != null) {
                headerImage.setImageURI(headerImageUri);
            }

            // 个人简介
            View personalStatementView = LayoutInflater.from(context).inflate(R.layout.view_user_center_personal_statement, null);
            RelativeLayout.LayoutParams personalStatementViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimenToPx(R.dimen.user_center_personal_statement_height));
            personalStatementViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.user_center_image);
            personalStatementView.setLayoutParams(personalStatementViewLayoutParams);
            personalStatementView.setId(R.id.user_center_personal_statement);
            ImageView personalStatementImage = (ImageView) personalStatementView.findViewById(R.id.ivRight);
            ImageView personalStatementInfoIcon = (ImageView) personalStatementView.findViewById(R.id.ivLeft);
            this.personalStatementView = (MyTextView) personalStatementView.findViewById(R.id.tvInfo);
            // The watcher receives the statement's two icons, so text changes can update them.
            this.personalStatementView.addTextChangedListener(new ClearButtonTextWatcher(this, personalStatementImage, personalStatementInfoIcon));
            addView(personalStatementView);
            if (UserCenterContentView.this.personalStatementText != null) {
                this.personalStatementView.setText(UserCenterContentView.this.personalStatementText);
            }
            //底部我的关注等项目
            // 底部一行按钮
            LayoutParams bottomContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            bottomContainerParams.addRule(RelativeLayout.BELOW, R.id.user_center_personal_statement);
            bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomContainer = new RelativeLayout(context);
            bottomContainer.setLayoutParams(bottomContainerParams);
            addView(bottomContainer);

            // Inflated and searched for the item and icon views now, but only attached to
            // bottomContainer later in onMeasure.
            bottomButtonsView = LayoutInflater.from(context).inflate(R.layout.view_user_center_bottom_butons, null);
            myIssueItem = bottomButtonsView.findViewById(R.id.rlMyIssue);
            myCollectionItem = bottomButtonsView.findViewById(R.id.rlMyCollection);
            myAttentionItem = bottomButtonsView.findViewById(R.id.rlMyAttention);
            myRealInfoItem = bottomButtonsView.findViewById(R.id.rlMyRealInfo);
            mySealingItem = bottomButtonsView.findViewById(R.id.rlMySealing);
            myOrderItem = bottomButtonsView.findViewById(R.id.rlMyOrder);
            myIssueIcon = (ImageView) bottomButtonsView.findViewById(R.id.ivMyIssue);
            myCollectionIcon = (ImageView) bottomButtonsView.findViewById(R.id.ivMyCollection);
            myAttentionIcon = (ImageView) bottomButtonsView.findViewById(R.id.ivMyAttention);
            myRealInfoIcon = (ImageView) bottomButtonsView.findViewById(R.id.ivMyRealInfo);
            mySealingIcon = (ImageView) bottomButtonsView.findViewById(R.id.ivMySealing);
            myOrderIcon = (ImageView) bottomButtonsView.findViewById(R.id.ivMyOrder);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            paint.setAntiAlias(true);
            // The circle's centre lies collapseThreshold + avatarRadius below the panel top with
            // radius collapseThreshold, so its top edge is at avatarRadius, level with the
            // avatar's centre. The rectangle fills everything from collapseThreshold down, below
            // the wide curved band.
            canvas.drawCircle(measuredWidth/2, collapseThreshold + avatarRadius, collapseThreshold, paint);
            canvas.drawRect(0, collapseThreshold, measuredWidth, getHeight(), paint);
            // The shared Paint is switched to a dark colour and 20dp text size for the text line,
            // then set back to opaque white so the next onDraw paints the circle and rectangle
            // white again.
            paint.setColor(0xFF27282D);
            paint.setTextSize(dpToPx(20f));
            canvas.drawText("-------------------------", measuredWidth / 2 - dpToPx(70f), fullHeight + (measuredHeight - panelTop)- 100, paint);
            paint.setColor(0xFFFFFFFF);
            super.onDraw(canvas);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // getHeight reflects the last layout, so it is 0 during the first measure pass; the
            // buttons are attached only after the panel has a real height, and only once, because
            // of the child-count check.
            int height = getHeight();
            if (height != 0 && bottomContainer.getChildCount() == 0) {
                // The buttons view gets the height that remains under the header; for example, a
                // panel 1187 px tall with a 400 px headerHeight gives 787 px.
                RelativeLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, height - headerHeight);
                bottomButtonsView.setLayoutParams(btnParams);
                bottomContainer.addView(bottomButtonsView);
            }
        }
    }

}
