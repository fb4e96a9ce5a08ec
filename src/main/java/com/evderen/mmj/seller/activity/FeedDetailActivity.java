/*
 * Shows one feed entry and its comments: the feed's HTML is loaded into a web view, and that web
 * view sits as the header of a paged comment list. In onCreate, with a non-empty feed id, the
 * activity fires the detail request and the first comment-page request. Results come back through
 * onDataLoaded or onDataError and are told apart by their API path. loadState acts as a
 * one-at-a-time gate for comment loads and says whether a returned page replaces or extends rows.
 * The input field's tag holds the comment id being replied to, and null means a top-level comment;
 * onItemClick sets it and onClick reads it when posting.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.app.MyApp;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.adapter.CommentFeedAdapter;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.CommentFeedListResult;
import com.evderen.mmj.seller.model.FeedDetailResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.LoadMode;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.AssetLoader;
import com.evderen.mmj.seller.util.KeyboardUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.ConfirmDialog;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情
 */
public class FeedDetailActivity extends BaseNetActivity implements View.OnClickListener,
        WVJBWebViewClient.WVJBHandler, OnItemClickListener {
    private final String tag = "FeedDetailActivity";
    private TitleBarTheme titleBar;
    // webview
    private CustomWebView headerWebView;
    private LoadingView loadingView;
    /**
     * Request headers taken from ApiClient and passed to the header web view.
     */
    private HashMap<String, String> headerMap;
    private FeedWebViewClient webViewClient;
    // 动态id
    String feedId;
    // 评论
    private Pull2RefreshRecyclerView recyclerView;
    private CommentFeedAdapter commentAdapter;
    /**
     * Same list object given to the adapter; a refresh swaps it out, a load-more appends to it,
     * and onItemClick reads it by position.
     */
    private List<CommentFeedListResult.CommentFeedListData.RowsEntity> rows;
    // 评论布局
    private SimpleDraweeView avatarView;
    private String uid;
    // 评论区域
    private EditText commentInput;
    private ImageView sendButton;
    CheckBox issueDynamicCheck;
    ConfirmDialog confirmDialog;
    /**
     * Stops this activity instance from queuing the reply guide more than once, even if the
     * keyboard opens again.
     */
    private boolean guideShown;
    private FrameLayout commentMask;
    // Result
    private Intent resultIntent;
    // 页数索引
    int page = 1;
    // 状态
    private LoadMode loadState = LoadMode.INIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultIntent = new Intent();
        // get feed id
        feedId = getIntent().getStringExtra("feedid");
        LocalCacheStore.getInstance(context);
        uid = LocalCacheStore.getString("uid", "");

        setContentView(R.layout.activity_feed_detail);

        // init views.
        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);

        // Inflated with no parent because the adapter adds it as the list header further down.
        View header = LayoutInflater.from(this).inflate(R.layout.view_feed_detail_header, null);
        headerWebView = (CustomWebView) header.findViewById(R.id.webView);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        recyclerView = (Pull2RefreshRecyclerView) findViewById(R.id.rvListView);

        avatarView = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        LocalCacheStore.getInstance(context);
        avatarView.setImageURI(AppUtils.parseUri(LocalCacheStore.getString("avatar", "")));

        // comment input area.
        commentInput = (EditText) findViewById(R.id.etInputComment);
        // A null tag means the next send posts a top-level comment on the feed rather than a
        // reply.
        commentInput.setTag(null);
        sendButton = (ImageView) findViewById(R.id.ivSend);
        sendButton.setOnClickListener(this);
        issueDynamicCheck = (CheckBox) findViewById(R.id.cbIsIssueDynamic);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/fzxbsjw.TTF");
        issueDynamicCheck.setTypeface(typeface);

        commentMask = (FrameLayout) findViewById(R.id.flBgOnClick);
        commentMask.setOnClickListener(this);

        // set header.
        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.feed_detail), this);

        headerMap = ApiClient.getInstance(context).getHeaders();

        headerWebView.getSettings().setJavaScriptEnabled(true);
        // Gets this activity's hashCode(), the same id its own requests are sent with.
        webViewClient = new FeedWebViewClient(this, headerWebView, hashCode());
        headerWebView.setWebViewClient(webViewClient);
        headerWebView.setHeaderMap(headerMap);

        // listView setting.
        commentAdapter = new CommentFeedAdapter(this, null, this);
        commentAdapter.itemClickListener = this;
        commentAdapter.addHeaderView(header);
        recyclerView.setAdapter(commentAdapter);

        // Pull-to-refresh is off; load-more stays on until a comment page reports hasmore other
        // than "1".
        recyclerView.setCanRefresh(false);
        recyclerView.setCanLoadMore(true);
        recyclerView.setOnLoadMoreListener(new FeedDetailLoadMoreListener(this));

        // keyboard listen.
        if (!layoutListened) {
            // The flag keeps a second global-layout listener from being added; that listener
            // drives onKeyboardShow and onKeyboardHide.
            rootView = (ViewGroup) findViewById(R.id.rootLayout);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            layoutListened = true;
        }

        // With no feed id nothing is requested, and both the header and the list stay empty.
        if (!TextUtils.isEmpty(feedId)) {
            loadingView.show();
            addRequest(ApiClient.getInstance(context).sendRequest(null,
                    "/app/feed/detail", hashCode(),
                    new RequestParams().put("feedid", feedId), FeedDetailResult.class, false));

            refreshComments(false);
        }
    }

    /**
     * 读取内容
     */
    private String readAsset(String file) {
        String str = null;

        // Returns the whole asset as a string, or null if opening or reading fails; the stack
        // trace is printed and the error is otherwise swallowed.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(file))) {
            StringBuilder result = new StringBuilder();
            // Reads in chunks of 10 * 1024 = 10240 chars, appending only the len chars each read
            // fills.
            char[] ch = new char[10 * 1024];
            int len;
            while ((len = reader.read(ch)) != -1) {
                result.append(ch, 0, len);
            }

            str = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 刷新评论
     */
    private void refreshComments(boolean finishAfterLoading) {
        // Always asks for page 1; if a comment request is already in flight, loadComments sends
        // nothing and the loading view is hidden.
        boolean loading = loadComments(1);

        // Set after the call so that the response takes the replace branch in onDataLoaded and
        // resets page to 1.
        loadState = LoadMode.REFRESH;

        if (loading) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    private boolean loadComments(int page) {
        boolean loading = false;

        // Sends only when idle; the caller sets REFRESH or LOAD_MORE afterwards, and that state
        // lasts until the response or error arrives.
        if (loadState == LoadMode.INIT) {
            addRequest(ApiClient.getInstance(context).sendRequest(null,
                    "/app/comment/feedlist", hashCode(),
                    new RequestParams().put("feedid", feedId).put("p", String.valueOf(page)),
                    CommentFeedListResult.class, false));

            loading = true;
        }

        return loading;
    }

    /**
     * @description 隐藏评论加载的状态
     */
    private void hideLoading() {
        loadingView.hide();
        // Also ends the list's refresh indicator, so both the detail and comment paths can share
        // this method.
        recyclerView.onRefreshComplete();
    }

    /**
     * @description 加载更多评论信息
     */
    public final void loadMore(int currentPage) {
        // LOAD_MORE is set only when a request was actually sent, so a call made while busy leaves
        // the current state alone.
        if (loadComments(currentPage)) {
            loadState = LoadMode.LOAD_MORE;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.b_2.a(tag);
        com.c.a.b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b_2.b(tag);
        com.c.a.b_2.a(this);
    }


    @Override
    protected final void onKeyboardShow() {
        super.onKeyboardShow();
        // 显示背景标示
        if (commentMask.getVisibility() != View.VISIBLE) {
            commentMask.setVisibility(View.VISIBLE);
            issueDynamicCheck.setVisibility(View.VISIBLE);
            // Runs 300 ms later, giving the checkbox time to lay out before it serves as the
            // guide's anchor.
            issueDynamicCheck.postDelayed(new FeedDetailGuideRunnable(this), 300);
        }
    }

    @Override
    protected final void onKeyboardHide() {
        super.onKeyboardHide();
        // 隐藏背景标示
        if (commentMask.getVisibility() == View.VISIBLE) {
            commentMask.setVisibility(View.GONE);
            issueDynamicCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Synchronized, with guideShown set before the post, so only one guide runnable is ever queued
     * per activity. Its status bar height goes to the runnable, likely for placing the guide on
     * screen.
     */
    public synchronized void checkShowGuide(View anchor) {
        if (guideShown) {
            return;
        }

        int statusBarHeight = AppUtils.getStatusBarHeight(context);

        // The key joins the cached version code with "_1"; for example, version 12 gives "12_1". A
        // stored value equal to it means the guide was already shown for this version.
        String isShowGuideHasShowKey = LocalCacheStore.getInstance(context.getApplicationContext())
                .versionCode + "_" + "1";

        // 如果已经展示过，则不在展示
        if (isShowGuideHasShowKey.equals(LocalCacheStore.getString("isShowGuideOpenCommentReply", ""))) {
            return;
        }

        // Set before posting so that a second call returns early, even before the runnable has
        // run.
        guideShown = true;

        anchor.post(new CommentReplyGuideRunnable(this, anchor, statusBarHeight));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_icon) {
            finish();
        } else if (v.getId() == R.id.ivSend) {
            loadingView.show();

            String comment = commentInput.getText().toString().trim();
            // Checkbox checked sends isfeed "1", unchecked sends "0".
            int isfeed = (issueDynamicCheck.isChecked() ? 1 : 0);
            String commentid = commentInput.getTag() != null ?
                    (String) commentInput.getTag() : null;

            // A tag set by onItemClick turns the send into a reply to that comment (parentid);
            // otherwise it becomes a comment on the feed (feedid).
            if (commentid != null) {
                ApiClient.getInstance(context).sendRequest(null, "/app/comment/addcomment", hashCode(),
                        new RequestParams().put("parentid", commentid).put("comment", comment)
                                .put("isfeed", String.valueOf(isfeed)),
                        BaseResult.class, false);
            } else {
                ApiClient.getInstance(context).sendRequest(null,
                        "/app/comment/addfeed", hashCode(),
                        new RequestParams().put("feedid", feedId).put("comment", comment)
                                .put("isfeed", String.valueOf(isfeed)),
                        BaseResult.class, false);
            }

        } else if (v.getId() == R.id.flBgOnClick) {
            // Tapping the mask leaves reply mode: hint, text and reply tag all go back to the
            // top-level comment state.
            KeyboardUtil.hideKeyboard(commentInput);
            commentMask.setVisibility(View.GONE);
            commentInput.setHint(getString(R.string.say_something));
            commentInput.setText("");
            commentInput.setTag(null);
        }
    }

    /**
     * Bridge handler called by the page; data must be JSON with a "mes" string, and a parse
     * failure is printed and ignored.
     */
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback response) {
        try {
            JSONObject object = new JSONObject(data.toString());
            String msg = object.getString("mes");

            // The dialog is built once, with the first message, and reused afterwards; later "mes"
            // values do not change its text.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(FeedDetailActivity.this,
                        msg, "", getString(R.string.confirm),
                        getString(R.string.cancel),
                        new FeedDetailDismissListener(this),
                        new FeedDeleteClickListener(this));
            }

            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 评论回复
     */
    @Override
    public final void onItemClick(int position) {
        // position is used directly as an index into rows, the list that feeds the adapter.
        CommentFeedListResult.CommentFeedListData.RowsEntity feed = rows.get(position);
        commentInput.setHint("回复@" + feed.nowusername);
        // Storing the comment id here switches the next send in onClick to the reply endpoint.
        commentInput.setTag(feed.commentid);
        commentInput.requestFocus();
        commentMask.setVisibility(View.VISIBLE);

        KeyboardUtil.showKeyboard(commentInput);
    }

    @Override
    protected final void onDataLoaded(String action, BaseResult result, Object additional) {
        // feed detail.
        if (AppUtils.equalsNotNull("/app/feed/detail", action)) {
            // Hidden whether or not the result has data, so a failed parse does not leave the
            // spinner showing.
            hideLoading();

            if (result != null) {
                FeedDetailResult feedDetailResult = (FeedDetailResult) result;
                // 请求成功才会显示数据
                if (!TextUtils.isEmpty(feedDetailResult.data)) {
                    String content = feedDetailResult.data;
                    try {
                        String headerHtml = readAsset("www/feed_detail_header.html");
                        String footerHtml = readAsset("www/feed_detail_footer.html");

                        // The server returns only an HTML fragment; it is wrapped between asset
                        // header and footer markup to make a full page.
                        String html = headerHtml + content + footerHtml;

                        // The asset base URL lets relative references in the wrapped page resolve
                        // against bundled files.
                        String url = AssetLoader.getInstance().getAssetUrl(context);

                        headerWebView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else
        // comment feed list.
        if (AppUtils.equalsNotNull("/app/comment/feedlist", action)) {
            hideLoading();
            CommentFeedListResult commentList = (CommentFeedListResult) result;
            if (commentList != null && commentList.data.rows != null) {

                // The first page ever received takes the list as-is and scrolls to the top.
                if (rows == null) {
                    rows = commentList.data.rows;
                    commentAdapter.setItems(rows);

                    recyclerView.setSelection(0);
                } else {
                    // For example, with page at 1, a LOAD_MORE response appends its rows and page
                    // becomes 2; any other state replaces rows and sets page to 1.
                    if (loadState == LoadMode.LOAD_MORE) {
                        page++;
                        rows.addAll(commentList.data.rows);
                    } else {
                        page = 1;
                        rows = commentList.data.rows;
                    }
                    commentAdapter.setItems(rows);
                }

                // hasmore is compared as a string; it must be non-null here, and any value but "1"
                // turns load-more off.
                if (commentList.data.hasmore.equals("1")) {
                    recyclerView.setCanLoadMore(true);
                } else {
                    recyclerView.setCanLoadMore(false);
                }
            }
            // Reset even when the body or its rows are null, so the next load can still be sent.
            loadState = LoadMode.INIT;
        } else
        // feed comment deal.
        if (AppUtils.equalsNotNull("/app/comment/addfeed", action)
                || AppUtils.equalsNotNull("/app/comment/addcomment", action)) {
            // After a successful post, the list reloads from page 1 and the input leaves reply
            // mode.
            refreshComments(false);

            commentInput.setText("");
            commentInput.setTag(null);

            KeyboardUtil.hideKeyboard(commentInput);
        } else
        if (AppUtils.equalsNotNull("/app/comment/delete", action)) {
            // Recorded for the caller, though the result is only set when the feed itself is
            // deleted.
            resultIntent.putExtra("flag", "commentDelete");
            refreshComments(false);

            commentInput.setText("");
            commentInput.setTag(null);
        } else
        if (AppUtils.equalsNotNull("/app/feed/delete", action)) {
            ToastUtil.showColoredToast(FeedDetailActivity.this, result.msg, 1);

            resultIntent.putExtra("flag", "feedDelete");

            // 动态刷新状态设置
            MyApp.pendingFeedRefreshCount = 3;
            // With the count of 3 set above, these mark three feed lists held on MyApp to reload
            // after the deletion.
            MyApp.needRefreshThirdFeed = true;
            MyApp.needRefreshFirstFeed = true;
            MyApp.needRefreshSecondFeed = true;

            // Returns the "feedDelete" flag to the caller and closes the screen, since the feed no
            // longer exists.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    protected final void onDataError(String action, ResultCode resultCode, BaseResult result, Object additional) {
        // Runs first for every action. NORMAL_FAIL shows the server's msg, which needs result to
        // be non-null; any other code shows the generic network error.
        hideLoading();

        // 动态详情.
        if (AppUtils.equalsNotNull("/app/feed/detail", action)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(FeedDetailActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(FeedDetailActivity.this, getString(R.string.net_request_error_toast), 2);
            }
            // 评论列表.
        } else if (AppUtils.equalsNotNull("/app/comment/feedlist", action)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(FeedDetailActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(FeedDetailActivity.this, getString(R.string.net_request_error_toast), 2);
            }

            // Reopens the loadComments gate so that a failed page can be asked for again.
            loadState = LoadMode.INIT;
        } else
        // feed comment deal.
        if (AppUtils.equalsNotNull("/app/comment/addfeed", action)
                || AppUtils.equalsNotNull("/app/comment/addcomment", action)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(FeedDetailActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(FeedDetailActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/comment/delete", action)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(FeedDetailActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(FeedDetailActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/feed/delete", action)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(FeedDetailActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(FeedDetailActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    protected final void onLocalData(String action, ResultCode resultCode, LinkedHashMap params, Object extra) {
        // Results of network calls made on behalf of the web page; extra is the bridge callback
        // that sends the answer back to the page.
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            hideLoading();
            webViewClient.registerHandlerDealPostAppApiDataResult(resultCode, params, (WVJBWebViewClient.WVJBResponseCallback) extra);
        }
    }

    @Override
    protected final void onLocalError(String action, ResultCode resultCode, LinkedHashMap params, Object extra) {
        // Errors go back to the page through the same callback, but the loading view is left as it
        // is.
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            webViewClient.registerHandlerDealPostAppApiDataResult(resultCode, params, (WVJBWebViewClient.WVJBResponseCallback) extra);
        }
    }

    /**
     * Web view client that registers the enclosing activity as the handler for alert requests from
     * the page, which is how request() gets called.
     */
    final class FeedWebViewClient extends BaseRedirectionOtherWebViewClient {
        public FeedWebViewClient(Activity activity, WebView webView, int netRequestId) {
            super(activity, webView, netRequestId);
            registerHandlerShowAlertFromeDelegateFeed(FeedDetailActivity.this);
        }
    }
}
