package com.evderen.mmj.seller.fragment;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.TitleBarTheme;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.headerBar = (TitleBarTheme) finder.castView((View) finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'"), R.id.headerBar, "field 'headerBar'");
        View view = (View) finder.findRequiredView(source, R.id.tvMyConnection, "field 'tvMyConnection' and method 'contactsClick'");
        target.tvMyConnection = (TextView) finder.castView(view, R.id.tvMyConnection, "field 'tvMyConnection'");
        view.setOnClickListener(new ContactsClickListener(this, target, finder));
        view = (View) finder.findRequiredView(source, R.id.tvDynamicMessage, "field 'tvDynamicMessage' and method 'dynamicClick'");
        target.tvDynamicMessage = (TextView) finder.castView(view, R.id.tvDynamicMessage, "field 'tvDynamicMessage'");
        view.setOnClickListener(new DynamicClickListener(this, target, finder));
        view = (View) finder.findRequiredView(source, R.id.tvSystemMessage, "field 'tvSystemMessage' and method 'systemMessage'");
        target.tvSystemMessage = (TextView) finder.castView(view, R.id.tvSystemMessage, "field 'tvSystemMessage'");
        view.setOnClickListener(new SystemMessageClickListener(this, target, finder));
        target.rlTop = (PercentRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlTop, "field 'rlTop'"), R.id.rlTop, "field 'rlTop'");
        target.tvMyConnectionNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvMyConnectionNum, "field 'tvMyConnectionNum'"), R.id.tvMyConnectionNum, "field 'tvMyConnectionNum'");
        target.tvDynamicMessageNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvDynamicMessageNum, "field 'tvDynamicMessageNum'"), R.id.tvDynamicMessageNum, "field 'tvDynamicMessageNum'");
        target.tvSystemMessageNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSystemMessageNum, "field 'tvSystemMessageNum'"), R.id.tvSystemMessageNum, "field 'tvSystemMessageNum'");
    }

    @Override
    public void unbind(T target) {
        target.headerBar = null;
        target.tvMyConnection = null;
        target.tvDynamicMessage = null;
        target.tvSystemMessage = null;
        target.rlTop = null;
        target.tvMyConnectionNum = null;
        target.tvDynamicMessageNum = null;
        target.tvSystemMessageNum = null;
    }
}
