/*
 * Shows an empty-state placeholder: it inflates a layout with an icon and a message into this
 * RelativeLayout and keeps references to both views. The message is the only part callers can
 * change, through setText with a string resource id.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;

public class NoDataWarn extends RelativeLayout {

    private ImageView warnIcon;
    private TextView warnText;

    public NoDataWarn(Context context) {
        super(context);

        initView(context);
    }

    public NoDataWarn(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public NoDataWarn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true adds the inflated content to this view, so the findViewById calls
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.view_nodata, this, true);


        warnIcon = (ImageView) findViewById(R.id.ivWarn);
        warnText = (TextView) findViewById(R.id.tvWarn);
    }


    public void setText(int resId) {
        warnText.setText(resId);
    }
}
