/*
 * Shows one permission list chosen by the integer type extra (1, 2 or 3) and lets callers switch
 * single entries on or off. onCreate sends a status-list request to the feed, connect or prop path
 * that matches type. onDataLoaded turns the reply into a SettingListAdapter that is also given
 * type. enableRight and disableRight pick the same family of paths from their own type argument
 * and send the entry id as rightid. Every reply or error first hides the loading view and is then
 * routed by its action path.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.SettingListAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.SettingListBean;
import com.evderen.mmj.seller.model.SettingListResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.util.List;

/**
 * 设置下面的权限管理
 */
public class SettingListActivity extends BaseNetActivity {

    private final String TAG = SettingListActivity.class.getSimpleName();

    private String title;
    /**
     * Read from the intent in onCreate and defaulting to -1 when absent; -1 matches none of the
     * request branches, so no list is requested.
     */
    private int type;//1：动态权限设置页面，2：通讯录设置页面 3:消息推送权限管理
    private List<SettingListBean> settingList;

    private TitleBarTheme titleBar;
    private ListView dataListView;
    private SettingListAdapter settingAdapter;
    private LoadingView loadingView;// 加载提示框

    /**
     * The loading view is hidden first for every reply. A list reply replaces settingList and
     * builds a fresh adapter each time, passing type along to it.
     */
    @Override
    protected final void onDataLoaded(String action, BaseResult result, Object origin) {
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/setting/feed/statuslist", action)
                || AppUtils.equalsNotNull("/app/setting/connect/statuslist", action)
                || AppUtils.equalsNotNull("/app/setting/prop/statuslist", action)) {//权限列表
            SettingListResult settingResult = (SettingListResult) result;
            settingList = settingResult.data;
            settingAdapter = new SettingListAdapter(this, settingList, type);
            dataListView.setAdapter(settingAdapter);
        } else if (AppUtils.equalsNotNull("/app/setting/feed/enable", action)
                || AppUtils.equalsNotNull("/app/setting/connect/enable", action)) { //打开权限

        } else if (AppUtils.equalsNotNull("/app/setting/prop/enable", action)) { //打开权限

        }
    }

    /**
     * For the three list paths, NORMAL_FAIL shows the server's msg, and any other code shows the
     * generic network error text.
     */
    @Override
    protected final void onDataError(String action, ResultCode code, BaseResult result, Object origin) {
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/setting/feed/statuslist", action)
                || AppUtils.equalsNotNull("/app/setting/connect/statuslist", action)
                || AppUtils.equalsNotNull("/app/setting/prop/statuslist", action)) {//权限列表
            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/setting/feed/disable", action)
                || AppUtils.equalsNotNull("/app/setting/connect/disable", action)) { // 关闭权限

        } else if (AppUtils.equalsNotNull("/app/setting/prop/disable", action)) { // 关闭权限

        }
    }

    /**
     * 打开type类型的下rightId选项
     *
     * @param rightId
     * @param type
     */
    public final void enableRight(String rightId, int type) {
        // Type 1 maps to feed, 2 to connect and 3 to prop, and any other value sends nothing. The
        // entry id goes in the rightid parameter, and the reply is parsed as a plain BaseResult.
        if (type == 1) {
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/feed/enable", this.hashCode(), new RequestParams().put("rightid", rightId), BaseResult.class, false));
        } else if (type == 2) {
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/connect/enable", this.hashCode(), new RequestParams().put("rightid", rightId), BaseResult.class, false));
        } else if (type == 3){
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/prop/enable", this.hashCode(), new RequestParams().put("rightid", rightId), BaseResult.class, false));
        }
    }

    /**
     * 关闭type类型的下rightId选项
     *
     * @param rightId
     * @param type
     */
    public final void disableRight(String rightId, int type) {
        // Mirrors enableRight with the disable paths; for example, type 2 with id 7 sends rightid
        // 7 to /app/setting/connect/disable.
        if (type == 1) {
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/feed/disable", this.hashCode(), new RequestParams().put("rightid", rightId), BaseResult.class, false));
        } else if (type == 2) {
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/connect/disable", this.hashCode(), new RequestParams().put("rightid", rightId), BaseResult.class, false));
        } else if (type == 3){
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/prop/disable", this.hashCode(), new RequestParams().put("rightid", rightId), BaseResult.class, false));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_settinglist);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", -1);
        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        dataListView = (ListView) findViewById(R.id.plv_data_list);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        titleBar.setLeftIconAndTitle(R.mipmap.goback, title, new SettingListFinishListener(this));
        // The spinner is shown before the request goes out and is hidden in either callback.
        loadingView.show();
        // The path family chosen here matches the one enableRight and disableRight use for the
        // same type, and the list paths that onDataLoaded recognises.
        if (type == 1) {//动态权限
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/feed/statuslist", this.hashCode(), null, SettingListResult.class, false));
        } else if (type == 2) {//通讯录
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/connect/statuslist", this.hashCode(), null, SettingListResult.class, false));
        } else if (type == 3) {//消息推送权限
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/setting/prop/statuslist", this.hashCode(), null, SettingListResult.class, false));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the screen name and this activity to com.c.a.b_2 in the reverse order used by
        // onResume, which passes the same name string.
        com.c.a.b_2.b("SettingListActivity");
        com.c.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b_2.a("SettingListActivity");
        com.c.a.b_2.b(this);
    }
}
