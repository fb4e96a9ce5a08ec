/*
 * Runs the user-center screen: it fetches the profile on resume and whenever the fragment is shown
 * again, binds it to UserCenterContentView, and sends profile edits. onSuccess dispatches on the
 * endpoint path. A profile reply has its nickname and avatar cached locally and is bound 500 ms
 * later through UserInfoBindTask, which calls tryLazyLoad, so tryLazyLoad depends on userInfo
 * being set first. Nickname and signature edits come back through updateProfileField, identity and
 * hobby choices through submitSelection, and a new avatar as a SelectionEvent matched by this
 * fragment's hashCode; each of these sends a multipart edit request.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MyAttentionActivity;
import com.evderen.mmj.seller.activity.MyCollectionActivity;
import com.evderen.mmj.seller.activity.MyIssueActivity;
import com.evderen.mmj.seller.activity.MyOrdersActivity;
import com.evderen.mmj.seller.activity.MyRealInfoActivity;
import com.evderen.mmj.seller.activity.MySellingActivity;
import com.evderen.mmj.seller.activity.PhotoDialogActivity;
import com.evderen.mmj.seller.activity.SettingActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.GetHobbyResult;
import com.evderen.mmj.seller.model.GetIdentifyResult;
import com.evderen.mmj.seller.model.IdentifyOrHobbyBean;
import com.evderen.mmj.seller.model.RegisterInfoResult;
import com.evderen.mmj.seller.model.UserInfoResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ApiRequestFactory;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.DialogUtils;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.UserCenterContentView;
import com.c.a.b_2;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UserCenterFragment extends BaseNetFragment implements View.OnClickListener {

    /**
     * Content type of the uploaded avatar file part.
     */
    private static final MediaType PNG_TYPE = MediaType.parse("image/png");
    private final String tag = "CenterFragment";

    private View rootView;
    /**
     * Package-visible so that GuideShowTask can find the target rows inside it.
     */
    UserCenterContentView contentView;
    private LoadingView loadingView;
    private UserInfoResult.User user;
    /**
     * Tag lists copied from the last bound profile in tryLazyLoad.
     */
    public List<UserInfoResult.Hobby> hobbies;
    public List<UserInfoResult.Identity> identities;
    private List<GetIdentifyResult.Identify> identifyList;
    private List<GetHobbyResult.Hobby> hobbyList;
    /**
     * Reused list of options for the grid dialog. It is cleared and refilled for each identity or
     * hobby reply, so it holds only one kind at a time.
     */
    private List<IdentifyOrHobbyBean> identifyOrHobbyBeans = new ArrayList<>();
    private UserInfoResult.UserInfo userInfo;
    /**
     * Names shown as identity labels, passed to the grid dialog along with the options. They are
     * rebuilt from the profile in tryLazyLoad and from the user's choice in submitSelection.
     */
    private ArrayList<String> identityNames = new ArrayList<>();
    private ArrayList<String> hobbyNames = new ArrayList<>();
    /**
     * Avatar URL last shown, so that tryLazyLoad reloads the header image only when the URL
     * changes.
     */
    private String avatarUrl;
    private String evderenUserName;
    //是否正在显示引导页，防止重复显示引导页
    private boolean guideShowing;
    /**
     * If either flag is true, tryLazyLoad does not schedule the guide again.
     */
    private boolean guideShown;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_usercenter, container, false);
        // Found here, before any reply arrives, because onSuccess posts to it and tryLazyLoad
        // writes into it.
        contentView = (UserCenterContentView) rootView.findViewById(R.id.uccvContentView);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // Only the settings button is wired at this point; the other listeners are attached in
        // tryLazyLoad once a profile is bound.
        contentView.setSettingOnClickListener(this);

        return rootView;
    }

    /**
     * 数据处理
     */
    @Override
    protected final void onSuccess(String type, ResultCode code, BaseResult result) {
        if (AppUtils.equalsNotNull("/app/userinfo/get", type)) {//获取用户信息
            UserInfoResult userInfoResult = (UserInfoResult) result;
            if (userInfoResult != null && userInfoResult.data != null) {
                userInfo = userInfoResult.data;
                String nickname = userInfo.account.nickname;
                String avatar = userInfoResult.data.account.avatar;
                evderenUserName = userInfo.evderenUserName;
                if (nickname != null) {
                    LocalCacheStore.getInstance(getActivity()).
                            putString("nickname", nickname);
                }
                if (avatar != null) {
                    LocalCacheStore.getInstance(getActivity()).
                            putString("avatar", avatar);
                }
                //刷新提示信息
                contentView.postDelayed(new UserInfoBindTask(this), 500);

                // On LOCAL_SUCCESS a second fetch is sent with the last argument false, so the
                // profile can be bound twice: once for this result and once for the next reply.
                if (code == ResultCode.LOCAL_SUCCESS) {
                    addRequest(ApiClient.getInstance(context).getUserInfo(hashCode(), null, null, false));
                }
            }
        } else if (AppUtils.equalsNotNull("/app/userinfo/getidentity", type)) {
            GetIdentifyResult getIdentifyResult = (GetIdentifyResult) result;
            identifyList = getIdentifyResult.data;
            // Each identity becomes a bean holding its name and id. An empty or missing list opens
            // no dialog. Dialog kind 1 here and kind 2 for hobbies are the same codes that
            // submitSelection takes.
            if (identifyList != null && identifyList.size() > 0) {
                identifyOrHobbyBeans.clear();
                for (int i = 0; i < identifyList.size(); i++) {
                    IdentifyOrHobbyBean identifyOrHobbyBean = new IdentifyOrHobbyBean();
                    identifyOrHobbyBean.setName(identifyList.get(i).identityname);
                    identifyOrHobbyBean.setId(identifyList.get(i).identityid);
                    identifyOrHobbyBeans.add(identifyOrHobbyBean);
                }
                DialogUtils.showGridDialog(activity, identifyOrHobbyBeans, 1, getString(R.string.modify_identify), identityNames);
            }

        } else if (AppUtils.equalsNotNull("/app/userinfo/gethobby", type)) {
            GetHobbyResult getHobbyResult = (GetHobbyResult) result;
            hobbyList = getHobbyResult.data;
            if (hobbyList != null && hobbyList.size() > 0) {
                identifyOrHobbyBeans.clear();
                for (int i = 0; i < hobbyList.size(); i++) {
                    IdentifyOrHobbyBean identifyOrHobbyBean = new IdentifyOrHobbyBean();
                    identifyOrHobbyBean.setName(hobbyList.get(i).hobbyname);
                    identifyOrHobbyBean.setId(hobbyList.get(i).hobbyid);
                    identifyOrHobbyBeans.add(identifyOrHobbyBean);
                }
                DialogUtils.showGridDialog(activity, identifyOrHobbyBeans, 2, getString(R.string.modify_hobby), hobbyNames);

            }

        } else if (AppUtils.equalsNotNull("/app/userinfo/edit", type)) {
            // The success toast appears for every edit reply, including avatar and tag changes,
            // and then the cached nickname and avatar are updated from the reply.
            ToastUtil.showColoredToast(activity, "修改成功", 1);
            RegisterInfoResult registerInfoResult = (RegisterInfoResult) result;
            String nickname = registerInfoResult.data.account.nickname;
            String avatar = registerInfoResult.data.account.avatar;
            if (nickname != null) {
                LocalCacheStore.getInstance(getActivity()).
                        putString("nickname", nickname);
            }
            if (avatar != null) {
                LocalCacheStore.getInstance(getActivity()).
                        putString("avatar", avatar);
            }
        }

    }

    /**
     * 更新用户昵称或个性签名
     *
     * @param data   新的内容
     * @param fields 1.昵称/2.签名
     */
    public final void updateProfileField(String data, int fields) {
        // Null or empty text sends nothing. The view shows the new text before the request is
        // sent, so it keeps showing it even if the edit later fails.
        if (data != null && !data.equals("")) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);

            if (fields == 1) {
                contentView.setUserName(data);
                builder.addFormDataPart("nickname", data);
            } else if (fields == 2) {
                contentView.setPersonalStatementText(data);
                builder.addFormDataPart("signature", data);
            }

            addRequest(ApiRequestFactory.with(ApiClient.getInstance(context)).editUserInfo(hashCode(), builder));
        }
    }

    /**
     * 响应网络请求失败
     */
    @Override
    protected final void onFailure(String type, ResultCode code, BaseResult result) {
        if (AppUtils.equalsNotNull("/app/userinfo/getidentity", type) || AppUtils.equalsNotNull("/app/userinfo/gethobby", type)
                || AppUtils.equalsNotNull("/app/userinfo/get", type) || AppUtils.equalsNotNull("/app/userinfo/edit", type)) {
            // NORMAL_FAIL shows the server's message, and other codes show the generic network
            // error.
            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(activity, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(activity, getString(R.string.net_request_error_toast), 2);
            }
        }

    }

    /**
     * 选择修改后的标签，
     *
     * @param tags 用户选择的结果
     * @param type 1.身份标签/2.兴趣标签
     */
    public final void submitSelection(List<IdentifyOrHobbyBean> tags, int type) {
        // An empty selection changes nothing. The labels are updated locally first, and then each
        // chosen id is sent as a repeated form part. For example, picking ids 3 and 7 as
        // identities sends identity[]=3 and identity[]=7.
        if (tags.size() > 0) {
            if (type == 1) {
                identityNames.clear();
                for (int i = 0; i < tags.size(); i++) {
                    identityNames.add(tags.get(i).getName());
                }
                contentView.setIdentityLabels(identityNames);
                MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);

                for (int i = 0; i < tags.size(); i++) {
                    builder.addFormDataPart("identity[]", tags.get(i).getId());
                }
                addRequest(ApiRequestFactory.with(ApiClient.getInstance(context)).editUserInfo(hashCode(), builder));
            } else if (type == 2) {
                hobbyNames.clear();
                for (int i = 0; i < tags.size(); i++) {
                    hobbyNames.add(tags.get(i).getName());
                }
                contentView.setTypeLabels(hobbyNames);
                MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
                for (int i = 0; i < tags.size(); i++) {
                    builder.addFormDataPart("hobby[]", tags.get(i).getId());
                }
                addRequest(ApiRequestFactory.with(ApiClient.getInstance(context)).editUserInfo(hashCode(), builder));
            }
        }
    }


    /**
     * 请求编辑个人头像，刷新数据
     */
    public final void onEventMainThread(SelectionEvent event) {
        // Only an event carrying this fragment's hashCode is handled, the value onClick gave the
        // photo picker as srcHashCode, and only the first path is used.
        if (event == null || event.srcHashCode != hashCode() || event.paths.isEmpty()) return;

        String path = event.paths.get(0);
        if (path == null || "".equals(path)) return;

        // The header shows the local file at once, before the upload has finished.
        Uri image = Uri.parse("file://" + path);
        contentView.setHeaderImageUri(image);

        File imageFile = new File(path);
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("files", path, RequestBody.create(PNG_TYPE, imageFile));

        addRequest(ApiRequestFactory.with(ApiClient.getInstance(context)).editUserInfo(hashCode(), builder));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The profile is requested again on every resume.
        refreshUserInfo();
        b_2.a(tag);
    }

    @Override
    public final void onPause() {
        super.onPause();
        b_2.b(tag);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the profile is reloaded, because
        // hide and show do not trigger onResume.
        if (!hidden) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        // The last argument is true here and false in the follow-up fetch that onSuccess sends.
        addRequest(ApiClient.getInstance(context).getUserInfo(hashCode(), null, null, true));
    }

    /**
     * Binds userInfo to the views, so it needs a profile with an account that has hobby and
     * identity lists. The click listeners are attached again on every call.
     */
    final void tryLazyLoad() {
        user = userInfo.account;
        hobbies = user.hobby;
        identities = user.identity;
        Uri uri = user.avatar != null ? Uri.parse(user.avatar) : null;
        // The header image is reloaded only when the URL differs from the one last shown.
        if (uri != null && (avatarUrl == null || !avatarUrl.equals(user.avatar))) {
            contentView.setHeaderImageUri(uri);
            avatarUrl = user.avatar;
        }
        if (!TextUtils.isEmpty(user.signature)) {
            contentView.setPersonalStatementText(user.signature);
        }
        contentView.setUserName(user.nickname);
        // Both name lists are rebuilt from the profile, which replaces any local choice made
        // through submitSelection.
        identityNames.clear();//清空里面数据
        hobbyNames.clear();
        for (int j = 0; j < identities.size(); j++) {//人物标签
            identityNames.add(identities.get(j).identityname);
        }
        contentView.setIdentityLabels(identityNames);
        for (int i = 0; i < hobbies.size(); i++) {//兴趣标签
            hobbyNames.add(hobbies.get(i).hobbyname);
        }
        contentView.setTypeLabels(hobbyNames);
        contentView.setEditOnClickListener(this);
        contentView.setIdentityUpdateListener(this);
        contentView.setTypeUpdateListener(this);
        contentView.setMyIssueOnClickListener(this);
        contentView.setMyAttentionOnClickListener(this);
        contentView.setMyCollectionOnClickListener(this);
        contentView.setMyRealInfoOnClickListener(this);
        contentView.setMySealingOnClickListener(this);
        contentView.setMyOrderOnClickListener(this);
        contentView.setPersonalStatementOnClickListener(this);
        contentView.setHeaderImageOnClickListener(this);

        // The guide is scheduled at most once per fragment instance, and only when the stored
        // marker differs from the current versionCode followed by "_1". For example, with
        // versionCode 12 the marker must be "12_1" for the guide to be skipped.
        if (!guideShowing && !guideShown) {
            //显示新手引导
            int statusBarHeight = AppUtils.getStatusBarHeight(activity);
            if (!(LocalCacheStore.getInstance(activity.getApplicationContext()).versionCode + "_1").
                    equals(LocalCacheStore.getString("isShowGuideCenterMyGoods", ""))) {
                guideShowing = true;
                // Posted so that the target rows are laid out and can be measured by the time
                // GuideShowTask runs.
                contentView.post(new GuideShowTask(this, statusBarHeight));

            }
        }
    }

    /**
     * View.OnClickListener
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.ivEdit || v.getId() == R.id.tvName) {
            String userName = contentView.getUserName();
            // Edit dialog kind 1 is for the nickname and kind 2 for the signature, matching the
            // fields codes of updateProfileField.
            DialogUtils.showEditDialog(activity, "修改昵称", 1, userName);
        } else if (v.getId() == R.id.ivSetting) {
            Intent mIntent = new Intent(activity, SettingActivity.class);
            if (!TextUtils.isEmpty(evderenUserName)) {
                mIntent.putExtra("evderenUserName", evderenUserName);
            }
            activity.startActivity(mIntent);
        } else if (v.getId() == R.id.llIdentityLabels) {
            // No dialog opens here; the grid dialog opens in onSuccess once the options arrive.
            addRequest(ApiClient.getInstance(context).getIdentity(hashCode()));
        } else if (v.getId() == R.id.llTypeLabels) {
            addRequest(ApiClient.getInstance(context).getHobby(hashCode()));
        } else if (v.getId() == R.id.ivBack) {
            ToastUtil.showToast(context, "---返回---");
        } else if (v.getId() == R.id.ivShare) {
            ToastUtil.showToast(context, "---分享---");
        } else if (v.getId() == R.id.rlMyIssue) {//我的发布
            startActivity(new Intent(context, MyIssueActivity.class));
        } else if (v.getId() == R.id.rlMyCollection) {//我的收藏
            Intent myColeetionIntent = new Intent(activity, MyCollectionActivity.class);
            myColeetionIntent.putExtra("type", "collection");
            activity.startActivity(myColeetionIntent);
        } else if (v.getId() == R.id.rlMyAttention) {
            Intent mIntent = new Intent(activity, MyAttentionActivity.class);
            activity.startActivity(mIntent);
        } else if (v.getId() == R.id.rlMyRealInfo) {
            Intent mIntent = new Intent(activity, MyRealInfoActivity.class);
            activity.startActivity(mIntent);
        } else if (v.getId() == R.id.rlMySealing) {
            Intent mIntent = new Intent(activity, MySellingActivity.class);
            activity.startActivity(mIntent);
        } else if (v.getId() == R.id.rlMyOrder) {//我的订单
            startActivity(new Intent(context, MyOrdersActivity.class));
        } else if (v.getId() == R.id.tvInfo) { //个性签名
            String bg = contentView.getPersonalStatementText();
            DialogUtils.showEditDialog(activity, "修改个性签名", 2, bg);
        } else if (v.getId() == R.id.user_center_image) { //选择头像
            Intent intent = new Intent(activity, PhotoDialogActivity.class);
            // Passed as srcHashCode so that onEventMainThread can match the SelectionEvent that
            // comes back.
            intent.putExtra("srcHashCode", hashCode());
            intent.putExtra("isNeedCut", true);
            intent.putExtra("whySelectImage", 1);//选择图片头像
            activity.startActivity(intent);
        }
    }


}
