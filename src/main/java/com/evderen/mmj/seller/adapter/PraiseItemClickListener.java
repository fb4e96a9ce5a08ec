/*
 * Opens the other-user page for a clicked praise avatar. The click reads the bean from the view's
 * tag and requires one of the five avatar ids, then starts UserCenterOtherActivity from the
 * adapter's activity with the bean's fromid as "uid".
 */
package com.evderen.mmj.seller.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.UserCenterOtherActivity;
import com.evderen.mmj.seller.model.PraiseListResult;

final class PraiseItemClickListener implements View.OnClickListener {
    final PraiseAdapter adapter;

    PraiseItemClickListener(PraiseAdapter praiseAdapter) {
        this.adapter = praiseAdapter;
    }

    @Override
    public final void onClick(View v) {
        Object extra = v.getTag();
        if (extra != null && (extra instanceof PraiseListResult.PraiseBean)) {
            PraiseListResult.PraiseBean bean = (PraiseListResult.PraiseBean) extra;
            // A bean-tagged view with any other id does nothing; this listener only responds to
            // the five avatar slots.
            if (R.id.ivImage1 == v.getId() || R.id.ivImage2 == v.getId() || R.id.ivImage3 == v.getId() || R.id.ivImage4 == v.getId() || R.id.ivImage5 == v.getId()) {
                Intent intent = new Intent(this.adapter.activity, UserCenterOtherActivity.class);
                intent.putExtra("uid", bean.fromid);
                this.adapter.activity.startActivity(intent);
            }
        }
    }
}
