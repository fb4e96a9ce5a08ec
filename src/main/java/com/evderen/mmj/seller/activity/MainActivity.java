package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.event.Metrics;
import com.evderen.mmj.seller.fragment.IssueFragment;
import com.evderen.mmj.seller.fragment.MainFragment;
import com.evderen.mmj.seller.fragment.MessageFragment;
import com.evderen.mmj.seller.fragment.ServiceFragment;
import com.evderen.mmj.seller.fragment.UserCenterFragment;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.CommentPraiseUnreadCountResult;
import com.evderen.mmj.seller.model.DownloadResourceResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.service.SyncUserInfoService;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.ConfirmDialog;
import com.evderen.mmj.seller.view.MainTabButton;
import com.evderen.mmj.seller.view.MainTabCenterButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import de.greenrobot.event.EventBus;

/**
 * Main screen: four tab fragments shown/hidden by tag, the publish panel (IssueFragment) on the
 * centre button, the 5-minute unread poll, the web-resource check and the bound sync service.
 */
public class MainActivity extends BaseNetActivity {
    private static final String[] TAGS = {"main_home", "main_service", "main_message", "main_center"};

    @Bind(R.id.tabMain)
    MainTabButton tabMain;
    @Bind(R.id.tabService)
    MainTabButton tabService;
    @Bind(R.id.tabFeed)
    MainTabCenterButton tabFeed;
    @Bind(R.id.tabMessage)
    MainTabButton tabMessage;
    @Bind(R.id.tabCenter)
    MainTabButton tabCenter;

    Handler handler = new Handler();
    /** Sends the unread poll and re-posts itself every 5 minutes. */
    Runnable startupTask = new MainCommentPraiseRunnable(this);
    ConfirmDialog downloadDialog;
    public SyncUserInfoService.SyncBinder syncBinder;
    private ServiceConnection connection = new MainServiceConnection(this);
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged out: go straight to login, without binding or polling.
        if ("1".equals(getIntent().getStringExtra("clearTop"))) {
            handleClearTop(getIntent());
            return;
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        tabMain.setTabContent("首页", R.drawable.main_tab_home);
        tabService.setTabContent("服务", R.drawable.main_tab_service);
        tabMessage.setTabContent(getString(R.string.message), R.drawable.main_tab_message);
        tabCenter.setTabContent("我的", R.drawable.main_tab_center);
        String itemTag = getIntent().getStringExtra("itemTag");
        showTab(itemTag != null ? itemTag : "main_home");

        bound = bindService(new Intent(this, SyncUserInfoService.class), connection, BIND_AUTO_CREATE);
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    handler.post(new MainKickedOfflineRunnable(MainActivity.this));
                }
            }
        });
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // A system message badges the system row; private chats are counted by the IM store.
                if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {
                    LocalCacheStore.getInstance(context);
                    LocalCacheStore.putInt("newSystemMessageNum", LocalCacheStore.getInt("newSystemMessageNum", 0) + 1);
                    Metrics metrics = new Metrics();
                    metrics.top = 1;
                    EventBus.getDefault().post(metrics);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setMessageRedPoint(true);
                        }
                    });
                }
                return false;
            }
        });
        handler.post(startupTask);
        // Not again when this start is the download that the offer asked for.
        if (!"3".equals(getIntent().getStringExtra("clearTop"))) {
            checkResource();
        }
        handleClearTop(getIntent());
    }

    /** Asks for a web-resource package newer than the one in use (the bundled or the unpacked one, as AssetLoader picks). */
    private void checkResource() {
        String version = AppUtils.getAssetsVersion(context);
        String localVersion = AppUtils.getLocalAssetsVersion(context);
        if (AppUtils.compareStrings(version, localVersion) < 0) {
            version = localVersion;
        }
        ApiClient.getInstance(context).sendRequest(null, "/app/client/resource", hashCode(),
                new RequestParams().put("version", version), DownloadResourceResult.class, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String itemTag = intent.getStringExtra("itemTag");
        if (itemTag != null) {
            showTab(itemTag);
        }
        handleClearTop(intent);
    }

    /** "clearTop" 1 opens login, 3 the resource download with bundle "data". */
    private void handleClearTop(Intent intent) {
        String clearTop = intent.getStringExtra("clearTop");
        if ("1".equals(clearTop)) {
            startActivity(new Intent(this, NewLogin.class));
            finish();
        } else if ("3".equals(clearTop)) {
            Intent i = new Intent(this, UpdateResDialogActivity.class);
            i.putExtra("data", intent.getBundleExtra("data"));
            startActivity(i);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(startupTask);
        if (bound) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    public Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void setMessageRedPoint(boolean visible) {
        tabMessage.setRedPointVisible(visible);
    }

    /** Shows the tab fragment with this tag (adding it on first use) and hides the others. */
    private void showTab(String tag) {
        hideIssueFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String t : TAGS) {
            Fragment f = fm.findFragmentByTag(t);
            if (!t.equals(tag)) {
                if (f != null) ft.hide(f);
            } else if (f != null) {
                ft.show(f);
            } else {
                f = "main_service".equals(t) ? new ServiceFragment() : "main_message".equals(t) ? new MessageFragment()
                        : "main_center".equals(t) ? new UserCenterFragment() : new MainFragment();
                ft.add(R.id.flContent, f, t);
            }
        }
        ft.commitAllowingStateLoss();
        tabMain.setChecked("main_home".equals(tag));
        tabService.setChecked("main_service".equals(tag));
        tabMessage.setChecked("main_message".equals(tag));
        tabCenter.setChecked("main_center".equals(tag));
    }

    public void hideIssueFragment() {
        Fragment f = findFragment("main_issue");
        if (f != null && !f.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(f).commitAllowingStateLoss();
        }
        tabFeed.setChecked(false);
    }

    @OnClick(R.id.tabMain)
    public void onClickMain(View view) {
        showTab("main_home");
    }

    @OnClick(R.id.tabService)
    public void onClickService(View view) {
        showTab("main_service");
    }

    /** Centre button: opens or closes the publish panel over the current tab. */
    @OnClick(R.id.tabFeed)
    public void onClickFeed(View view) {
        Fragment f = findFragment("main_issue");
        if (f != null && !f.isHidden()) {
            hideIssueFragment();
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (f == null) {
            ft.add(R.id.flIssue, IssueFragment.newInstance(new MainIssueFragmentListener(this)), "main_issue");
        } else {
            ft.show(f);
        }
        ft.commitAllowingStateLoss();
        tabFeed.setChecked(true);
    }

    @OnClick(R.id.tabMessage)
    public void onClickMessage(View view) {
        showTab("main_message");
    }

    @OnClick(R.id.tabCenter)
    public void onClickCenter(View view) {
        showTab("main_center");
    }

    @Override
    protected void onDataLoaded(String sign, BaseResult result, Object tag) {
        if ("/app/commentpraise/commentpraieunreadcount".equals(sign)) {
            CommentPraiseUnreadCountResult.CommentPraiseUnreadCountData data = ((CommentPraiseUnreadCountResult) result).data;
            if (data == null) return;
            // Comment/praise counts badge the dynamic-message row, unconfirmed connections the contacts row.
            LocalCacheStore.getInstance(context);
            LocalCacheStore.putInt("newDynamicMessageNum", data.unreadcount);
            LocalCacheStore.putInt("newMyConnectionNum", data.unconnect);
            Metrics metrics = new Metrics();
            metrics.top = data.unreadcount;
            metrics.right = data.unconnect;
            EventBus.getDefault().post(metrics);
            if (data.unreadcount > 0 || data.unconnect > 0) {
                setMessageRedPoint(true);
            }
        } else if (result instanceof DownloadResourceResult && ((DownloadResourceResult) result).data != null) {
            // Optional web-resource package offer; "yes" re-enters here with clearTop 3.
            DownloadResourceResult.DownloadResourceData data = ((DownloadResourceResult) result).data;
            downloadDialog = new ConfirmDialog(this, "资源更新", data.note, "暂不更新", "立即更新",
                    new MainUpgradeConfirmListener(this, data.url, data.md5, data.version), new MainDialogDismissListener(this));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setOnKeyListener(new MainDialogKeyListener(this));
            downloadDialog.show();
        }
    }

    @Override
    protected void onDataError(String sign, ResultCode status, BaseResult result, Object tag) {
    }
}
