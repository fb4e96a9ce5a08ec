/*
 * Shows and edits the signed-in user's profile. onCreate hides the form behind a loading view and
 * requests "/app/userinfo/get", and onDataLoaded fills the fields from the returned account before
 * revealing the form. saveUserInfo copies the form into the name, address, vocation, birthday and
 * gender fields and posts them as multipart form data to the edit endpoint. A successful
 * "/app/userinfo/edit" response toasts the server message and closes the screen. Birthday, sex and
 * the two binding rows are handled in onClick, and an error from either path hides the loader and
 * shows a toast.
 */
package com.evderen.mmj.seller.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.analytics.agent.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.UserInfoResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.net.ApiRequestFactory;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.ConfirmDialog;
import com.evderen.mmj.seller.view.DialogUtils;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.squareup.okhttp.MultipartBuilder;

import java.util.Calendar;

public class MyRealInfoActivity extends BaseNetActivity implements View.OnClickListener {

	private final String tag = "MyRealInfoActivity";
	private TitleBarTheme titleBar;
	EditText nameEdit;
	private TextView phoneText;
	EditText addressEdit;
	EditText vocationEdit;
	private LinearLayout birthdayLayout;
	TextView birthdayText;
	private LinearLayout sexLayout;
	TextView sexText;
	private RelativeLayout alipayLayout;
	private RelativeLayout bankCardLayout;
	private DatePickerDialog datePicker;
	ConfirmDialog loadingDialog;
	LoadingView loadingView;
	private ScrollView infoScrollView;
	/**
	 * Holds the whole loaded payload; its account part goes into user, which onClick falls back on
	 * for the sex dialog title.
	 */
	private UserInfoResult.UserInfo userInfo;
    /**
     * Today's date, captured in onCreate and used only as the date picker's initial selection.
     */
    private int year;
    private int month;
    private int dayOfMonth;

	/**
	 * Reads the form fields and submits them to the server.
	 */
	static void saveUserInfo(MyRealInfoActivity activity) {
		activity.name = activity.nameEdit.getText().toString();
		activity.address = activity.addressEdit.getText().toString();
		activity.vocation = activity.vocationEdit.getText().toString();
		activity.birthday = activity.birthdayText.getText().toString();
		// Gender becomes "2" only when the sex text equals the second literal; any other text,
		// including an empty one, gives "1".
		if (!activity.sexText.getText().toString().equals("\u7537") && activity.sexText.getText().toString().equals("\u5973")) {
			activity.gender = "2";
		} else {
			activity.gender = "1";
		}
		// Because && binds tighter than ||, each field forms its own clause, so the request is
		// sent when at least one of the five strings is non-null and non-empty.
		if (activity.name != null && !activity.name.equals("") || activity.address != null && !activity.address.equals("")
				|| activity.vocation != null && !activity.vocation.equals("") || activity.birthday != null && !activity.birthday.equals("")
				|| activity.gender != null && !activity.gender.equals("")) {
			// All five parts are added every time, empty ones included, so the server always
			// receives the full set of fields.
			MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
					.addFormDataPart("name", activity.name).addFormDataPart("address", activity.address)
					.addFormDataPart("vocation", activity.vocation).addFormDataPart("birthday", activity.birthday)
					.addFormDataPart("gender", activity.gender);
			activity.loadingView.show();
			// Tagged with the activity's hashCode, like the load request in onCreate.
			activity.addRequest(ApiRequestFactory.with(ApiClient.getInstance(activity.context))
					.editUserInfo(activity.hashCode(), builder));
		} else {
			ToastUtil.showColoredToast(activity, "\u9009\u9879\u4e0d\u80fd\u540c\u65f6\u4e3a\u7a7a", 3);
		}
	}

	@Override
	protected final void onDataLoaded(final String path, BaseResult dataRet, Object classOfT) {
		// The loader is hidden first for every path, including paths this method otherwise
		// ignores.
		loadingView.hide();
		if (AppUtils.equalsNotNull("/app/userinfo/get", path)) {
			UserInfoResult userInfoResult = (UserInfoResult) dataRet;
			// A null result or null data leaves the form hidden, because only this line makes the
			// scroll view visible after onCreate set it GONE.
			if (userInfoResult != null && userInfoResult.data != null) {
				infoScrollView.setVisibility(View.VISIBLE);
				userInfo = userInfoResult.data;
				user = userInfo.account;

				// Empty server values keep whatever the field already shows; the cursor is moved
				// to the end of the loaded name.
				if (user.name != null && !user.name.equals("")) {
					nameEdit.setText(user.name);
					nameEdit.setSelection(user.name.length());
				}
				// The phone number is set without a check and has no editor, so it cannot be
				// changed on this screen.
				phoneText.setText(user.mobile);
				if (user.address != null && !user.address.equals("")) {
					addressEdit.setText(user.address);
				}
				if (user.vocation != null && !user.vocation.equals("")) {
					vocationEdit.setText(user.vocation);
				}
				if (user.birthday != null && !user.birthday.equals("")) {
					birthdayText.setText(user.birthday);
				}
				if (user.gender != null && !user.gender.equals("")) {
					// The gender value is shown exactly as the server sent it.
					sexText.setText(user.gender);
				}
			}
		}
else if (AppUtils.equalsNotNull("/app/userinfo/edit", path)) {
			ToastUtil.showColoredToast(this, dataRet.msg, 1);
			// The screen closes only after the edit request succeeds.
			finish();
		}
	}

	@Override
	protected final void onDataError(final String path, final ResultCode code, BaseResult dataRet, Object classOfT) {
		loadingView.hide();
		// NORMAL_FAIL shows the server's own message; any other code shows the generic network
		// error string.
		if (AppUtils.equalsNotNull("/app/userinfo/get", path) || AppUtils.equalsNotNull("/app/userinfo/edit", path)) {
			if (code == ResultCode.NORMAL_FAIL) {
				ToastUtil.showColoredToast(this, dataRet.msg, 2);
			} else {
				ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_birthday:
			datePicker.show();
			break;

		case R.id.ll_sex:
			// The dialog title is the typed name, or the loaded account's mobile number when the
			// name is blank; user is only set once the get request has succeeded.
			DialogUtils.showContactsDialog(MyRealInfoActivity.this, nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("") ? nameEdit.getText().toString() : user.mobile, getString(R.string.man), getString(R.string.woman),
					new MyRealInfoMaleClickListener(MyRealInfoActivity.this), new MyRealInfoFemaleClickListener(MyRealInfoActivity.this), null);
			break;

		case R.id.rl_bind_alipay:
			startActivity(new Intent(MyRealInfoActivity.this, BindAlipayActivity.class));
			break;

		case R.id.rl_bind_bankcard:
			startActivity(new Intent(MyRealInfoActivity.this, BindBankCardActivity.class));
			break;
		}
	}

	/**
	 * Set by onDataLoaded and read by onClick.
	 */
	private UserInfoResult.User user;
	/**
	 * Filled by saveUserInfo from the form just before the request is built.
	 */
	String name;
	String address;
	String vocation;
	String birthday;
	String gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_real_information);
		ButterKnife.bind(MyRealInfoActivity.this);

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		// The picker starts on today's date, and its listener receives this activity.
		datePicker = new DatePickerDialog(this, new MyRealInfoDateSetListener(this), year, month, dayOfMonth);

		titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
		nameEdit = (EditText) findViewById(R.id.real_name);
		phoneText = (TextView) findViewById(R.id.real_phone);
		addressEdit = (EditText) findViewById(R.id.real_address);
		vocationEdit = (EditText) findViewById(R.id.real_vocation);
		birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
		sexText = (TextView) findViewById(R.id.tv_sex);
		alipayLayout = (RelativeLayout) findViewById(R.id.rl_bind_alipay);
		bankCardLayout = (RelativeLayout) findViewById(R.id.rl_bind_bankcard);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		infoScrollView = (ScrollView) findViewById(R.id.scrollView_info);

		// Focus starts in the name field.
		nameEdit.requestFocus();

		sexLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);

		String title = getString(R.string.my_real_info);
		String saveText = getString(R.string.save);
		// Back and save clicks go to separate listener objects built around this activity.
		MyRealInfoDialogToggleListener backListener = new MyRealInfoDialogToggleListener(MyRealInfoActivity.this);
		MyRealInfoSaveClickListener saveListener = new MyRealInfoSaveClickListener(MyRealInfoActivity.this);
		titleBar.initViews();
		titleBar.leftIcon.setVisibility(View.VISIBLE);
		titleBar.middleTitle.setVisibility(View.VISIBLE);
		titleBar.rightText.setVisibility(View.VISIBLE);
		titleBar.leftIcon.setImageResource(R.mipmap.goback);
		titleBar.middleTitle.setText(title);
		titleBar.rightText.setText(saveText);
		titleBar.leftIcon.setOnClickListener(backListener);
		titleBar.rightText.setOnClickListener(saveListener);

		// The form stays hidden, with only the loader visible, until onDataLoaded receives user
		// data.
		loadingView.show();
		infoScrollView.setVisibility(View.GONE);

		// Its response is handled by the "/app/userinfo/get" branch of onDataLoaded.
		addRequest(ApiClient.getInstance(context).getUserInfo(hashCode(), null, "1", false));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same tag, so each visit is timed.
		AnalyticsAgent.onPageEnd(tag);
		AnalyticsAgent.onPause(MyRealInfoActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(tag);
		AnalyticsAgent.onResume(MyRealInfoActivity.this);
	}


}
