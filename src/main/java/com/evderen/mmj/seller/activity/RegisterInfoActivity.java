/*
 * Collects the profile a new account needs (avatar, nickname, identities, hobbies) and submits it.
 * Identity and hobby choices are fetched on tap and shown in a grid dialog. Avatar selection runs
 * in PhotoDialogActivity and comes back as a SelectionEvent tagged with this activity's hash code.
 * Submission is gated by checks on the fields, then sent as a multipart form. On success the
 * account data is cached and a Rong Cloud connection is opened with the token from the launching
 * intent, while network results arrive through onDataLoaded and onDataError keyed by API path.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.GetHobbyResult;
import com.evderen.mmj.seller.model.GetIdentifyResult;
import com.evderen.mmj.seller.model.IdentifyOrHobbyBean;
import com.evderen.mmj.seller.model.RegisterInfoResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ApiRequestFactory;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.DialogUtils;
import com.evderen.mmj.seller.view.LoadingView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterInfoActivity extends BaseNetActivity implements View.OnClickListener {

    /**
     * Page name reported to the analytics agent in both onResume and onPause, so the start and end
     * events match.
     */
    private final String tag = "RegisterInfoActivity";

    Handler handler = new RegisterInfoHandler(this);

    private ImageView goBackView;
    private ImageView headPortraitView;
    EditText nicknameEdit;
    private LinearLayout identifyLayout;
    public TextView identifyTextView;
    private LinearLayout hobbyLayout;
    public TextView hobbyTextView;
    private Button registerButton;

    // 当前头像路径，头像bitmap
    private String avatarPath;
    private Bitmap avatarBitmap;

    /**
     * uid, rongCloudToken and mobile come from the launching intent and are written to the cache
     * only after the profile edit succeeds.
     */
    private String uid;
    private String rongCloudToken;
    String identityLabel;
    private String mobile;
    /**
     * Submit validation reads this field rather than nicknameEdit's text; it starts out as the
     * intent's nickname extra.
     */
    String nickname;
    String hobbyLabel;

    private List<GetIdentifyResult.Identify> identifyList;
    public List<IdentifyOrHobbyBean> selectedIdentities;
    private List<GetHobbyResult.Hobby> hobbyList;
    public List<IdentifyOrHobbyBean> selectedHobbies;
    /**
     * Scratch list shared by the identity and hobby dialogs; each response clears and refills it,
     * so one list never carries entries of the other.
     */
    private List<IdentifyOrHobbyBean> optionBeans = new ArrayList<IdentifyOrHobbyBean>();

    LoadingView loadingView;
    /**
     * Every avatar upload is labelled image/png, whatever the picked file's format.
     */
    private final static MediaType imageMediaType = MediaType.parse("image/png");

    // 进入主页并关闭当前页面
    void goToMain() {
        startActivity(new Intent(context, MainActivity.class));
        // finish removes this screen from the back stack, so Back from the main screen does not
        // return to the profile form.
        finish();
    }

    /**
     * Dispatches on the request path. For the identity and hobby lists it hides the spinner, turns
     * each entry into an IdentifyOrHobbyBean holding its name and id, and opens the grid dialog
     * only when the list is non-empty; a null or empty list just closes the spinner. On the edit
     * path the spinner is not hidden here.
     */
    @Override
    protected final void onDataLoaded(String apiPath, BaseResult result, Object extra) {

        if (AppUtils.equalsNotNull("/app/userinfo/getidentity", apiPath)) {
            GetIdentifyResult identifyResult = (GetIdentifyResult) result;
            loadingView.hide();
            identifyList = identifyResult.data;
            if (identifyList != null && identifyList.size() > 0) {
                optionBeans.clear();
                for (int i = 0; i < identifyList.size(); i++) {
                    IdentifyOrHobbyBean bean = new IdentifyOrHobbyBean();
                    bean.setName(identifyList.get(i).identityname);
                    bean.setId(identifyList.get(i).identityid);
                    optionBeans.add(bean);
                }
                // The 1 marks this dialog as the identity picker; the hobby dialog below passes 2.
                DialogUtils.showGridDialog(RegisterInfoActivity.this, optionBeans, 1, getString(R.string.modify_identify), null);
            }
        } else if (AppUtils.equalsNotNull("/app/userinfo/gethobby", apiPath)) {
            GetHobbyResult hobbyResult = (GetHobbyResult) result;
            loadingView.hide();
            hobbyList = hobbyResult.data;
            if (hobbyList != null && hobbyList.size() > 0) {
                optionBeans.clear();
                for (int i = 0; i < hobbyList.size(); i++) {
                    IdentifyOrHobbyBean bean = new IdentifyOrHobbyBean();
                    bean.setName(hobbyList.get(i).hobbyname);
                    bean.setId(hobbyList.get(i).hobbyid);
                    optionBeans.add(bean);
                }
                DialogUtils.showGridDialog(RegisterInfoActivity.this, optionBeans, 2, getString(R.string.modify_hobby), null);
            }
        } else if (AppUtils.equalsNotNull("/app/userinfo/edit", apiPath)) {
            // 资料提交成功
            RegisterInfoResult registerInfoResult = (RegisterInfoResult) result;
            // Nickname and avatar are cached from the server's account data, not from local input,
            // so the cache holds what was actually saved.
            RegisterInfoResult.Account account = registerInfoResult.data.account;

            // 存入缓存
            LocalCacheStore.getInstance(context).putString("nickname", account.nickname);
            LocalCacheStore.getInstance(context).putString("avatar", account.avatar);
            // uid and rongCloudToken were blanked in onCreate; this is where they are restored,
            // and only after the profile has been accepted.
            LocalCacheStore.getInstance(context).putString("uid", uid);
            LocalCacheStore.getInstance(context).putString("mobile", mobile);
            LocalCacheStore.getInstance(context).putString("rongCloudToken", rongCloudToken);

            // 连接融云
            String token = rongCloudToken;
            RongCloudManager.getInstance(context).connect(token, new RegisterInfoRongConnectCallback(this));
        }
    }

    /**
     * Hides the spinner for any failed request, but toasts only for the three paths this screen
     * sends. NORMAL_FAIL shows the server's msg; every other code shows the generic network error
     * string.
     */
    @Override
    protected final void onDataError(String apiPath, ResultCode resultCode, BaseResult result, Object extra) {
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/userinfo/getidentity", apiPath) || AppUtils.equalsNotNull("/app/userinfo/gethobby", apiPath)
                || AppUtils.equalsNotNull("/app/userinfo/edit", apiPath)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(RegisterInfoActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(RegisterInfoActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.head_portrait:
                // The hash code sent as srcHashCode lets onEventMainThread ignore image selections
                // started by other screens.
                final Intent intent = new Intent(this, PhotoDialogActivity.class);
                intent.putExtra("srcHashCode", hashCode());
                intent.putExtra("isNeedCut", true);
                intent.putExtra("whySelectImage", 1);
                startActivity(intent);
                break;
            case R.id.ll_identify:
                loadingView.show();
                addRequest(ApiClient.getInstance(context).getIdentity(hashCode()));
                break;
            case R.id.ll_hobby:
                loadingView.show();
                addRequest(ApiClient.getInstance(context).getHobby(hashCode()));
                break;
            case R.id.btn_register_ok:
                // Checks run in the order avatar, nickname, identity, hobby; the first failure
                // shows its toast and returns, so nothing is sent until all four pass.
                if (avatarPath == null) {
                    ToastUtil.showColoredToast(context, getString(R.string.toast_avatar), 2);
                    return;
                }
                // A whitespace-only nickname counts as empty, but the untrimmed value is what gets
                // submitted.
                if (nickname == null || "".equals(nickname.trim())) {
                    ToastUtil.showColoredToast(context, getString(R.string.toast_nickname), 2);
                    return;
                }
                // Only null is rejected here: an empty selection list passes and simply adds no
                // identity[] parts.
                if (identityLabel == null || selectedIdentities == null) {
                    ToastUtil.showColoredToast(context, getString(R.string.toast_identify), 2);
                    return;
                }
                if (hobbyLabel == null || selectedHobbies == null) {
                    ToastUtil.showColoredToast(context, getString(R.string.toast_hobby), 2);
                    return;
                }
                loadingView.show();
                final File file = new File(avatarPath);
                // The form holds a nickname part and the avatar file under "files" with its path
                // as the filename, followed by repeated array fields. For example, two chosen
                // identities and one hobby produce identity[] twice and hobby[] once.
                final MultipartBuilder builder = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addFormDataPart("nickname", nickname)
                        .addFormDataPart("files", avatarPath, RequestBody.create(imageMediaType, file));
                for (int i = 0; i < selectedIdentities.size(); i++) {
                    builder.addFormDataPart("identity[]", selectedIdentities.get(i).getId());
                }
                for (int i = 0; i < selectedHobbies.size(); i++) {
                    builder.addFormDataPart("hobby[]", selectedHobbies.get(i).getId());
                }
                // The spinner shown above is hidden by onDataError if this request fails.
                addRequest(ApiRequestFactory.create(ApiClient.getInstance(context)).submit(hashCode(), builder));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_info);

        uid = getIntent().getStringExtra("uid");
        rongCloudToken = getIntent().getStringExtra("rongcloudToken");
        mobile = getIntent().getStringExtra("mobile");
        nickname = getIntent().getStringExtra("nickname");

        // The cached uid and token stay empty until the edit request succeeds and onDataLoaded
        // writes them back.
        LocalCacheStore.getInstance(context).putString("uid", "");
        LocalCacheStore.getInstance(context).putString("rongCloudToken", "");

        goBackView = (ImageView) findViewById(R.id.go_back);
        headPortraitView = (ImageView) findViewById(R.id.head_portrait);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        identifyLayout = (LinearLayout) findViewById(R.id.ll_identify);
        identifyTextView = (TextView) findViewById(R.id.tv_identify);
        hobbyLayout = (LinearLayout) findViewById(R.id.ll_hobby);
        hobbyTextView = (TextView) findViewById(R.id.tv_hobby);
        registerButton = (Button) findViewById(R.id.btn_register_ok);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        nicknameEdit.setText(nickname);

        goBackView.setOnClickListener(this);
        headPortraitView.setOnClickListener(this);
        identifyLayout.setOnClickListener(this);
        hobbyLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // Text changes in the identity label, the hobby label and the nickname box are each routed
        // to a watcher bound to this activity.
        identifyTextView.addTextChangedListener(new RegisterInfoAccountWatcher(this));
        hobbyTextView.addTextChangedListener(new RegisterInfoPhoneWatcher(this));
        nicknameEdit.addTextChangedListener(new RegisterInfoPasswordWatcher(this));
    }

    /**
     * Receives the picked image on the main thread. Events tagged with another hash code are
     * dropped, and only the first path is used. avatarPath is assigned before the emptiness and
     * bitmap checks, so an empty path or an unreadable image still leaves it non-null for submit
     * validation.
     */
    public void onEventMainThread(SelectionEvent event) {
        if (event == null || event.srcHashCode != hashCode()) return;
        if (!event.paths.isEmpty()) {
            avatarPath = event.paths.get(0);
            if (avatarPath != null && !"".equals(avatarPath)) {
                Bitmap bitmap = AppUtils.loadBitmap(avatarPath);
                if (bitmap != null) {
                    // Builds a rounded copy: a transparent canvas of the same size, an opaque
                    // rounded mask, then the bitmap drawn with SRC_IN so that only pixels inside
                    // the mask survive.
                    final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(output);
                    final Paint paint = new Paint();
                    final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    final RectF dst = new RectF(src);
                    paint.setAntiAlias(true);
                    canvas.drawARGB(0, 0, 0, 0);
                    // Under SRC_IN only the mask's alpha matters, so this grey never appears in
                    // the result.
                    paint.setColor(0xff424242);
                    // The 350 radius is applied on both axes. On a 600x600 image it exceeds the
                    // 300 half-side, so the corners meet and the mask becomes a circle. Images
                    // wider and taller than 700 px keep straight edges between their rounded
                    // corners.
                    canvas.drawRoundRect(dst, 350, 350, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap, src, src, paint);
                    avatarBitmap = output;
                    // Removing the background leaves only the rounded bitmap visible, including
                    // through its transparent corners.
                    headPortraitView.setBackgroundDrawable(null);
                    headPortraitView.setImageBitmap(avatarBitmap);
                }
            }
        }
    }

    /**
     * Pairs with onResume: page end and pause are reported under the same tag.
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(tag);
        AnalyticsAgent.onResume(this);
    }
}
