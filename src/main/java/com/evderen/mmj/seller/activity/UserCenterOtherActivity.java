/*
 * Shows another user's profile page. onCreate reads the "uid" extra, builds a
 * UserCenterOtherContentView whose inner web view gets a bridge client and the API headers, and
 * requests the user info. onDataLoaded and onDataError choose a branch by request path: user info
 * is stored and a UserCenterRefreshTask is posted on the content view 500 ms later, while friend,
 * share-user and share-data replies give toasts or open the share dialog. bindUserInfo fills the
 * header, labels and feed URL, attaches the click listeners, and tags the friend button so that
 * onClick can choose between sharing the user and adding a friend. Requests that the page makes
 * through the JavaScript bridge come back through onLocalData and onLocalError to the same web
 * client.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionLocalWebViewClient;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.IdentifyOrHobbyBean;
import com.evderen.mmj.seller.model.ShareBean;
import com.evderen.mmj.seller.model.ShareInfoResult;
import com.evderen.mmj.seller.model.UserInfoResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.AssetLoader;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.ShareDialog;
import com.evderen.mmj.seller.view.UserCenterOtherContentView;
import com.stats.analytics.AnalyticsAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class UserCenterOtherActivity extends BaseNetActivity implements View.OnClickListener {

    /**
     * Page name passed to AnalyticsAgent in onResume and onPause.
     */
    private final String tag = "UserCenterOtherActivity";

    /**
     * Created in onCreate; onLocalData and onLocalError dereference it, so bridge results must not
     * arrive before onCreate has run.
     */
    private UserCenterWebViewClient webClient;

    private LinearLayout contentLayout;

    /**
     * Hidden (GONE) on your own profile or when there is no uid, INVISIBLE while data loads, and
     * made VISIBLE by bindUserInfo for another user.
     */
    private RelativeLayout bottomButtons;
    private LoadingView loadingView;

    /**
     * Stays null if its constructor throws in onCreate; every use below checks for null first.
     */
    private ShareDialog shareDialog;

    /**
     * Target user's id, read from the intent extra "uid" and sent with every request this screen
     * makes.
     */
    private String uid;
    /**
     * Last avatar URL shown; it lets bindUserInfo skip reloading an unchanged image and is the
     * picture given to the full-screen viewer.
     */
    private String avatarUrl;

    /**
     * Set only after a successful /app/userinfo/get response with non-null data.
     */
    private UserInfoResult.UserInfo userInfo;
    /**
     * Null until bindUserInfo runs; the send-message listener that reads user.nickname is attached
     * only after this is set.
     */
    private UserInfoResult.User user;
    public List<UserInfoResult.Identity> identities;
    public List<UserInfoResult.Hobby> hobbies;
    private List<IdentifyOrHobbyBean> identifyOrHobbies = new ArrayList<>();
    /**
     * Rebuilt from scratch on each bind, because bindUserInfo clears it first.
     */
    private ArrayList<String> hobbyNames = new ArrayList<>();
    private ArrayList<String> identityNames = new ArrayList<>();

    private UserCenterOtherContentView contentView;
    private MyTextView sendMessageButton;
    private MyTextView friendButton;

    private boolean pendingLoad = true;

    @Override
    protected final void onDataLoaded(String url, final BaseResult baseResult, Object tag) {
        // The loading view is hidden for every response, including ones whose path matches no
        // branch.
        loadingView.hide();

        if (AppUtils.equalsNotNull("/app/userinfo/get", url)) {

            UserInfoResult userInfoResult = (UserInfoResult) baseResult;
            // A null result or null data ends here, so nothing is bound and the page keeps its
            // empty content.
            if (userInfoResult == null || userInfoResult.data == null) {
                return;
            } else {
                userInfo = userInfoResult.data;

                // The refresh is deferred by 500 ms and runs on the UI thread through the content
                // view's message queue.
                contentView.postDelayed(new UserCenterRefreshTask(this), 500);
            }
        } else if (AppUtils.equalsNotNull("/app/friend/add", url)) {

            // Friend-add and share-user successes only show the server's message.
            ToastUtil.showColoredToast(this, baseResult.msg, 1);

        } else if (AppUtils.equalsNotNull("/app/feed/shareuser", url)) {
            ToastUtil.showColoredToast(this, baseResult.msg, 1);

        } else if (AppUtils.equalsNotNull("/app/share/getuserdata", url)) {
            ShareInfoResult shareInfoResult = (ShareInfoResult) baseResult;
            // Missing share data ends the share flow silently; the loading view is already hidden
            // above.
            if (shareInfoResult == null || shareInfoResult.data == null) {
                return;
            }
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(shareInfoResult.data.sharetitle);
            shareBean.setDesc(shareInfoResult.data.shareinfo);
            shareBean.setUrl(shareInfoResult.data.shareurl);
            shareBean.setPic(shareInfoResult.data.shareiconUrl);
            // If the dialog failed to construct in onCreate, the share data is fetched but nothing
            // is shown.
            if (null != shareDialog) {
                shareDialog.showShare(shareBean);
            }
        }
    }

    @Override
    protected final void onDataError(String url, ResultCode resultCode, BaseResult baseResult, Object tag) {
        loadingView.hide();

        if (AppUtils.equalsNotNull("/app/userinfo/get", url)) {

            // NORMAL_FAIL shows the server's own message from baseResult; any other code shows the
            // generic network-error string. The same rule is repeated for each path below.
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, baseResult.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/friend/add", url)) {

            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, baseResult.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }

        } else if (AppUtils.equalsNotNull("/app/feed/shareuser", url)) {

            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, baseResult.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        }

        if (AppUtils.equalsNotNull("/app/share/getuserdata", url)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, baseResult.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    protected final void onLocalData(String action, ResultCode resultCode, LinkedHashMap callbackData, Object extra) {
        // Requests that the page makes over the JavaScript bridge arrive under this action. The
        // result goes back to the web client together with the response callback carried in extra,
        // which must be a WVJBResponseCallback.
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            webClient.registerHandlerDealPostAppApiDataResult(resultCode, callbackData, (WVJBWebViewClient.WVJBResponseCallback) extra);
        }
    }

    @Override
    protected final void onLocalError(String action, ResultCode resultCode, LinkedHashMap callbackData, Object extra) {
        // Errors take the same route as results, so the page's callback is answered in both cases.
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            webClient.registerHandlerDealPostAppApiDataResult(resultCode, callbackData, (WVJBWebViewClient.WVJBResponseCallback) extra);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with ShareSDK.initSDK in onCreate.
        ShareSDK.stopSDK(this);
        // The reference is cleared only when the dialog was showing; a hidden dialog keeps its
        // reference.
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open share dialog and consumes the event (returns true); with no
        // dialog showing, default handling runs and the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != shareDialog && shareDialog.isShowing()) {
                shareDialog.dismiss();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        // Every key other than back goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the ShareDialog is created below.
        ShareSDK.initSDK(this);
        uid = getIntent().getStringExtra("uid");
        setContentView(R.layout.activity_user_center_other);

        try {
            // A construction failure is only logged, which leaves shareDialog null.
            shareDialog = new ShareDialog(this, R.style.ShareDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        bottomButtons = (RelativeLayout) findViewById(R.id.rlBottomButtons);
        sendMessageButton = (MyTextView) findViewById(R.id.tvBtnSendMessage);
        friendButton = (MyTextView) findViewById(R.id.tvBtnFriend);

        //只有别人的才能显示
        LocalCacheStore.getInstance(context);
        String localUid = LocalCacheStore.getString("uid", "");
        // Null uid or your own uid hides the buttons entirely. Another user's uid uses INVISIBLE,
        // which keeps the layout space reserved until bindUserInfo shows them.
        if (uid == null || localUid.equals(uid)) {
            bottomButtons.setVisibility(View.GONE);
        } else {

            bottomButtons.setVisibility(View.INVISIBLE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = new UserCenterOtherContentView(context);
        contentView.setLayoutParams(params);
        contentView.setBackOnClickListener(this);
        contentLayout.addView(contentView);

        HashMap<String, String> headerMap = ApiClient.getInstance(context)
                .getHeaders();

        // The client uses the activity's hashCode as its request tag, the same tag used for this
        // screen's API requests.
        webClient = new UserCenterWebViewClient(this, contentView.getInnerWebView(), hashCode());

        // attach the bridge client and the request headers to the inner web view
        if (contentView.scrollContainer != null) {
            // When scrollContainer is null the client is created but not attached, so its
            // onPageFinished never reveals the web view.
            contentView.scrollContainer.content.content.webView.setWebViewClient(webClient);
            contentView.scrollContainer.content.content.webView.setHeaderMap(headerMap);
        }

        // With a null or empty uid no request is sent and the loading view is never shown.
        if (!TextUtils.isEmpty(uid)) {
            loadingView.show();
            addRequest(ApiClient.getInstance(context).getUserInfo(hashCode(), uid, null, false));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(tag);
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
        AnalyticsAgent.onPause(this);
    }

    /**
     * Bridge-capable client for the embedded feed page; onPageStarted only delegates to the base
     * class.
     */
    final class UserCenterWebViewClient extends BaseRedirectionLocalWebViewClient {

        public UserCenterWebViewClient(Activity pActivity, WebView webView, int requestTag) {
            super(pActivity, webView, requestTag);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reveals the content view's web view each time a page finishes loading.
            UserCenterOtherActivity.this.contentView.setWebViewVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // Click ids come from the content view (back, share, header image) and from the two bottom
        // buttons.
        if (view.getId() == R.id.ivBack) {
            finish();
        } else if (view.getId() == R.id.ivShare) {
            loadingView.show();
            // The reply is tagged with this activity's hashCode and lands in the
            // /app/share/getuserdata branch of onDataLoaded or onDataError.
            ApiClient.getInstance(context).sendRequest(null, "/app/share/getuserdata", hashCode(),
                    new RequestParams().put("uid", uid), ShareInfoResult.class, false);
        } else if (view.getId() == R.id.tvBtnFriend) {
            loadingView.show();
            Object tag = view.getTag();
            // Tag 1 is set by bindUserInfo when user.isfriend is "1", so the button shares the
            // user; any other Integer (0) sends a friend request.
            if (null != tag && tag instanceof Integer) {
                if ((Integer) tag == 1) {
                    ApiClient.getInstance(context)
                            .shareUser(hashCode(), uid);
                } else {
                    ApiClient.getInstance(context)
                            .addFriend(hashCode(), uid);
                }
            }
        } else if (view.getId() == R.id.tvBtnSendMessage) {

            // user is non-null here because this listener is attached only inside bindUserInfo.
            RongIM.getInstance().startPrivateChat(this, uid, user.nickname);
        } else if (view.getId() == R.id.user_center_image) {
            ArrayList<String> headerList = new ArrayList<>();
            // The viewer always gets a one-element list; with no avatar bound yet, that element is
            // an empty string.
            if (avatarUrl != null) {
                headerList.add(avatarUrl);
            } else {
                headerList.add("");
            }
            Intent intent = new Intent(context, ShowMultiPictureActivity.class);
            intent.putExtra("imageUrlArray", headerList);
            startActivity(intent);
        }
    }

    /**
     * Precondition: userInfo has been set by a successful user-info response. The method copies
     * the account and its hobby and identity lists into fields, then fills the view.
     */
    final void bindUserInfo() {
        user = userInfo.account;
        hobbies = user.hobby;
        identities = user.identity;
        Uri uri = user.avatar != null ? Uri.parse(user.avatar) : null;
        // The header image reloads only when the avatar changes. For example, if avatarUrl is
        // "a.jpg" and the new avatar is "a.jpg", the reload is skipped; if the new avatar is
        // "b.jpg", it loads and avatarUrl becomes "b.jpg". A null avatar leaves the old image in
        // place.
        if (uri != null && (avatarUrl == null || !avatarUrl.equals(user.avatar))) {
            contentView.setHeaderImageUri(uri);
            avatarUrl = user.avatar;
        }
        // An empty or null signature leaves any previous statement text in place.
        if (!TextUtils.isEmpty(user.signature)) {
            contentView.setPersonalStatementText(user.signature);
        }
        contentView.setUserName(user.nickname);

        // Clearing first keeps repeated binds from duplicating names.
        hobbyNames.clear();
        identityNames.clear();
        for (int i = 0; i < hobbies.size(); i++) {
            hobbyNames.add(hobbies.get(i).hobbyname);
        }

        // one themed label per hobby, spaced after the first
        if (hobbyNames.size() != 0) {
            // Old labels are removed only when there is at least one hobby, so a user with no
            // hobbies keeps whatever labels were there before.
            contentView.identityLabels.removeAllViews();
            for (int i = 0; i < hobbyNames.size(); i++) {
                MyTextView labelView = new MyTextView(
                        new ContextThemeWrapper(contentView.context, R.style.TextView_Theme11), 2);
                // Padding is 10 dp left and right, -3.5 dp top and 5 dp bottom, each converted to
                // pixels and truncated to int.
                labelView.setPadding((int) contentView.dpToPx(10.0F), (int) contentView.dpToPx(-3.5F),
                        (int) contentView.dpToPx(10.0F), (int) contentView.dpToPx(5.0F));
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        contentView.dimenToPx(R.dimen.user_center_label_height));
                // Only labels after the first get a left margin; three hobbies give margins 0,
                // pad, pad.
                if (i != 0) {
                    labelParams.setMargins(contentView.dimenToPx(R.dimen.user_center_label_padding), 0, 0, 0);
                }
                labelView.setLayoutParams(labelParams);
                labelView.setText(hobbyNames.get(i));
                contentView.identityLabels.addView(labelView);
            }
        }

        for (int i = 0; i < identities.size(); i++) {
            identityNames.add(identities.get(i).identityname);
        }
        // Identity names go to the content view as one list instead of as individual views.
        contentView.setTypeLabels(identityNames);

        // Listeners are attached only after the data is bound, so the buttons cannot act on a null
        // user.
        contentView.setBackOnClickListener(this);
        contentView.setShareOnClickListener(this);
        contentView.setIdentityUpdateListener(this);
        contentView.setTypeUpdateListener(this);
        friendButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        contentView.setHeaderImageOnClickListener(this);

        //只有用户和其他人不为同一人时才能显示加好友
        LocalCacheStore.getInstance(context);
        // Bottom buttons become visible only when the viewed uid differs from the cached local
        // uid.
        if (!LocalCacheStore.getString("uid", "").equals(uid)) {
            bottomButtons.setVisibility(View.VISIBLE);
        }

        String baseUrl = AssetLoader.getInstance().getAssetUrl(context);
        // baseUrl is concatenated as is, so it must end with a path separator; for example, "x/"
        // and uid "42" give "x/myfeed_list.html?uid=42".
        String usercenterUrl = baseUrl + "myfeed_list.html?uid=" + uid;
        contentView.setWebUrl(usercenterUrl);

        // When isfriend is "1" the button is relabelled as sharing the friend card and tagged 1;
        // otherwise it keeps its layout text and is tagged 0.
        if (user.isfriend.equals("1")) {
            friendButton.setText(getString(R.string.share_friend_cards));
            friendButton.setTag(1);
        } else {
            friendButton.setTag(0);
        }
    }
}
