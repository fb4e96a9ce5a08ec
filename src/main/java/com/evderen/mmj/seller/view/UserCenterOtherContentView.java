/*
 * Builds a profile screen from stacked layers: a full-size header image with a colour overlay, a
 * top layout of labels, a ScrollContainer holding a ContentWrapper whose HeaderContent stacks a
 * round avatar, a statement row and a web view, then a fixed header bar and a name bar on top. A
 * vertical drag is shared between this view and the ScrollContainer. While the inner scroll sits
 * at its top, this view intercepts downward drags, moves the scroll container, top layout and name
 * bar down with setY, and animates them back on release; otherwise the ScrollContainer scrolls.
 * Sizes worked out in onMeasure are kept in outer fields that the inner classes read directly. The
 * name bar animates between two Y positions as the scroll offset crosses thresholds while a finger
 * is down.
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
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.HtmlAllDrawWebView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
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

public class UserCenterOtherContentView extends RelativeLayout {
    public Context context;
    private ImageView backButton;
    private int bottomNavHeight;
    private int contentExtraHeight;
    private int contentTopY;
    private int headerHeight;
    private SimpleDraweeView headerImageView;
    private Uri headerImageUri;
    private int imageRadius;
    private RelativeLayout nameLayout;
    private MyTextView nameText;
    private float nameCollapsedY;
    private float nameExpandedY;
    private String personalStatement;
    private ImageView shareButton;
    private int viewHeight;
    private int viewWidth;
    public LinearLayout identityLabels;
    private RelativeLayout topLayout;
    private LinearLayout typeLabels;
    public ScrollContainer scrollContainer;
    /**
     * Scroll offsets in px for moving the name bar: it moves when scrolling down past
     * scrollThresholdDown (100dp) and back when scrolling up below scrollThresholdUp (50dp), and
     * the gap keeps it from flipping back and forth around one value.
     */
    private int scrollThresholdUp;
    private int scrollThresholdDown;
    /**
     * Farthest the scroll container may be dragged down by setY; copied from scrollLimit in
     * onMeasure.
     */
    private int maxHeaderScrollY;
    /**
     * Largest scrollY at which the ScrollContainer still claims an upward swipe; set in
     * ContentWrapper.onMeasure, and beyond it the web view does the scrolling.
     */
    private int maxScrollY;
    private RelativeLayout headerLayout;
    /**
     * True from ACTION_DOWN until another action reaches onInterceptTouchEvent; ScrollContainer
     * only animates the name bar while it is true.
     */
    boolean touching;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, so the deltas carry on correctly once
     * interception hands the gesture to onTouchEvent.
     */
    float lastTouchX;
    float lastTouchY;
    private int scrollLimit;

    public UserCenterOtherContentView(Context context) {
        this(context, null);
    }

    public UserCenterOtherContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterOtherContentView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        this.context = context;
        setWillNotDraw(false);
        this.bottomNavHeight = dimenToPx(com.evderen.mmj.seller.R.dimen.bottom_navigation_bar_height);
        this.headerHeight = dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_header_height);
        this.imageRadius = dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_image_width) / 2;
        this.contentExtraHeight = dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_image_width) + dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_personal_statement_height);
        this.scrollThresholdDown = (int) dpToPx(100.0f);
        this.scrollThresholdUp = (int) dpToPx(50.0f);
        // Expanded name bar Y: half of (title bar height minus 18dp), raised a further 3dp; e.g. a
        // 48px title bar at density 1 gives (48 - 18) / 2 - 3 = 12.
        this.nameExpandedY = (((float) dimenToPx(com.evderen.mmj.seller.R.dimen.default_titlebar_theme_height)) - dpToPx(18.0f)) / 2.0f - dpToPx(3.0f);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // The header image is stretched to fill (FIT_XY) over a white background and fades in over
        // 200 ms.
        GenericDraweeHierarchy build = new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(200).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).setBackground(new ColorDrawable(-1)).build();
        this.headerImageView = new SimpleDraweeView(this.context);
        this.headerImageView.setLayoutParams(layoutParams);
        this.headerImageView.setHierarchy(build);
        // Children are added back to front, so this image is drawn beneath every view added after
        // it.
        addView(this.headerImageView);
        FrameLayout frameLayout = new FrameLayout(this.context);
        frameLayout.setLayoutParams(layoutParams);
        // A colour layer drawn over the header image and under all later views.
        frameLayout.setBackgroundColor(getResources().getColor(com.evderen.mmj.seller.R.color.black_percent_20));
        addView(frameLayout);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        this.topLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(com.evderen.mmj.seller.R.layout.view_user_center_top, this, false);
        this.topLayout.setLayoutParams(layoutParams2);
        this.identityLabels = (LinearLayout) this.topLayout.findViewById(com.evderen.mmj.seller.R.id.llIdentityLabels);
        this.typeLabels = (LinearLayout) this.topLayout.findViewById(com.evderen.mmj.seller.R.id.llTypeLabels);
        ((ImageView) this.topLayout.findViewById(com.evderen.mmj.seller.R.id.ivSetting)).setVisibility(View.GONE);
        addView(this.topLayout);
        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.scrollContainer = new ScrollContainer(this.context);
        this.scrollContainer.setVerticalScrollBarEnabled(false);
        this.scrollContainer.setHorizontalScrollBarEnabled(false);
        // Top padding equal to the header bar height keeps the scrolled content from starting
        // underneath the header bar added next.
        this.scrollContainer.setPadding(0, this.headerHeight, 0, 0);
        this.scrollContainer.setLayoutParams(layoutParams);
        addView(this.scrollContainer);
        // The header bar is added after the scroll container, so it stays drawn above the
        // scrolling content.
        layoutParams = new RelativeLayout.LayoutParams(-1, this.headerHeight);
        this.headerLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(com.evderen.mmj.seller.R.layout.view_user_center_header, this, false);
        this.headerLayout.setLayoutParams(layoutParams);
        this.headerLayout.setId(com.evderen.mmj.seller.R.id.user_center_header_view);
        this.backButton = (ImageView) this.headerLayout.findViewById(com.evderen.mmj.seller.R.id.ivBack);
        this.shareButton = (ImageView) this.headerLayout.findViewById(com.evderen.mmj.seller.R.id.ivShare);
        addView(this.headerLayout);
        // The name bar is 100dp high and added last, so it draws above everything; its Y is set in
        // onMeasure and by the animations.
        layoutParams = new RelativeLayout.LayoutParams(-1, (int) dpToPx(100.0f));
        this.nameLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(com.evderen.mmj.seller.R.layout.view_user_center_name, this, false);
        this.nameLayout.setLayoutParams(layoutParams);
        this.nameText = (MyTextView) this.nameLayout.findViewById(com.evderen.mmj.seller.R.id.tvName);
        ((ImageView) this.nameLayout.findViewById(com.evderen.mmj.seller.R.id.ivEdit)).setVisibility(View.GONE);
        addView(this.nameLayout);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP; e.g. 10dp at density 2 returns 20.0.
     */
    public final float dpToPx(float f) {
        return TypedValue.applyDimension(1, f, getResources().getDisplayMetrics());
    }

    /**
     * Returns the dimension in whole pixels, truncated by getDimensionPixelOffset.
     */
    public final int dimenToPx(int i) {
        return getResources().getDimensionPixelOffset(i);
    }

    /**
     * Replaces the type label row with one styled label per string; a null or empty list leaves
     * the existing labels in place.
     */
    public final void setTypeLabels(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.typeLabels.removeAllViews();
        int i = 0;
        while (i < list.size()) {
            MyTextView myTextView = new MyTextView(new ContextThemeWrapper(this.context, com.evderen.mmj.seller.R.style.TextView_Theme12), 2);
            myTextView.setPadding((int) dpToPx(10.0f), (int) dpToPx(-3.5f), (int) dpToPx(10.0f), (int) dpToPx(5.0f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_label_height));
            // Each label after the first gets a left margin so the labels are spaced apart; the
            // first sits flush at the start.
            if (i != 0) {
                layoutParams.setMargins(dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_label_padding), 0, 0, 0);
            }
            myTextView.setLayoutParams(layoutParams);
            myTextView.setText((CharSequence) list.get(i));
            this.typeLabels.addView(myTextView);
            i++;
        }
    }

    /**
     * Reaches through ScrollContainer, ContentWrapper and HeaderContent to the web view created in
     * HeaderContent's constructor.
     */
    public WebView getInnerWebView() {
        return scrollContainer.content.content.webView;
    }

    public int getScrollViewScrollY() {
        return this.scrollContainer.getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean flag = true;
        switch (event.getAction()) {
            // Any other action ends the touching state and uses the default interception.
            default:
                touching = false;
                flag = super.onInterceptTouchEvent(event);
                break;
            // Records the start point and sets touching without intercepting, so the children
            // still receive the down event.
            case 0: // '\0'
                touching = true;
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                return super.onInterceptTouchEvent(event);
            case 2: // '\002'
                // The last position is updated on every move, so dX and dY are per-event deltas.
                float touchX = event.getX();
                float touchY = event.getY();
                float dX = touchX - lastTouchX;
                float dY = touchY - lastTouchY;
                lastTouchX = touchX;
                lastTouchY = touchY;
                if (Math.abs(dY) > Math.abs(dX)) {
                    float scrollContainerY = scrollContainer.getY();
                    int scrollContainerScrollY = scrollContainer.getScrollY();
                    // Intercepts only a mostly vertical downward move while the inner scroll is at
                    // its top and the container has not reached maxHeaderScrollY; e.g. dY 8, dX 2,
                    // scrollY 0 and container Y 100 with a limit of 232 intercepts.
                    if (dY > 0.0F && scrollContainerScrollY == 0 && scrollContainerY < maxHeaderScrollY)
                        return true;
                }
                flag = super.onInterceptTouchEvent(event);
                break;
            case 1: // '\001'
            case 3: // '\003'
                // On release or cancel, flag stays true while the container is pulled down (Y >
                // 0), so the event is taken and onTouchEvent animates everything back.
                touching = false;
                if (scrollContainer.getY() <= 0.0F)
                    flag = super.onInterceptTouchEvent(event);
                break;
        }
        return flag;
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
    }

    @Override
    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // m is 38.2% of the measured height, and every position below derives from it. For a
        // 1000px view with a 150px header bar, m = 382, so the pull-down limit is 232, contentTopY
        // is 1146, the identity labels sit at 167.125, the type labels at 257.85 and the collapsed
        // name bar at 71.625.
        int m = (int) (viewHeight * 0.382F);
        scrollLimit = m - headerHeight;
        contentTopY = m * 3;
        maxHeaderScrollY = scrollLimit;
        identityLabels.setY(m * 175 / 400F);
        typeLabels.setY(m * 270 / 400F);
        nameCollapsedY = m * 75 / 400F;
        // The name bar is reset only when the content is unscrolled, so re-measuring while
        // scrolled does not undo its expanded position.
        if (scrollContainer.getScrollY() == 0)
            nameLayout.setY(nameCollapsedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = event.getAction();
        switch (i) {
            case 1: // '\001'
            case 3: // '\003'
                float f2 = scrollContainer.getY();
                // With Y at 0 or below there is no pull-down to undo, and the event goes to the
                // default handler.
                if (f2 > 0.0F) {
                    // Spring the pulled-down content and headers back to their resting positions
                    ObjectAnimator objectanimator = ObjectAnimator.ofFloat(scrollContainer, "y", new float[]{f2, 0.0F}).setDuration(200L);
                    objectanimator.setInterpolator(new DecelerateInterpolator());
                    objectanimator.start();
                    objectanimator = ObjectAnimator.ofFloat(nameLayout, "y", new float[]{nameLayout.getY(), nameCollapsedY}).setDuration(200L);
                    objectanimator.setInterpolator(new DecelerateInterpolator());
                    objectanimator.start();
                    objectanimator = ObjectAnimator.ofFloat(topLayout, "y", new float[]{topLayout.getY(), 0.0F}).setDuration(200L);
                    objectanimator.setInterpolator(new DecelerateInterpolator());
                    objectanimator.start();
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            // Records the start point so the first move yields a correct delta.
            case 0: // '\0'
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return super.onTouchEvent(event);
            case 2: // '\002'
                float touchX = event.getX();
                float touchY = event.getY();
                float dX = touchX - lastTouchX;
                float dY = touchY - lastTouchY;
                lastTouchX = touchX;
                lastTouchY = touchY;
                // Drags the container by the rounded vertical delta for a mostly vertical downward
                // move while it is within maxHeaderScrollY, clamping at that limit; e.g. Y 220, dY
                // 30 and a limit of 232 give newY 232.
                float scrollViewY = scrollContainer.getY();
                if (Math.abs(dY) > Math.abs(dX)) {
                    float newY = Math.round(dY) + scrollViewY;
                    if (dY > 0.0F && scrollViewY <= (float) maxHeaderScrollY) {
                        if (newY > (float) maxHeaderScrollY)
                            newY = maxHeaderScrollY;
                        scrollContainer.setY(newY);
                        // The top layout and name bar move by the raw dY only when the container
                        // actually moved down, so they stay put once it is pinned at the limit.
                        if (dY > 0.0F && newY > scrollViewY) {
                            topLayout.setY(topLayout.getY() + dY);
                            nameLayout.setY(nameLayout.getY() + dY);
                        }
                        return true;
                    }
                }
            // A move that is not a handled downward drag falls through from case 2 to here.
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setBackOnClickListener(OnClickListener onclicklistener) {
        backButton.setOnClickListener(onclicklistener);
    }

    public void setHeaderImageOnClickListener(OnClickListener onclicklistener) {
        if (null != scrollContainer) {
            scrollContainer.content.content.headerImage.setOnClickListener(onclicklistener);
        }
    }

    /**
     * A null URI is ignored and the current images stay. Otherwise the URI is stored, because
     * HeaderContent's constructor reads this field. It is then loaded twice through Fresco: a
     * small request for the round avatar and a large request with a postprocessor for the
     * background header image.
     */
    public void setHeaderImageUri(Uri uri) {
        if(null == uri) return;
        headerImageUri = uri;
        int i;
        int j;
        if (null != scrollContainer) {
            // The avatar is decoded at 10dp x 8 per side; at density 2 that is 20 x 8 = 160px.
            i = (int) dpToPx(10.0F) * 8;
            j = (int) dpToPx(10.0F) * 8;
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(i, j)).setLocalThumbnailPreviewsEnabled(true).build();
            // Passing the old controller lets Fresco reuse it rather than build a fresh one.
            AbstractDraweeController abstractdraweecontroller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(scrollContainer.content.content.headerImage.getController())).setImageRequest(request).build();
            scrollContainer.content.content.headerImage.setController(abstractdraweecontroller);
        }
        if (null != headerImageView) {
            OtherBlurPostprocessor postprocessor = new OtherBlurPostprocessor(this);
            // The background is decoded at 50dp x 8 per side, e.g. 800px at density 2, and is
            // processed by an OtherBlurPostprocessor given this view.
            i = (int) dpToPx(50F) * 8;
            j = (int) dpToPx(50F) * 8;
            ImageRequest imagerequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(i, j)).setPostprocessor(postprocessor).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(imagerequest).setOldController(headerImageView.getController()).build();
            headerImageView.setController(controller);
        }
    }

    public void setIdentityUpdateListener(OnClickListener onclicklistener) {
        identityLabels.setOnClickListener(onclicklistener);
    }

    public void setPersonalStatementText(String s) {
        // A null statement is ignored; the text is kept in personalStatement, which
        // HeaderContent's constructor also reads.
        if (null == s) {
            return;
        }
        personalStatement = s;
        if (null != scrollContainer) {
            scrollContainer.content.content.statementText.setText(personalStatement);
        }
    }

    public void setScrollViewScrollY(int i) {
        scrollContainer.setScrollY(i);
    }

    public void setShareOnClickListener(OnClickListener onclicklistener) {
        shareButton.setOnClickListener(onclicklistener);
    }

    public void setTypeUpdateListener(OnClickListener onclicklistener) {
        typeLabels.setOnClickListener(onclicklistener);
    }

    public void setUserName(String s) {
        nameText.setText(s);
    }

    /**
     * Loads the URL into the web view inside HeaderContent.
     */
    public void setWebUrl(String s) {
        if (null != scrollContainer) {
            scrollContainer.content.content.webView.loadUrl(s);
        }
    }

    public void setWebViewVisibility(int i) {
        // Showing the container always resets it to the top.
        if (i == View.VISIBLE) {
            scrollContainer.setScrollY(0);
        }
        scrollContainer.setVisibility(i);
    }

    /**
     * Single child of the ScrollContainer; it places HeaderContent below a gap and sizes itself so
     * the scroll range covers the gap, the avatar, the statement and a screen's height of web
     * view.
     */
    public final class ContentWrapper extends ViewGroup {
        public ContentWrapper(Context context) {
            this(context, null);
        }

        private ContentWrapper(Context content, AttributeSet attrset) {
            this(content, null, 0);
        }

        private ContentWrapper(Context context, AttributeSet attrs, int i) {
            super(context, attrs, 0);
            setWillNotDraw(false);
            content = new HeaderContent(context);
            addView(content);
        }

        public HeaderContent content;

        @Override
        protected final void onLayout(boolean flag, int i, int j, int k, int l) {
            int i1 = 0;
            for (int j1 = getChildCount(); i1 < j1; i1++) {
                View view = getChildAt(i1);
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        }

        @Override
        protected final void onMeasure(int i, int j) {
            super.onMeasure(i, j);
            // Without a parent there is nothing to size against, so the default measure stands.
            if (getParent() == null) {
                return;
            }
            int k = ((View) getParent()).getMeasuredWidth();
            int l = ((View) getParent()).getMeasuredHeight() - headerHeight;
            // i1 is the gap above HeaderContent: 38.2% of the parent height minus the bottom bar,
            // less the header bar. With a 1000px parent, a 150px header and a 100px bottom bar, l
            // = 850 and i1 = (int)(0.382 x 900) - 150 = 193.
            int i1 = (int) (0.382F * (float) (headerHeight + l - bottomNavHeight)) - headerHeight;
            // Once the offset passes the gap plus the avatar and statement rows, scrolling goes to
            // the web view; with 300px of extra height, maxScrollY = 493.
            maxScrollY = contentExtraHeight + i1;
            // The total height is the gap, the extra rows and a full viewport below the header,
            // e.g. 193 + 300 + 850 = 1343.
            int j1 = i1 + contentExtraHeight + l;
            content.setLeft(0);
            content.setTop(i1);
            content.setRight(k);
            content.setBottom(j1);
            // Measures HeaderContent at most k by l + contentExtraHeight; 0x80000000 is
            // MeasureSpec.AT_MOST.
            content.measure(android.view.View.MeasureSpec.makeMeasureSpec(k, 0x80000000), android.view.View.MeasureSpec.makeMeasureSpec(l + contentExtraHeight, 0x80000000));
            // resolveSize reconciles the wanted height with the spec the ScrollView passes down.
            setMeasuredDimension(k, resolveSize(j1, j));
        }
    }


    /**
     * A ScrollView for the content column that intercepts a drag only when its gesture rule
     * allows, leaving other drags to the web view, and moves the name bar as its offset crosses
     * the thresholds.
     */
    public final class ScrollContainer extends ScrollView {
        public ScrollContainer(Context context) {
            this(context, null);
        }

        private ScrollContainer(Context context, AttributeSet attrset) {
            this(context, null, 0);
        }

        private ScrollContainer(Context context, AttributeSet attributeset, int i) {
            super(context, attributeset, 0);
            setWillNotDraw(false);
            setFocusable(true);
            setFocusableInTouchMode(true);
            // Over-scroll mode 2 is OVER_SCROLL_NEVER, so there is no edge glow; 0x40000 is
            // FOCUS_AFTER_DESCENDANTS.
            setOverScrollMode(2);
            setDescendantFocusability(0x40000);
            gestureDetector = new GestureDetector(context, new ScrollGestureListener());
            setFadingEdgeLength(0);
            android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
            content = new ContentWrapper(context);
            content.setLayoutParams(layoutparams);
            addView(content);
            // Queues a ScrollToTopRunnable for this container to run on the main looper after
            // construction, rather than running it inside the constructor.
            post(new ScrollToTopRunnable(this));
        }

        private GestureDetector gestureDetector;
        public ContentWrapper content;

        final class ScrollGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
            @Override
            public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
                // distanceY (f1) is positive when the finger moves up. The scroll is claimed only
                // if vertical movement dominates, if an upward finger move still has room below
                // maxScrollY, and if a downward finger move finds the web view at its own top.
                // E.g. at scrollY 493 with maxScrollY 493, an upward swipe returns false and the
                // web view scrolls instead.
                return Math.abs(f1) > Math.abs(f) && (f1 <= 0.0F || getScrollY() < maxScrollY) && (f1 >= 0.0F || content.content.webView.getScrollY() <= 0);
            }

            ScrollGestureListener() {
                super();
            }
        }

        @Override
        public final boolean onInterceptTouchEvent(MotionEvent motionevent) {
            // Intercepts only when the ScrollView would and the detector's listener returned true
            // for this event; SimpleOnGestureListener.onDown returns false, so a down event is
            // never intercepted here.
            return super.onInterceptTouchEvent(motionevent) && gestureDetector.onTouchEvent(motionevent);
        }

        @Override
        protected final void onScrollChanged(int i, int j, int k, int l) {
            super.onScrollChanged(i, j, k, l);
            // When the offset grows (j > l) to at least scrollThresholdDown while a finger is down
            // and the name bar sits exactly at nameCollapsedY, it animates to nameExpandedY over
            // 200 ms. The 0.1px nudge first makes the equality fail, so later scroll events during
            // the animation start no second one.
            if (touching && j - l > 0 && j >= scrollThresholdDown && nameLayout.getY() == nameCollapsedY) {
                nameLayout.setY(nameLayout.getY() + 0.1F);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(nameLayout, "y", new float[]{nameLayout.getY(), nameExpandedY});
                objectAnimator.setDuration(200L);
                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.start();
            } else if (touching && j - l < 0 && j <= scrollThresholdUp && nameLayout.getY() == nameExpandedY) {
                nameLayout.setY(nameLayout.getY() - 0.1F);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(nameLayout, "y", new float[]{nameLayout.getY(), nameCollapsedY});
                objectAnimator.setDuration(200L);
                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.start();
            }
        }
    }

    /**
     * Lays out the round avatar, the personal statement row and the web view in a column, and
     * paints a white backdrop behind them.
     */
    public final class HeaderContent extends ViewGroup {
        public HeaderContent(Context context) {
            this(context, null);
        }

        private HeaderContent(Context context, AttributeSet attrset) {
            this(context, null, 0);
        }

        private HeaderContent(Context context, AttributeSet attrset, int i) {
            super(context, attrset, 0);
            setWillNotDraw(false);
            paint = new Paint();
            paint.setColor(getResources().getColor(com.evderen.mmj.seller.R.color.white));
            paint.setAntiAlias(true);
            GenericDraweeHierarchyBuilder genericdraweehierarchybuilder = new GenericDraweeHierarchyBuilder(getResources());
            BitmapDrawable bitmapdrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.evderen.mmj.seller.R.mipmap.no_picture));
            RoundingParams roundingparams = RoundingParams.asCircle();
            // The avatar is a circle with a white border of user_center_image_border, showing a
            // center-cropped local placeholder bitmap until the image loads and then fitting the
            // image inside.
            roundingparams.setBorder(getResources().getColor(com.evderen.mmj.seller.R.color.white), dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_image_border));
            GenericDraweeHierarchy genericdraweehierarchy = genericdraweehierarchybuilder.setFadeDuration(200).setRoundingParams(roundingparams).setPlaceholderImage(bitmapdrawable, ScalingUtils.ScaleType.CENTER_CROP).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setBackground(new ColorDrawable(getResources().getColor(com.evderen.mmj.seller.R.color.white))).build();
            headerImage = new SimpleDraweeView(context);
            headerImage.setHierarchy(genericdraweehierarchy);
            headerImage.setId(com.evderen.mmj.seller.R.id.user_center_image);
            addView(headerImage);
            // Applies an avatar URI or statement already stored in the outer view when this is
            // constructed.
            if (null != headerImageUri) {
                headerImage.setImageURI(headerImageUri);
            }
            statementView = LayoutInflater.from(context).inflate(com.evderen.mmj.seller.R.layout.view_user_center_personal_statement, null);
            statementView.setId(com.evderen.mmj.seller.R.id.user_center_personal_statement);
            ImageView rightImage = (ImageView) statementView.findViewById(com.evderen.mmj.seller.R.id.ivRight);
            ImageView leftImage = (ImageView) statementView.findViewById(com.evderen.mmj.seller.R.id.ivLeft);
            statementText = (MyTextView) statementView.findViewById(com.evderen.mmj.seller.R.id.tvInfo);
            // Text changes are reported to an OtherClearButtonTextWatcher that holds the row's two
            // side images.
            statementText.addTextChangedListener(new OtherClearButtonTextWatcher(this, rightImage, leftImage));
            addView(statementView);
            if (null != personalStatement) {
                statementText.setText(personalStatement);
            }
            webView = new HtmlAllDrawWebView(context);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setVerticalScrollBarEnabled(false);
            // No edge glow and a white background, matching the white area painted in onDraw.
            webView.setBackgroundColor(-1);
            addView(webView);
            return;
        }

        Paint paint;
        SimpleDraweeView headerImage;
        View statementView;
        MyTextView statementText;
        public CustomWebView webView;

        @Override
        protected final void onDraw(Canvas canvas) {
            // Fills, with the white paint, a circle centred horizontally at contentTopY +
            // imageRadius with radius contentTopY, plus a rectangle from contentTopY to the
            // bottom, before the children draw.
            canvas.drawCircle((float) (viewWidth / 2), (float) (contentTopY + imageRadius), contentTopY, paint);
            canvas.drawRect(0.0F, contentTopY, viewWidth, getHeight(), paint);
            super.onDraw(canvas);
        }

        @Override
        protected final void onLayout(boolean flag, int i, int j, int k, int l) {
            int i1 = 0;
            for (int j1 = getChildCount(); i1 < j1; i1++) {
                View view = getChildAt(i1);
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        }

        @Override
        protected final void onMeasure(int i, int j) {
            // Stacks the children by setting bounds directly: a square avatar of
            // user_center_image_width centred at the top, the statement row of
            // user_center_personal_statement_height below it, and the web view from there to the
            // measured bottom. E.g. a width of 720 and a 160px image put the avatar at 280..440.
            super.onMeasure(i, j);
            int k = getMeasuredHeight();
            i = getMeasuredWidth();
            j = dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_image_width);
            headerImage.setLeft((i - j) / 2);
            headerImage.setTop(0);
            headerImage.setRight(headerImage.getLeft() + j);
            headerImage.setBottom(j);
            j = dimenToPx(com.evderen.mmj.seller.R.dimen.user_center_personal_statement_height);
            statementView.setLeft(0);
            statementView.setTop(headerImage.getBottom());
            statementView.setRight(i);
            statementView.setBottom(statementView.getTop() + j);
            // Only the statement row is measured here, at most the full width by its fixed height.
            statementView.measure(android.view.View.MeasureSpec.makeMeasureSpec(i, 0x80000000), android.view.View.MeasureSpec.makeMeasureSpec(j, 0x80000000));
            webView.setLeft(0);
            webView.setTop(statementView.getBottom());
            webView.setRight(i);
            webView.setBottom(k);
        }

    }

}
