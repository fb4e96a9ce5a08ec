/*
 * Draws the centre button of a tab bar: a RelativeLayout holding one centred, fixed-size ImageView
 * on a round background. It keeps its own checked flag. setChecked calls toggle only on a change,
 * and toggle swaps the background and rotates the icon to 45 degrees when checked or back to 0
 * when unchecked, over 200 ms.
 */
package com.evderen.mmj.seller.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evderen.mmj.seller.R;

public class MainTabCenterButton extends RelativeLayout implements Checkable {

    private boolean checked;

    private ImageView icon;

    public MainTabCenterButton(Context context) {
        super(context);

        initView(context);
    }

    public MainTabCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MainTabCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private float dipToPx(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        icon = new ImageView(context);

        // The icon is a 40dp square centred in this layout, e.g. 80px on a density 2.0 screen.
        LayoutParams lp = new LayoutParams((int) dipToPx(40), (int) dipToPx(40));
        lp.addRule(CENTER_IN_PARENT);

        icon.setLayoutParams(lp);
        icon.setImageResource(R.mipmap.fb_jh);
        // CENTER_INSIDE leaves the image unscaled unless it exceeds the box, then shrinks it with
        // its aspect ratio kept.
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setBackgroundResource(R.drawable.shape_circle_red);
        addView(icon);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean b) {
        if (b != checked) {
            toggle();
        }
    }

    @Override
    public void toggle() {
        checked = !checked;
        if (checked) {
            icon.setBackgroundResource(R.drawable.shape_circle_black_67);
            // Rotation starts from the current angle, so toggling during a running animation
            // continues from where the icon is.
            ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "rotation", icon.getRotation(), 45).setDuration(200);
            animator.start();
        } else {
            icon.setBackgroundResource(R.drawable.shape_circle_red);
            ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "rotation", icon.getRotation(), 0).setDuration(200);
            animator.start();
        }
    }
}
