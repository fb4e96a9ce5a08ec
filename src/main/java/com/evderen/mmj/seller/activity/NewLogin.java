/*
 * Hosts the login flow: a choice between two login buttons, followed by a series of fragments
 * swapped into one container. showFragment records the step number together with the fragment it
 * creates. onBackPressed uses that step number to cast currentFragment and pass the back press to
 * that fragment, so the two must stay in step. The public string fields are only initialised to
 * null here, for other classes to read and write. onResume logs out, clears cookies and deletes a
 * cached profile file every time the screen comes back.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.fragment.ArtVipLoginFragment;
import com.evderen.mmj.seller.fragment.BindFailFragment;
import com.evderen.mmj.seller.fragment.BindPhoneFragment;
import com.evderen.mmj.seller.fragment.LoginBindPhoneFragment;
import com.evderen.mmj.seller.fragment.LoginPhoneFragment;
import com.evderen.mmj.seller.fragment.PhoneBindFailFragment;
import com.evderen.mmj.seller.fragment.PhoneLoginFragment;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.Md5Util;
import com.evderen.mmj.seller.util.StorageUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.io.File;

public class NewLogin extends BaseActivity implements View.OnClickListener {

    RelativeLayout rootLayout;
    private RelativeLayout iconLayout;
    ImageView logoImage;
    TitleBarTheme titleBar;
    private LinearLayout selectLayout;
    private FrameLayout fragmentContainer;
    private LoadingView loadingView;

    public String account = null;
    public String phoneNumber = null;
    public String password = null;
    public String verifyCode = null;
    public String nickName = null;
    public String inviteCode = null;
    public String token = null;

    /**
     * 0 means no fragment step is active, so a back press goes to the default handling.
     */
    int stepIndex;
    private final int stepArtVipLogin = 1;
    private final int stepPhoneLogin = 2;
    private final int stepVerifyCode = 3;
    private final int stepSetPassword = 4;
    private final int stepForgetPassword = 5;
    private final int stepRegister = 6;
    private final int stepBindPhone = 7;

    private Fragment currentFragment;


    public final void showFragment(int fragmentIndex) {
        stepIndex = fragmentIndex;
        // Cleared first, so an index outside 1 to 7 leaves it null.
        currentFragment = null;
        // Index 1 shows ArtVipLoginFragment, 2 LoginPhoneFragment, 3 BindPhoneFragment, 4
        // PhoneLoginFragment, 5 LoginBindPhoneFragment, 6 BindFailFragment and 7
        // PhoneBindFailFragment.
        switch (fragmentIndex) {
            case stepArtVipLogin:
                currentFragment = new ArtVipLoginFragment();
                break;

            case stepPhoneLogin:
                currentFragment = new LoginPhoneFragment();
                break;

            case stepVerifyCode:
                currentFragment = new BindPhoneFragment();
                break;

            case stepSetPassword:
                currentFragment = new PhoneLoginFragment();
                break;

            case stepForgetPassword:
                currentFragment = new LoginBindPhoneFragment();
                break;

            case stepRegister:
                currentFragment = new BindFailFragment();
                break;

            case stepBindPhone:
                currentFragment = new PhoneBindFailFragment();
                break;
        }

        final Fragment fragment = currentFragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
        // Replaces whatever fragment fl_newlogin holds; the commit is scheduled by the
        // FragmentManager rather than applied at once.
        transaction.replace(R.id.fl_newlogin, (Fragment) fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // While the loader is visible, a back press only hides it.
        if (loadingView.isShowing()) {
            loadingView.hide();
        } else {
            switch (stepIndex) {
                case stepArtVipLogin:
                    ((ArtVipLoginFragment) currentFragment).tryLazyLoad();
                    // Reset to 0, so a further back press with no new showFragment call falls
                    // through to super.onBackPressed.
                    stepIndex = 0;
                    break;
                case stepPhoneLogin:
                    ((LoginPhoneFragment) currentFragment).showVipSelect();
                    stepIndex = 0;
                    break;
                case stepVerifyCode:
                    ((BindPhoneFragment) currentFragment).tryLazyLoad();
                    // Steps 3 to 7 keep stepIndex and leave the back action to the fragment's
                    // method.
                    break;
                case stepSetPassword:
                    ((PhoneLoginFragment) currentFragment).showLoginIcon();
                    break;
                case stepForgetPassword:
                    ((LoginBindPhoneFragment) currentFragment).showLogoAndGoBack();
                    break;
                case stepRegister:
                    ((BindFailFragment) currentFragment).goToBinding();
                    break;
                case stepBindPhone:
                    ((PhoneBindFailFragment) currentFragment).goToPhoneLogin();
                    break;
                default:
                    super.onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click handled here swaps the selection buttons for the fragment container.
        selectLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        if (v.getId() == R.id.bt_login_phonenumber) {
            showFragment(stepPhoneLogin);
        } else if (v.getId() == R.id.bt_login_artvip) {
            // Only the second login button also changes the logo image.
            logoImage.setImageResource(R.mipmap.login_evderen);
            showFragment(stepArtVipLogin);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_select);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_rootlayout);
        iconLayout = (RelativeLayout) findViewById(R.id.rl_loginicon);
        logoImage = (ImageView) findViewById(R.id.iv_loginicon);
        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
        selectLayout = (LinearLayout) findViewById(R.id.ll_phonevip_select);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_newlogin);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new NewLoginLayoutListener(this));

    }

    @Override
    protected void onResume() {
        // Runs on every resume, before super.onResume: the session is logged out and cookies are
        // cleared.
        AppUtils.logout2(context);
        ApiClient.getInstance(context).clearCookies();
        try {
            // Removes the cached user info response.
            String localInfoKey = Md5Util.md5OfString("/app/userinfo/get".replace('/', '-') + "tulu2000");
            // The key is the MD5 of the path with slashes turned into dashes plus a fixed suffix.
            // "/app/userinfo/get" becomes "-app-userinfo-get" before the suffix is added, and the
            // file sits at key/key under the cache directory.
            String localInfoPath = localInfoKey + "/" + localInfoKey;
            File localPathFile = StorageUtil.getStorageDir(ApiClient.getInstance(context).context.getApplicationContext(), "/evderen/mmj/seller/cache");
            new File(localPathFile, "/" + localInfoPath).delete();
        } catch (Exception e) {
            // Any failure is printed and ignored, so the resume still completes.
            e.printStackTrace();
        }
        super.onResume();
    }
}
