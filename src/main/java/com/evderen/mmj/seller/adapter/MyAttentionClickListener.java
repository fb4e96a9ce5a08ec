/*
 * Forwards taps on a row's top cancel view to MyAttentionAdapter.actionListener with the entry's
 * specialtype and specialcode, reading the entry from the view's tag.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.MyAttentionResult;

final class MyAttentionClickListener implements View.OnClickListener{

    final MyAttentionAdapter adapter;

    MyAttentionClickListener(MyAttentionAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // Views without an attention tag are ignored.
        if(obj == null || !(obj instanceof MyAttentionResult.MyAttentionBean)){
            return;
        }
        MyAttentionResult.MyAttentionBean bean = (MyAttentionResult.MyAttentionBean) obj;
        if(v.getId() == R.id.tv_cancel_top){
            // actionListener must be assigned before a cancel tap arrives, since it is called
            // directly.
            adapter.actionListener.onAttentionAction(bean.specialtype, bean.specialcode);
        }
    }
}
