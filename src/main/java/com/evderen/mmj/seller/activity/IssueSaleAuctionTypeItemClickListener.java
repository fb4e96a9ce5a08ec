/*
 * Handles a pick in the auction's category list. It copies the chosen CatalogTypeObj's name and
 * classid into the activity and marks it selected in the adapter. It then loads that category's
 * attrlink page in the web view and closes the list panel.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.CatalogTypeObj;

final class IssueSaleAuctionTypeItemClickListener implements AdapterView.OnItemClickListener {
    final IssueSaleAuctionActivity activity;

    IssueSaleAuctionTypeItemClickListener(IssueSaleAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes catalogTypes directly, so the list shown must use the same order as
        // catalogTypes.
        CatalogTypeObj catalogType = (CatalogTypeObj)this.activity.catalogTypes.get(position);
        this.activity.tvType.setText(catalogType.classname);
        this.activity.classId = catalogType.classid;
        this.activity.catalogAdapter.setSelectedClassId(catalogType.classid);
        this.activity.autoHeightWebView.setVisibility(View.VISIBLE);
        this.activity.autoHeightWebView.loadUrl(catalogType.attrlink);
        // The push-right-out animation is attached to the inner content view just before its
        // container rlTypeList is set to GONE.
        Animation animation = AnimationUtils.loadAnimation(this.activity.context, R.anim.push_right_out);
        this.activity.llTypeListContent.setAnimation(animation);
        this.activity.rlTypeList.setVisibility(View.GONE);
    }
}
