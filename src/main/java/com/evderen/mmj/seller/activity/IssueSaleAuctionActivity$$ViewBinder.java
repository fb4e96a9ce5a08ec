/*
 * Looks up fifteen views by resource id in a given source and stores each one, cast to its field's
 * type, in the matching field of an IssueSaleAuctionActivity or subclass. unbind later clears the
 * same fields. ButterKnife.bind in the activity's onCreate runs this binder, so the fields can be
 * used only after that call and until unbind.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

public class IssueSaleAuctionActivity$$ViewBinder<T extends com.evderen.mmj.seller.activity.IssueSaleAuctionActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the field in the failure message; it does not change the
    // lookup.
    view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
    target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.etAuctionName, "field 'etAuctionName'");
    target.etAuctionName = finder.castView(view, R.id.etAuctionName, "field 'etAuctionName'");
    view = finder.findRequiredView(source, R.id.etAuctionPrice, "field 'etAuctionPrice'");
    target.etAuctionPrice = finder.castView(view, R.id.etAuctionPrice, "field 'etAuctionPrice'");
    view = finder.findRequiredView(source, R.id.etAuctionDescribe, "field 'etAuctionDescribe'");
    target.etAuctionDescribe = finder.castView(view, R.id.etAuctionDescribe, "field 'etAuctionDescribe'");
    view = finder.findRequiredView(source, R.id.uploadImageView, "field 'uploadImageView'");
    target.uploadImageView = finder.castView(view, R.id.uploadImageView, "field 'uploadImageView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.autoHeightWebView, "field 'autoHeightWebView'");
    target.autoHeightWebView = finder.castView(view, R.id.autoHeightWebView, "field 'autoHeightWebView'");
    view = finder.findRequiredView(source, R.id.btnNextStep, "field 'btnNextStep'");
    target.btnNextStep = finder.castView(view, R.id.btnNextStep, "field 'btnNextStep'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.rlType, "field 'rlType'");
    target.rlType = finder.castView(view, R.id.rlType, "field 'rlType'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tvRMB, "field 'tvRMB'");
    target.tvRMB = finder.castView(view, R.id.tvRMB, "field 'tvRMB'");
    view = finder.findRequiredView(source, R.id.rlTypeList, "field 'rlTypeList'");
    target.rlTypeList = finder.castView(view, R.id.rlTypeList, "field 'rlTypeList'");
    view = finder.findRequiredView(source, R.id.lvTypeList, "field 'lvTypeList'");
    target.lvTypeList = finder.castView(view, R.id.lvTypeList, "field 'lvTypeList'");
    view = finder.findRequiredView(source, R.id.llTypeListContent, "field 'llTypeListContent'");
    target.llTypeListContent = finder.castView(view, R.id.llTypeListContent, "field 'llTypeListContent'");
  }

  @Override
  public void unbind(T target) {
    target.headerBar = null;
    target.etAuctionName = null;
    target.etAuctionPrice = null;
    target.etAuctionDescribe = null;
    target.uploadImageView = null;
    target.loadingView = null;
    target.autoHeightWebView = null;
    target.btnNextStep = null;
    target.scrollView = null;
    target.rlType = null;
    target.tvType = null;
    target.tvRMB = null;
    target.rlTypeList = null;
    target.lvTypeList = null;
    target.llTypeListContent = null;
  }
}
