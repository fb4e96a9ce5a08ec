/*
 * Binds LoginRegisterActivity's view fields for ButterKnife. bind looks up each view by resource
 * id in source through the finder, casts it to the field's type and assigns it. For clickable
 * views it also attaches a click listener built from this binder and the target. unbind nulls the
 * same nineteen fields, so the activity stops holding the views. bind must run after the layout is
 * set, because every lookup is required.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.LoadingView;

/**
 * The bound T lets one binder serve LoginRegisterActivity or any subclass. Fields are assigned
 * directly, so they must stay non-private in that class.
 */
public class LoginRegisterActivity$$ViewBinder<T extends LoginRegisterActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails when the id is absent from source, and castView fails when the view
    // has another type. The quoted description names the field in that failure message.
    target.tvLabelLogin = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvLabelLogin, "field 'tvLabelLogin'"), R.id.tvLabelLogin, "field 'tvLabelLogin'"));
    // For clickable views the lookup is kept in a local, so the same View gets both the field and
    // the listener. The description then also names the handler method.
    View agreeDealView = (View)finder.findRequiredView(source, R.id.tvagreedeal, "field 'tvagreedeal' and method 'onAgreeDeal'");
    target.tvagreedeal = ((TextView)finder.castView(agreeDealView, R.id.tvagreedeal, "field 'tvagreedeal'"));
    agreeDealView.setOnClickListener(new AgreeDealClickListener(this, target));
    target.etLoginPhone = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.etLoginPhoneNum, "field 'etLoginPhone'"), R.id.etLoginPhoneNum, "field 'etLoginPhone'"));
    View clearPhoneView = (View)finder.findRequiredView(source, R.id.ivClearPhone, "field 'ivClearPhone' and method 'onClearPhone'");
    target.ivClearPhone = ((ImageView)finder.castView(clearPhoneView, R.id.ivClearPhone, "field 'ivClearPhone'"));
    clearPhoneView.setOnClickListener(new ClearPhoneClickListener(this, target));
    target.llEditPhone = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.llEditPhone, "field 'llEditPhone'"), R.id.llEditPhone, "field 'llEditPhone'"));
    View nextStepView = (View)finder.findRequiredView(source, R.id.btnNextStep, "field 'btnNextStep' and method 'onNextStep'");
    target.btnNextStep = ((Button)finder.castView(nextStepView, R.id.btnNextStep, "field 'btnNextStep'"));
    // Only this listener and the one for btnLoginOrSignUp are also given the finder. Their named
    // handlers, onNextStep and onLoginOrSignUp, are the two that take a Button argument.
    nextStepView.setOnClickListener(new NextStepClickListener(this, target, finder));
    target.rlLeft = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_left, "field 'rlLeft'"), R.id.rl_left, "field 'rlLeft'"));
    target.tvLabelCode = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvLabelCode, "field 'tvLabelCode'"), R.id.tvLabelCode, "field 'tvLabelCode'"));
    target.etLoginCode = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.etLoginCode, "field 'etLoginCode'"), R.id.etLoginCode, "field 'etLoginCode'"));
    View clearCodeView = (View)finder.findRequiredView(source, R.id.ivClearCode, "field 'ivClearCode' and method 'onClearCode'");
    target.ivClearCode = ((ImageView)finder.castView(clearCodeView, R.id.ivClearCode, "field 'ivClearCode'"));
    clearCodeView.setOnClickListener(new ClearCodeClickListener(this, target));
    View getCodeView = (View)finder.findRequiredView(source, R.id.btnGetCode, "field 'btnGetCode' and method 'onRequestVerifyCode'");
    target.btnGetCode = ((Button)finder.castView(getCodeView, R.id.btnGetCode, "field 'btnGetCode'"));
    getCodeView.setOnClickListener(new RequestVerifyCodeClickListener(this, target));
    target.llEditCode = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.llEditCode, "field 'llEditCode'"), R.id.llEditCode, "field 'llEditCode'"));
    View loginOrSignUpView = (View)finder.findRequiredView(source, R.id.btnLoginOrSignUp, "field 'btnLoginOrSignUp' and method 'onLoginOrSignUp'");
    target.btnLoginOrSignUp = ((Button)finder.castView(loginOrSignUpView, R.id.btnLoginOrSignUp, "field 'btnLoginOrSignUp'"));
    loginOrSignUpView.setOnClickListener(new LoginOrSignUpClickListener(this, target, finder));
    target.rlRight = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'"), R.id.rl_right, "field 'rlRight'"));
    // The switcher holds the phone step and the code step that the activity flips between with
    // showNext and showPrevious.
    target.switcher = ((ViewSwitcher)finder.castView((View)finder.findRequiredView(source, R.id.switcher, "field 'switcher'"), R.id.switcher, "field 'switcher'"));
    target.tvCopyright = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvCopyright, "field 'tvCopyright'"), R.id.tvCopyright, "field 'tvCopyright'"));
    View closeView = (View)finder.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClose'");
    target.ivClose = ((ImageView)finder.castView(closeView, R.id.ivClose, "field 'ivClose'"));
    closeView.setOnClickListener(new CloseClickListener(this, target));
    // LoadingView is the project's own view type, and castView checks the found view against it
    // the same way as for the platform widgets.
    target.loadingView = ((LoadingView)finder.castView((View)finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'"));
    View backView = (View)finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnBack'");
    target.ivBack = ((ImageView)finder.castView(backView, R.id.ivBack, "field 'ivBack'"));
    backView.setOnClickListener(new BackClickListener(this, target));
  }
  
  @Override
  public void unbind(T target)
  {
    // Listeners set in bind stay attached to the views; only the field references are cleared.
    target.tvLabelLogin = null;
    target.tvagreedeal = null;
    target.etLoginPhone = null;
    target.ivClearPhone = null;
    target.llEditPhone = null;
    target.btnNextStep = null;
    target.rlLeft = null;
    target.tvLabelCode = null;
    target.etLoginCode = null;
    target.ivClearCode = null;
    target.btnGetCode = null;
    target.llEditCode = null;
    target.btnLoginOrSignUp = null;
    target.rlRight = null;
    target.switcher = null;
    target.tvCopyright = null;
    target.ivClose = null;
    target.loadingView = null;
    target.ivBack = null;
  }
}
