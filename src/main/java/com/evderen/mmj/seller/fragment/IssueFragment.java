/*
 * Shows an overlay with auction, sale and dynamic buttons, and dismisses itself through
 * MainActivity. onCreateView binds the views with ButterKnife and sends every click to onClick.
 * onClick starts the matching activity and then calls hideOverlay. Each resume or unhide posts an
 * IssueButtonsLayoutTask to replay the entry animation, and animateIn slides and fades a single
 * view into place. Hiding first makes the three buttons invisible.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.IssueDynamicActivity;
import com.evderen.mmj.seller.activity.IssueSaleAuctionActivity;
import com.evderen.mmj.seller.activity.MainActivity;

/**
 * Description:添加商品View
 */
public class IssueFragment extends BaseFragment implements View.OnClickListener {
    private final String tag = "IssueFragment";

    @Bind(R.id.btnIssue)
    Button btnIssue;
    @Bind(R.id.btnSale)
    Button btnSale;
    @Bind(R.id.btnAuction)
    Button btnAuction;

    @Bind(R.id.rootView)
    RelativeLayout rootView;

    @Bind(R.id.llBottomOverlay)
    View llBottomOverlay;

    /**
     * Set only through newInstance; a fragment built with the plain constructor has a null host.
     */
    private Host host;
    private boolean hidden;

    public static IssueFragment newInstance(Host host) {
        IssueFragment fragment = new IssueFragment();

        fragment.host = host;

        return fragment;
    }
    private void playEntryAnimation() {
        // Posting puts the task on rootView's message queue, so it runs later on the UI thread
        // rather than inside this call.
        this.rootView.post(new IssueButtonsLayoutTask(this));
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Taps on the background or the bottom overlay only dismiss. Each button starts its
        // activity first, then dismisses.
        if (v.getId() == R.id.rootView) {
            hideOverlay();
        } else if (v.getId() == R.id.llBottomOverlay) {
            hideOverlay();
        }else if (v.getId() == R.id.btnAuction) {//拍卖
            Intent i = new Intent(context, IssueSaleAuctionActivity.class);
            // The "type" extra makes the same IssueSaleAuctionActivity open in either auction or
            // sale mode.
            i.putExtra("type",IssueSaleAuctionActivity.auctionType);
            startActivity(i);
            hideOverlay();
        }else if (v.getId() == R.id.btnSale) {//出售
            Intent i = new Intent(context, IssueSaleAuctionActivity.class);
            i.putExtra("type",IssueSaleAuctionActivity.saleType);
            startActivity(i);
            hideOverlay();
        }else if (v.getId() == R.id.btnIssue) {//动态
            Intent i = new Intent(context, IssueDynamicActivity.class);
            startActivity(i);
            hideOverlay();
        }
    }
    private void hideOverlay() {
        // The null check covers clicks after the fragment is detached. The cast assumes the host
        // activity is MainActivity and throws ClassCastException otherwise.
        if (this.activity != null) {
            ((MainActivity)this.activity).hideIssueFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_issue, container, false);

        ButterKnife.bind(this, v);

        this.rootView.setOnClickListener(this);

        this.llBottomOverlay.setOnClickListener(this);

        this.btnAuction.setOnClickListener(this);
        this.btnSale.setOnClickListener(this);
        this.btnIssue.setOnClickListener(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The buttons start invisible, so the entry animation can bring them back when the
        // fragment is shown again.
        if(hidden) {
            this.btnSale.setVisibility(View.INVISIBLE);
            this.btnIssue.setVisibility(View.INVISIBLE);
            this.btnAuction.setVisibility(View.INVISIBLE);
            this.hidden = true;
        } else {
            this.playEntryAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        com.c.a.b_2.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();

        com.c.a.b_2.a(tag);

        // The entry animation replays on every resume as well as on every unhide.
        this.playEntryAnimation();
    }

    final void animateIn(View view, float transitionY) {
        // Moves the view's y from transitionY back to its current position over 200 ms. For
        // example, with getY() 800 and transitionY 1200, it rises 400 px, overshoots past 800 and
        // settles.
        ObjectAnimator transitionAnimator = ObjectAnimator.ofFloat(view, "y", new float[]{transitionY, view.getY()}).setDuration(200L);

        transitionAnimator.addListener(new ViewShowAnimatorListener(this, view));
        transitionAnimator.setInterpolator(new OvershootInterpolator());

        // The fade from 0 to 1 runs linearly for the same 200 ms and starts together with the
        // slide.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}).setDuration(200L);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.start();

        transitionAnimator.start();
    }
    /**
     * Empty interface; newInstance only stores the reference.
     */
    public interface Host {
    }
}
