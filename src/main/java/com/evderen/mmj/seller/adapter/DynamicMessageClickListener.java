/*
 * Handles taps on the avatar, name and cancel views of DynamicMessageAdapter rows, using the
 * message stored as each view's tag. A cancel tap reports the message's id and type to the
 * adapter's actionListener. An avatar or name tap opens UserCenterOtherActivity for the message
 * owner.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.UserCenterOtherActivity;
import com.evderen.mmj.seller.model.DynamicMessageResult;

final class DynamicMessageClickListener implements View.OnClickListener{

    final DynamicMessageAdapter adapter;

    DynamicMessageClickListener(DynamicMessageAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // Views without a message tag are ignored.
        if(obj == null || !(obj instanceof DynamicMessageResult.DynamicMessageBean)){
            return;
        }
        DynamicMessageResult.DynamicMessageBean bean = (DynamicMessageResult.DynamicMessageBean) obj;
        if(v.getId() == R.id.tv_cancel_top){
            if(adapter.actionListener != null){
                // Comments report resourceid and praises report feedid, while other types report
                // nothing.
                if(bean.messagetype.equals("0")){
                    adapter.actionListener.onItemAction(bean.resourceid, bean.messagetype);
                }else if(bean.messagetype.equals("1")){
                    adapter.actionListener.onItemAction(bean.feedid, bean.messagetype);
                }
            }
        }else if(v.getId() == R.id.iv_dynamicAvatar || v.getId() == R.id.tv_dynamicName){
            Intent intent = new Intent(adapter.activity, UserCenterOtherActivity.class);
            // The owner id is passed as the "uid" extra.
            intent.putExtra("uid", bean.ownerid);
            adapter.activity.startActivity(intent);
        }
    }
}
