/*
 * A bottom share panel with four rows: Weibo, WeChat friends, WeChat Moments and QZone. showShare
 * initialises ShareSDK, stores the ShareBean and shows the dialog. onCreate binds the rows,
 * buttons and animations, and onStart fades the background in and brings the rows in one by one,
 * 100 ms apart, through the Enter runnables. A button click closes the dialog, builds ShareParams
 * for that platform from the bean, checks that the client app is installed and calls share.
 * Results return through ShareActionListener into ShareResultHandler. Tapping the background or
 * pressing back plays the exit runnables and a 500 ms fade, and the fade's end listener closes the
 * dialog.
 */
package com.evderen.mmj.seller.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.ShareBean;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;

public final class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for SDK setup, package checks and toasts. ShareResultHandler also reads it for strings
     * and toasts.
     */
    Activity activity;
    LinearLayout wechatLayout;//分享出去的微信布局
    LinearLayout wechatMomentsLayout;//分享出去的朋友圈布局
    LinearLayout sinaLayout;//分享出去的微博布局
    LinearLayout qzoneLayout;//分享出去的Qzone布局
    private RelativeLayout backgroundLayout;//背景布局


    //动画
    AnimationSet wechatEnterAnimation;//分享微信动画效果
    //动画
    AnimationSet wechatMomentsEnterAnimation;//分享朋友圈动画效果
    //动画
    AnimationSet sinaEnterAnimation;//分享微博动画效果
    //动画
    AnimationSet qzoneEnterAnimation;//分享空间动画效果
    //返回动画
    AnimationSet wechatExitAnimation;//分享微信动画效果
    //返回动画
    AnimationSet wechatMomentsExitAnimation;//分享朋友圈动画效果
    //返回动画
    AnimationSet sinaExitAnimation;//分享微博动画效果
    //返回动画
    AnimationSet qzoneExitAnimation;//分享空间动画效果

    private ImageButton wechatButton;  // 分享到微信
    private ImageButton wechatMomentsButton; // 分享到朋友圈
    private ImageButton sinaButton; // 分享到微博
    private ImageButton qzoneButton;  // 分享到空间


    private String platformName; //分享的平台的名称
    private ShareBean shareBean; //分享内容的实体类，分享之前将内容的标题、图标地址、描述、跳转URL写入该实体类中
    /**
     * ShareResultHandler sets this to true on a successful share. Nothing in this class sets it
     * back to false.
     */
    boolean shared = false;// 是否分享成功


    private int shareType;// 分享的类型，1为空间，2为微博，3为朋友圈，4为微信
    /**
     * One listener instance is shared by all four platforms, so every result goes to the same
     * handler.
     */
    private PlatformActionListener actionListener = new ShareActionListener(this);

    //分享后的回调函数处理
    Handler handler = new ShareResultHandler(this);

    /**
     * Applies the ShareDialogStyle theme. The shareType argument is not stored.
     */
    public ShareDialog(Activity context, int shareType) {
        super(context, R.style.ShareDialogStyle);
        this.activity = context;
    }

    /**
     * Needs onCreate to have run, because the rows and exit animations are assigned there.
     */
    private void playExitAnimations() {

        // The Weibo row leaves at once, and WeChat, Moments and QZone follow at 100, 200 and 300
        // ms. Each runnable attaches its exit set and hides its row.
        new Handler().postDelayed(new SinaExitRunnable(this), 0);
        new Handler().postDelayed(new WechatExitRunnable(this), 100);
        new Handler().postDelayed(new WechatMomentsExitRunnable(this), 200);
        new Handler().postDelayed(new QzoneExitRunnable(this), 300);

        // Calls start on all four exit sets right away. The runnables attach them to the rows
        // later.
        sinaExitAnimation.start();
        wechatExitAnimation.start();
        wechatMomentsExitAnimation.start();
        qzoneExitAnimation.start();
    }

    /**
     * Fades backgroundLayout from opaque to transparent over 500 ms. The dialog is closed by
     * ShareAnimationListener when the fade ends, not here.
     */
    private void fadeOutAndDismiss() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(backgroundLayout, "alpha", 1.0f, 0.0f).setDuration(500);
        fadeOut.addListener(new ShareAnimationListener(this));
        fadeOut.start();
    }

    /**
     * Initialises the SDK before showing the dialog, so it is ready before any button can be
     * pressed. With a null bean, every share button only closes the dialog.
     */
    public final void showShare(ShareBean shareBean) {

        // 初始化接口
        ShareSDK.initSDK(activity);
        this.shareBean = shareBean;
        show();
    }

    @Override
    public final void onClick(View sender) {
        // Dispatches on the id of the clicked view. Ids with no case are ignored.
        switch (sender.getId()) {
            case R.id.ibtn_sina:
                //在点击之后就应该直接消除弹框了
                dismiss();
                // Codes follow the field comment: 2 is Weibo here.
                shareType = 2;
                // 分享到新浪微博
                if (shareBean != null) {
                    // Weibo receives a single text made of the title and the URL joined with no
                    // separator: "A" + "B" gives "AB". An image is attached only when pic is
                    // non-empty.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setText(shareBean.getTitle() + shareBean.getUrl());
                    if (!TextUtils.isEmpty(shareBean.getPic())) {
                        sp.setImageUrl(shareBean.getPic());
                    }
                    // The install check runs after the params are built. If the app is missing,
                    // the toast shows and break leaves the switch without sharing, while the
                    // dialog is already closed.
                    if (!AppUtils.isPackageInstalled(activity, "com.sina.weibo")) {
                        ToastUtil.showColoredToast(activity, "您还没有安装微博客户端", 3);
                        break;
                    }
                    platformName = "weibo";
                    Platform weibo = ShareSDK.getPlatform(activity,
                            SinaWeibo.NAME);
                    // The listener must be attached before share, otherwise the result would not
                    // reach the handler.
                    weibo.setPlatformActionListener(actionListener);
                    weibo.share(sp);
                }

                break;
            case R.id.ibtn_wechat:
                //在点击之后就应该直接消除弹框了
                dismiss();
                shareType = 4;
                // 分享到微信好友
                if (shareBean != null) {
                    // WeChat friends get a web-page card with the title, the description as text,
                    // and the URL as its link.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(shareBean.getTitle());
                    sp.setText(shareBean.getDesc());
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl(shareBean.getUrl());
                    if (!TextUtils.isEmpty(shareBean.getPic())) {
                        sp.setImageUrl(shareBean.getPic());
                    }

                    // Both WeChat targets check for the same client package.
                    if (!AppUtils.isPackageInstalled(activity, "com.tencent.mm")) {
                        ToastUtil.showColoredToast(activity, "您还没有安装微信客户端", 3);
                        break;
                    }
                    platformName = "weixin";
                    Platform weixin = ShareSDK.getPlatform(activity,
                            Wechat.NAME);
                    weixin.setPlatformActionListener(actionListener);
                    weixin.share(sp);
                }
                break;
            // Moments builds the same params as WeChat friends. Only the target platform differs.
            case R.id.ibtn_wechat0:
                dismiss();
                shareType = 3;
                // 分享朋友圈
                if (shareBean != null) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(shareBean.getTitle());
                    sp.setText(shareBean.getDesc());
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl(shareBean.getUrl());
                    if (!TextUtils.isEmpty(shareBean.getPic())) {
                        sp.setImageUrl(shareBean.getPic());
                    }
                    if (!AppUtils.isPackageInstalled(activity, "com.tencent.mm")) {
                        ToastUtil.showColoredToast(activity, "您还没有安装微信客户端", 3);
                        break;
                    }
                    platformName = "friendcircle";
                    Platform wechatMom = ShareSDK.getPlatform(activity,
                            WechatMoments.NAME);
                    wechatMom.setPlatformActionListener(actionListener);
                    wechatMom.share(sp);
                }
                break;
            case R.id.ibtn_qzone:
                //在点击之后就应该直接消除弹框了
                dismiss();
                shareType = 1;
                // 分享到QQ空间
                if (shareBean != null) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(shareBean.getTitle());
                    // An empty description is replaced with a single space, so QZone always
                    // receives some text.
                    if (TextUtils.isEmpty(shareBean.getDesc())) {
                        sp.setText(" ");
                    } else {
                        sp.setText(shareBean.getDesc());
                    }
                    // For QZone, the link goes through setTitleUrl rather than setUrl.
                    sp.setTitleUrl(shareBean.getUrl());
                    if (!TextUtils.isEmpty(shareBean.getPic())) {
                        sp.setImageUrl(shareBean.getPic());
                    }
                    // Either of the two QQ packages is enough. The toast shows only when both are
                    // missing.
                    if (!AppUtils.isPackageInstalled(activity, "com.tencent.mobileqq")
                            && !AppUtils.isPackageInstalled(activity, "com.tencent.mobileqqi")) {
                        ToastUtil.showColoredToast(activity, "您还没有安装手机QQ客户端", 3);
                        break;
                    }
                    platformName = "qqzone";
                    Platform qzone = ShareSDK.getPlatform(activity,
                            QZone.NAME);
                    qzone.setPlatformActionListener(actionListener);
                    qzone.share(sp);
                }
                break;
            // Closes at once, with no exit animation or fade.
            case R.id.ll_bottom:// 取消掉弹出框
                dismiss();
                break;
            // Here closing waits for the 500 ms fade, so the row exit animations have time to
            // play.
            case R.id.re_share://点击背景取消Dialog的效果
                //先处理其他组件的动画效果。然后再处理背景层动画效果
                playExitAnimations();
                fadeOutAndDismiss();
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.ppw_issue);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        wechatMomentsLayout = (LinearLayout) findViewById(R.id.ll_wechat0);
        sinaLayout = (LinearLayout) findViewById(R.id.ll_sina);
        qzoneLayout = (LinearLayout) findViewById(R.id.ll_qzone);
        sinaButton = (ImageButton) findViewById(R.id.ibtn_sina);
        sinaButton.setOnClickListener(this);
        qzoneButton = (ImageButton) findViewById(R.id.ibtn_qzone);
        qzoneButton.setOnClickListener(this);
        wechatButton = (ImageButton) findViewById(R.id.ibtn_wechat);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton = (ImageButton) findViewById(R.id.ibtn_wechat0);
        wechatMomentsButton.setOnClickListener(this);

        backgroundLayout = (RelativeLayout) findViewById(R.id.rlBg);

        // Each row loads its own AnimationSet, because loadAnimation inflates a new instance on
        // every call. The cast requires the XML root to be a set.
        wechatEnterAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_in);
        wechatMomentsEnterAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_in);
        sinaEnterAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_in);
        qzoneEnterAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_in);

        wechatExitAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_out);
        wechatMomentsExitAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_out);
        sinaExitAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_out);
        qzoneExitAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_out);

        // These two views share this onClick with the share buttons.
        findViewById(R.id.ll_bottom).setOnClickListener(this);
        findViewById(R.id.re_share).setOnClickListener(this);
        // 设置window的各种样式
        Activity activity = this.activity;
        WindowManager.LayoutParams pLp; //Dialog的大小
        DisplayMetrics metric = new DisplayMetrics();
        //可用的显示大小
        Rect rect = new Rect();
        Window window = this.getWindow();
        pLp = window.getAttributes();
        // Reads the default display's metrics to get the screen width in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        //获取Activity可见区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Writes full height and screen width into the params object returned by getAttributes.
        pLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //设置Dialog的宽度
        pLp.width = metric.widthPixels;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the same exit sequence as tapping the background. Other keys keep the default
        // behaviour.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键的时候也应该回退所有弹窗
            playExitAnimations();
            fadeOutAndDismiss();
            // Returns false and does not call super for back, so Dialog's own back-key handling is
            // skipped on this press.
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Runs each time the dialog starts, fading the background in over 500 ms.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(backgroundLayout, "alpha", 0.0f, 1.0f).setDuration(500);
        fadeIn.start();

        // The rows enter in the same 0, 100, 200 and 300 ms order as they exit. Each runnable
        // attaches its enter set and makes its row visible.
        new Handler().postDelayed(new SinaEnterRunnable(this), 0);
        new Handler().postDelayed(new WechatEnterRunnable(this), 100);
        new Handler().postDelayed(new WechatMomentsEnterRunnable(this), 200);
        new Handler().postDelayed(new QzoneEnterRunnable(this), 300);

        // Calls start on all four enter sets right away. The runnables attach them to the rows
        // later.
        sinaEnterAnimation.start();
        wechatEnterAnimation.start();
        wechatMomentsEnterAnimation.start();
        qzoneEnterAnimation.start();
    }

    @Override
    public final void show() {
        super.show();
    }
}
