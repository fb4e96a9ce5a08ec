package com.evderen.mmj.seller.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.agent.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.DynamicMessageActivity;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.MyFriendsActivity;
import com.evderen.mmj.seller.activity.SystemMessageActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.event.Metrics;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.DialogUtils;
import com.evderen.mmj.seller.view.TitleBarTheme;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import de.greenrobot.event.EventBus;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private final String tag = "MessageFragment";

    @Bind(R.id.headerBar)
    TitleBarTheme headerBar;
    @Bind(R.id.tvMyConnection)
    TextView tvMyConnection;
    @Bind(R.id.tvDynamicMessage)
    TextView tvDynamicMessage;
    @Bind(R.id.tvSystemMessage)
    TextView tvSystemMessage;
    @Bind(R.id.rlTop)
    PercentRelativeLayout rlTop;

    @Bind(R.id.tvMyConnectionNum)
    TextView tvMyConnectionNum;
    @Bind(R.id.tvDynamicMessageNum)
    TextView tvDynamicMessageNum;
    @Bind(R.id.tvSystemMessageNum)
    TextView tvSystemMessageNum;

    private View rootView;
    private long timestamp = 0;

    private Dialog dialog;
    private ExecutorService executor = Executors.newCachedThreadPool();
    private boolean guideShown;

    public MessageFragment() {
    }

    /**
     * 刷新消息红点
     */
    public final void refreshBadges() {
        boolean visible = false;

        LocalCacheStore.getInstance(context);
        int systemMessageCount = LocalCacheStore.getInt("newSystemMessageNum", 0);
        if (systemMessageCount > 0) {
            tvSystemMessageNum.setText(String.valueOf(systemMessageCount));
            tvSystemMessageNum.setVisibility(View.VISIBLE);
            visible = true;
        }

        int contactMessageCount = 0;
        try {
            contactMessageCount = RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contactMessageCount > 0) {
            visible = true;
        }

        LocalCacheStore.getInstance(context);
        int myConnectionCount = LocalCacheStore.getInt("newMyConnectionNum", 0);
        if (myConnectionCount > 0) {
            tvMyConnectionNum.setText(String.valueOf(myConnectionCount));
            tvMyConnectionNum.setVisibility(View.VISIBLE);
            visible = true;
        }

        LocalCacheStore.getInstance(context);
        int dynamicMessageCount = LocalCacheStore.getInt("newDynamicMessageNum", 0);
        if (dynamicMessageCount > 0) {
            tvDynamicMessageNum.setText(String.valueOf(dynamicMessageCount));
            tvDynamicMessageNum.setVisibility(View.VISIBLE);
            visible = true;
        }

        if (!visible) {
            ((MainActivity) activity).setMessageRedPoint(false);
        }
    }

    @OnClick(R.id.tvMyConnection)
    public void contactsClick(TextView view) {
        tvMyConnectionNum.setVisibility(View.INVISIBLE);
        tvMyConnectionNum.setText("");

        LocalCacheStore.getInstance(context);
        LocalCacheStore.putInt("newMyConnectionNum", 0);

        startActivity(new Intent(context, MyFriendsActivity.class));
    }

    @OnClick(R.id.tvDynamicMessage)
    public void dynamicClick(TextView view) {
        tvDynamicMessageNum.setVisibility(View.INVISIBLE);
        tvDynamicMessageNum.setText("");

        LocalCacheStore.getInstance(context);
        LocalCacheStore.putInt("newDynamicMessageNum", 0);

        startActivity(new Intent(context, DynamicMessageActivity.class));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TitleBarTheme titleBar = this.headerBar;
        String title = getString(R.string.message);
        titleBar.initViews();
        titleBar.middleTitle.setVisibility(View.VISIBLE);
        titleBar.rightIcon.setVisibility(View.VISIBLE);
        titleBar.middleTitle.setText(title);
        titleBar.rightIcon.setImageResource(R.mipmap.add);
        titleBar.rightIcon.setOnClickListener(this);

        FragmentManager fm = getChildFragmentManager();
        ConversationListFragment fragment = (ConversationListFragment) fm.findFragmentById(R.id.conversationlist);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .build();
        fragment.setUri(uri);

        View headBtn = headerBar.findViewById(R.id.title_bar_right_icon);

        if (!guideShown) {
            int h = AppUtils.getStatusBarHeight(activity);
            String versionKey = LocalCacheStore.getInstance(activity.getApplicationContext()).versionCode + "_" + "1";
            if (!versionKey.equals(LocalCacheStore.getString("isShowGuideOpenMessage", ""))) {
                guideShown = true;
                headBtn.post(new NoviceGuideRunnable(this, headBtn, h));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_icon:
                if (dialog == null) {
                    dialog = DialogUtils.showPhotoDialog(activity, getString(R.string.import_contacts), getString(R.string.add_friend),
                            new ClearContactsCacheClickListener(this), new SearchFriendClickListener(this));
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Metrics metrics) {
        if (tvSystemMessageNum != null && metrics.top > 0) {
            LocalCacheStore.getInstance(context);
            int systemMessageCount = LocalCacheStore.getInt("newSystemMessageNum", 0);
            if (systemMessageCount > 0) {
                tvSystemMessageNum.setText(String.valueOf(systemMessageCount));
                tvSystemMessageNum.setVisibility(View.VISIBLE);
            }
        }
        if (tvMyConnectionNum != null && metrics.right > 0) {
            LocalCacheStore.getInstance(context);
            int myConnectionCount = LocalCacheStore.getInt("newMyConnectionNum", 0);
            if (myConnectionCount > 0) {
                tvMyConnectionNum.setText(String.valueOf(myConnectionCount));
                tvMyConnectionNum.setVisibility(View.VISIBLE);
            }
        }
        if (tvDynamicMessageNum != null && metrics.top > 0) {
            LocalCacheStore.getInstance(context);
            int dynamicMessageCount = LocalCacheStore.getInt("newDynamicMessageNum", 0);
            if (dynamicMessageCount > 0) {
                tvDynamicMessageNum.setText(String.valueOf(dynamicMessageCount));
                tvDynamicMessageNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshBadges();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        headerBar.postDelayed(new RefreshRunnable(this), 500);
    }

    @OnClick(R.id.tvSystemMessage)
    public void systemMessage(TextView view) {

        tvSystemMessageNum.setVisibility(View.INVISIBLE);
        tvSystemMessageNum.setText("");

        LocalCacheStore.getInstance(context);
        LocalCacheStore.putInt("newSystemMessageNum", 0);

        startActivity(new Intent(context, SystemMessageActivity.class));
    }

}
