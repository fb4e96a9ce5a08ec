/*
 * Builds the settings screen. onCreate binds the rows, fills the version and name labels, starts a
 * background cache-size thread and routes row clicks to onClick. onClick does one of three things:
 * it opens SettingListActivity with a type of 1 to 3, it shows a confirmation dialog for clearing
 * the cache or logging out, or it starts an update check. Network replies come back through
 * onDataLoaded and onDataError, which tell requests apart by their action path. The shared
 * loadingView is shown before the update request and hidden in both callbacks for that path.
 */
package com.evderen.mmj.seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.UpdateVersionResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.ConfirmDialog;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;

/**
 * 设置
 */
public class SettingActivity extends BaseNetActivity implements View.OnClickListener {

    private TitleBarTheme titleBar;

    private LinearLayout dynamicSettingLayout; // 动态权限设置
    private LinearLayout contactsSettingLayout; // 通讯录设置
    private LinearLayout pushSettingLayout; // 消息推送设置
    private LinearLayout safeSettingLayout; // 隐私设置
    private LinearLayout clearCacheLayout; // 清除缓存
    private LinearLayout checkUpdateLayout;//检查更新
    private LinearLayout aboutUsLayout; //关于我们
    private LinearLayout loginOutLayout; //退出登录
    private LinearLayout myEvderenNameLayout; //我的阿尔特名

    TextView clearCacheText; //缓存大小
    private TextView checkUpdateText; //检查更新
    private TextView myEvderenNameText; //阿尔特名

    /**
     * Shown when an update check starts and hidden by both onDataLoaded and onDataError for the
     * update path, so the spinner ends whether the request succeeds or fails.
     */
    private LoadingView loadingView; // 加载提示框

    /**
     * Shared by the clear-cache and logout prompts; each such click replaces the reference with a
     * new dialog.
     */
    ConfirmDialog confirmDialog;

    /**
     * Taken from the evderenUserName extra in onCreate; a null or empty value makes the name row
     * show the placeholder 无.
     */
    private String userName;// 用户阿尔特名
    int loginState = 1;

    private final String TAG = SettingActivity.class.getSimpleName();


    /**
     * The lint annotation suppresses the HandlerLeak warning for this field, which holds a
     * SettingHandler built with this activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new SettingHandler(this);

    /**
     * Success callback for requests queued with addRequest; the action string is the request path
     * and selects the branch, and any path not listed here is ignored.
     */
    @Override
    protected final void onDataLoaded(String action, BaseResult result, Object origin) {
        if (AppUtils.equalsNotNull("/member/logout", action)) { // 注销
            ToastUtil.showColoredToast(this, "退出登录成功", 1);
            // AppUtils.logout2 runs before navigation; FLAG_ACTIVITY_CLEAR_TOP then returns to an
            // existing MainActivity by closing the activities above it, and finish closes this
            // screen too.
            AppUtils.logout2(context);
            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("clearTop", "1");
            startActivity(intent);
            finish();
        } else if (AppUtils.equalsNotNull("/app/client/update", action)) {// 检查更新
            loadingView.hide();
            // The cast relies on the update reply having been parsed as UpdateVersionResult, and
            // data must be non-null because its fields are read directly.
            UpdateVersionResult updateVersionResult = (UpdateVersionResult) result;
            UpdateVersionResult.UpdateVersionData data = updateVersionResult.data;

            String versionDesc = data.note;
            String version = data.version;
            final String ApkUrl = data.url;

            // The update dialog is started only while the app is in the foreground; otherwise the
            // reply ends after the spinner is hidden.
            if (AppUtils.isAppInForeground(context)) {
                Bundle bundle = new Bundle();
                bundle.putString("ApkUrl", ApkUrl);
                bundle.putString("desc", "版本更新");
                bundle.putString("version", version);
                bundle.putString("versionDesc", versionDesc);
                // The dialog receives the download URL, version, release note and MD5 under these
                // keys, with isForce set to false from this screen.
                bundle.putBoolean("isForce", false);
                bundle.putString("fileMD5", data.md5);
                Intent intent = new Intent(context, UpdateAppDialogActivity.class);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Failure counterpart of onDataLoaded: NORMAL_FAIL shows the server's msg, and any other code
     * shows the generic network error string. Only the update branch hides loadingView.
     */
    @Override
    protected final void onDataError(String action, ResultCode code, BaseResult result, Object origin) {
        if (AppUtils.equalsNotNull("/member/logout", action)) { // 注销
            if (code == ResultCode.NORMAL_FAIL) {//错误返回
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {//请求错误
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/client/update", action)) {//检查更新
            loadingView.hide();

            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click, but only the three list rows fill and start it; the type
        // extra 1, 2 or 3 selects which list SettingListActivity loads.
        Intent intent = new Intent(SettingActivity.this, SettingListActivity.class);
        switch (v.getId()) {
            case R.id.ll_dynamic_setting://动态权限设置
                intent.putExtra("title", getString(R.string.dynamic_setting));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_contacts_setting:// 通讯录设置
                intent.putExtra("title", getString(R.string.contacts_setting));
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.ll_push_setting:// 消息推送设置
                intent.putExtra("title", getString(R.string.push_setting));
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.ll_clear_cache: // 清除缓存
                // A still-visible earlier dialog is dismissed before the field is overwritten, so
                // it is not left on screen without a reference.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new ConfirmDialog(this, "确认清除缓存？", "取消", "确定", new ClearCacheDialogListener(this));
                confirmDialog.show();
                break;
            case R.id.ll_check_update:  // 检查更新
                loadingView.show();
                // The spinner is shown before the request is queued; the request is created with
                // this activity's hashCode().
                addRequest(ApiClient.getInstance(context).checkUpdate(hashCode()));
                break;
            case R.id.ll_login_out:  // 退出登陆
                confirmDialog = new ConfirmDialog(this, "确认退出账户？", "取消", "确定", new LogoutClickListener(this));
                confirmDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        ButterKnife.bind(this);

        userName = getIntent().getStringExtra("evderenUserName");

        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        dynamicSettingLayout = (LinearLayout) findViewById(R.id.ll_dynamic_setting);
        contactsSettingLayout = (LinearLayout) findViewById(R.id.ll_contacts_setting);
        pushSettingLayout = (LinearLayout) findViewById(R.id.ll_push_setting);
        safeSettingLayout = (LinearLayout) findViewById(R.id.ll_safe_setting);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        checkUpdateLayout = (LinearLayout) findViewById(R.id.ll_check_update);
        aboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);
        loginOutLayout = (LinearLayout) findViewById(R.id.ll_login_out);
        myEvderenNameLayout = (LinearLayout) findViewById(R.id.ll_my_evderenName);

        clearCacheText = (TextView) findViewById(R.id.tv_clearCache);
        checkUpdateText = (TextView) findViewById(R.id.tv_checkupdate);
        myEvderenNameText = (TextView) findViewById(R.id.tv_my_evderenName);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.setting), new SettingFinishListener(this));
        // The version row shows the installed app's version name from AppUtils, not the version
        // reported by the server.
        checkUpdateText.setText(AppUtils.getVersionName(this));
        if (!TextUtils.isEmpty(userName)) {
            myEvderenNameText.setText(userName);
        } else {
            myEvderenNameText.setText("无");
        }

        // CacheSizeLoader runs on its own thread rather than the main thread and is given a
        // reference to this activity.
        new Thread(new CacheSizeLoader(this)).start();

        dynamicSettingLayout.setOnClickListener(this);
        contactsSettingLayout.setOnClickListener(this);
        pushSettingLayout.setOnClickListener(this);
        safeSettingLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        loginOutLayout.setOnClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the screen name and this activity to com.c.a.b_2 in the reverse order used by
        // onResume, which passes the same name string.
        com.c.a.b_2.b("SettingActivity");
        com.c.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b_2.a("SettingActivity");
        com.c.a.b_2.b(this);
    }

}
