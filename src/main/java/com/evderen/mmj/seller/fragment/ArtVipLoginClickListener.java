package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.activity.NewLogin;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.squareup.okhttp.Call;

/**
 * 下一步按钮点击事件<br/>
 * 获取客官名字和密码后, 发送客官登录请求
 */
final class ArtVipLoginClickListener implements View.OnClickListener {
    // 客官登录的Fragment
    final ArtVipLoginFragment fragment;

    /**
     * @param fragment 客官登录的Fragment
     */
    ArtVipLoginClickListener(ArtVipLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The loading view shown here is hidden in the fragment's onSuccess or onFailure. verifyCode
     * keeps the name so onActivityCreated can refill it.
     */
    @Override
    public final void onClick(View v) {
        // 启动任务,显示动画
        fragment.loadingView.show();
        // 暂存客官名字
        ((NewLogin) fragment.getActivity()).verifyCode = fragment.getArtName();
        // 发送客官登录请求
        final Call call = ApiClient.getInstance(fragment.context).sendHttpsRequest(null, "/app/member/passportlogin",
                fragment.hashCode(), new RequestParams().add("username", fragment.getArtName()).add("passwd", fragment.getPassword()),
                MemberPassPortLoginResult.class, false, null);
        // The Call goes to the base class's addRequest. The fragment hashCode is passed as the
        // request's third argument above.
        fragment.addRequest(call);
    }
}
