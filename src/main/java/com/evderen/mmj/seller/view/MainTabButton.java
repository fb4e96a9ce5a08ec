/*
 * Draws one tab of a main tab bar: a RelativeLayout that inflates an icon check box, a label, a
 * red dot and an icon container, and keeps its own checked flag. setTabContent sets the label and
 * icon and resets the tab to unchecked. setChecked and toggle keep the check box in step with the
 * flag and slide the label and icon vertically over 200 ms.
 */
package com.evderen.mmj.seller.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

public class MainTabButton extends RelativeLayout implements Checkable {

    private boolean checked;

    @Bind(R.id.cbIcon)
    CheckBox cbIcon;
    @Bind(R.id.tvName)
    MyTextView tvName;
    @Bind(R.id.ivRedPoint)
    ImageView ivRedPoint;
    @Bind(R.id.rlIconLayout)
    RelativeLayout rlIconLayout;

    public MainTabButton(Context context) {
        this(context, null);
    }

    public MainTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Inflated with attachToRoot false, bound, then added by hand, so the fields come from the
        // inflated view.
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_main_tab_radio_button, this, false);
        ButterKnife.bind(this, view);
        addView(view);
    }

    private float dipToPx(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public final void setTabContent(String name, int iconId) {
        tvName.setText(name);
        cbIcon.setButtonDrawable(iconId);
        setChecked(false);
    }


    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view, so the inner check box never toggles
        // itself.
        return true;
    }

    @Override
    public void setChecked(boolean isChecked) {
        cbIcon.setChecked(isChecked);
        // toggle flips the flag, so it runs only on a real change; a repeated value just re-syncs
        // the check box with no animation.
        if (isChecked != checked) {
            toggle();
        }
    }

    public void setRedPointVisible(boolean visible) {

        if (visible) {
            ivRedPoint.setVisibility(VISIBLE);
        } else {
            ivRedPoint.setVisibility(GONE);
        }
    }

    @Override
    public void toggle() {
        checked = !checked;
        cbIcon.setChecked(checked);
        if (checked) {
            // The label always starts from 51dp and rises to 34dp, while the icon rises from where
            // it is to -8dp; at density 2.0 that is 102px to 68px and -16px.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvName, "y", dipToPx(51), dipToPx(34))
                    .setDuration(200);
            animator.start();
            animator = ObjectAnimator.ofFloat(rlIconLayout, "y"
                    , rlIconLayout.getY(), dipToPx(-8))
                    .setDuration(200);
            animator.start();
        } else {
            // Both views start from their current positions, so a toggle mid-animation continues
            // from there.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvName, "y", tvName.getY(), dipToPx(51))
                    .setDuration(200);
            animator.start();
            animator = ObjectAnimator.ofFloat(rlIconLayout, "y"
                    , rlIconLayout.getY(), 0)
                    .setDuration(200);
            animator.start();
        }
    }
}
