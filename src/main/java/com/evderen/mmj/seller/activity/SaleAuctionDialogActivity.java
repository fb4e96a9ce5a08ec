/*
 * Chooser dialog shown before publishing a sale or auction. One button opens the collection list,
 * the other opens the issue form, and the top area or the cancel button closes the dialog. The
 * type extra chooses the wording and is forwarded to whichever screen is picked, along with
 * specialid when it is present.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.agent.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.MyTextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaleAuctionDialogActivity extends BaseActivity {
    private final String tag = "SaleAuctionDialogActivity";
    @Bind(R.id.dialog_view_top)
    View dialogViewTop;
    @Bind(R.id.btnFirst)
    MyTextView btnFirst;
    @Bind(R.id.btnSecond)
    MyTextView btnSecond;
    @Bind(R.id.btn_cancel)
    MyTextView btnCancel;
    @Bind(R.id.llBottom)
    LinearLayout llBottom;

    int position;
    private String type;
    private String actionTitle;
    private String specialId;

    private ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
        setContentView(R.layout.activity_sale_auction_dialog);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        specialId = getIntent().getStringExtra("specialid");
        // Any type other than the sale constant, including null, is normalized to the auction
        // constant, so type is never null in the click handlers.
        if (type != null && type.equals(IssueSaleAuctionActivity.saleType)) {
            actionTitle = getString(R.string.quickly_send_sale);
        } else {
            type = IssueSaleAuctionActivity.auctionType;
            actionTitle = getString(R.string.quickly_send_auction);
        }
        btnFirst.setText(actionTitle);
        // Posting with zero delay runs the runnable after onCreate returns rather than during it.
        llBottom.postDelayed(new SaleAuctionSlideInRunnable(this), 0);
    }

    /**
     * Applies on exit the same fade pair that onCreate applies on entry; the call has to come
     * right after super.finish to take effect.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
    }

    @OnClick(R.id.dialog_view_top)
    public void onTopClick() {
        finish();
    }

    @OnClick(R.id.btnFirst)
    public void onQuicklySend() {
        Intent intent = new Intent(this, MyCollectionActivity.class);
        // MyCollectionActivity receives the literal "auction" or "sale", whereas onAddNew forwards
        // the type constant itself.
        if (type.equals(IssueSaleAuctionActivity.auctionType)) {
            intent.putExtra("type", "auction");
        } else if (type.equals(IssueSaleAuctionActivity.saleType)) {
            intent.putExtra("type", "sale");
        }
        // specialid is forwarded only when it is non-empty.
        if (!TextUtils.isEmpty(specialId)) {
            intent.putExtra("specialid", specialId);
        }
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnSecond)
    public void onAddNew() {
        Intent intent = new Intent(context, IssueSaleAuctionActivity.class);
        intent.putExtra("type", type);
        if(!TextUtils.isEmpty(specialId)) {
            intent.putExtra("specialid", specialId);
        }
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(tag);
        AnalyticsAgent.onResume(this);
    }
}
