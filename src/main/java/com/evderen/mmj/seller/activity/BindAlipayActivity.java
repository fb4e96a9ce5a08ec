/*
 * Shows the user's bound account name and number, or lets them enter new ones. onCreate requests
 * getaccount. onDataLoaded then either fills and locks the fields or unlocks them and shows the
 * save button. save_btn sends the typed values with accountId, and a successful save shows a toast
 * and finishes. Failures of either request are toasted by onDataError.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.BindAlipayResult;
import com.evderen.mmj.seller.model.GetAlipayResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.util.List;

public class BindAlipayActivity extends BaseNetActivity {
  @Bind(R.id.tv_save_alipay)
  TextView save_btn;
  private TitleBarTheme titleBar;
  private EditText nameEdit, accountEdit;
  private LoadingView loadingView;
  /**
   * accountId starts as "0" and is replaced by the loaded account's id, so a save made with no
   * loaded account sends 0.
   */
  private String alipayName, alipayAccount, accountId = "0";
  private final String tag = "BindAlipayActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_bind_alipay);
    ButterKnife.bind(this);
    titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
    nameEdit = (EditText) findViewById(R.id.et_alipay_name);
    accountEdit = (EditText) findViewById(R.id.et_alipay_account);
    // save_btn was already set by ButterKnife.bind; this lookup assigns it again by the same id.
    save_btn = (TextView) findViewById(R.id.tv_save_alipay);
    loadingView = (LoadingView) findViewById(R.id.loadingView);
    titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.binding_alipay), new CancelClickListener(this));
    // The loading view stays up until onDataLoaded or onDataError hides it.
    loadingView.show();
    ApiClient client = ApiClient.getInstance(context);
    // Both callbacks tell the requests apart by their path string, so the paths here must match
    // the ones compared there.
    addRequest(client.sendRequest(null, "/app/member/alipay/getaccount", hashCode(), null, GetAlipayResult.class, false));
  }

  @Override
  protected final void onDataLoaded(String path, BaseResult result, Object extra) {
    loadingView.hide();
    if (AppUtils.equalsNotNull("/app/member/alipay/save", path)) {
      ToastUtil.showColoredToast(this, "绑定成功", 1);
      finish();
    } else if (AppUtils.equalsNotNull("/app/member/alipay/getaccount", path)) {
      GetAlipayResult alipayResult = (GetAlipayResult) result;
      // Only the first account in the list is used.
      if (alipayResult.data != null && alipayResult.data.size() > 0) {
        List<GetAlipayResult.Data> datas = alipayResult.data;
        alipayName = datas.get(0).alipayname;
        alipayAccount = datas.get(0).account;
        accountId = datas.get(0).id;
        nameEdit.setText(alipayName);
        accountEdit.setText(alipayAccount);
        // An existing account locks both fields and hides the save button, so it cannot be changed
        // on this screen.
        nameEdit.setEnabled(false);
        accountEdit.setEnabled(false);
        save_btn.setVisibility(View.GONE);
      } else {
        nameEdit.setEnabled(true);
        accountEdit.setEnabled(true);
        save_btn.setVisibility(View.VISIBLE);
      }
    }
  }

  @OnClick(R.id.tv_save_alipay)
  public void save_btn() {
    alipayName = nameEdit.getText().toString();
    alipayAccount = accountEdit.getText().toString();
    // Nothing happens, and no message is shown, when either field is empty.
    if (alipayName != null && !alipayName.equals("") && alipayAccount != null && !alipayAccount.equals("")) {
      loadingView.show();
      ApiClient client = ApiClient.getInstance(context);
      addRequest(client.sendRequest(null, "/app/member/alipay/save", hashCode(), new RequestParams().put("account", alipayAccount).put("alipayname", alipayName).put("id", accountId), BindAlipayResult.class, false));
    }

  }

  @Override
  protected final void onDataError(String path, ResultCode status, BaseResult result, Object extra) {
    loadingView.hide();
    if (AppUtils.equalsNotNull("/app/member/alipay/save", path) || AppUtils.equalsNotNull("/app/member/alipay/getaccount", path)) {
      // NORMAL_FAIL shows the server's msg; any other status shows the generic network error
      // string.
      if (status == ResultCode.NORMAL_FAIL) {
        ToastUtil.showColoredToast(this, result.msg, 2);
      } else {
        ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
      }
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

}
