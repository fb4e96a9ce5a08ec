/*
 * Handles taps on slots of the invite list, taking the contact from the tapped view's tag and the
 * slot kind from its view id. A contact of type 4 opens its profile from the content area and an
 * add-friend dialog from the dot. Any other type gets the send-invitation dialog from either area.
 * Taps on views without a contact tag are ignored.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.UserCenterOtherActivity;
import com.evderen.mmj.seller.model.SortModel;
import com.evderen.mmj.seller.view.DialogUtils;

final class InviteItemClickListener implements View.OnClickListener {
	
	final InviteContactsAdapter adapter;
	
	InviteItemClickListener(InviteContactsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		Object obj = v.getTag();
		if (obj != null && obj instanceof SortModel) {
			SortModel sortModel = (SortModel) obj;
			if (R.id.ll_contacts_content1 == v.getId() || R.id.ll_contacts_content2 == v.getId()|| R.id.ll_contacts_content3 == v.getId()) {
				
				// Type is compared as a float, so only a value equal to 4 opens the profile. The
				// uid extra tells the profile screen which user to show.
				if (Float.valueOf(sortModel.getType()).floatValue() == 4) {
					Intent toUserCenterOtherActivity = new Intent(adapter.context, UserCenterOtherActivity.class);
					toUserCenterOtherActivity.putExtra("uid", sortModel.getUid());
					adapter.context.startActivity(toUserCenterOtherActivity);
				} else {
					DialogUtils.showInvitationDialog(adapter.context, adapter.context.getString(R.string.send_invitation), new SmsInviteListener(this, sortModel));
				}
			} else if (R.id.rl_contacts_dot1 == v.getId() || R.id.rl_contacts_dot2 == v.getId()|| R.id.rl_contacts_dot3 == v.getId()){
				
				
				// Type 4 dots offer to add the contact as a friend; other types get the invitation
				// dialog with SmsInviteListener.
				if (Float.valueOf(sortModel.getType()).floatValue() == 4) {
					DialogUtils.showInvitationDialog(adapter.context, adapter.context.getString(R.string.add_address_friend), new AddFriendListener(this, sortModel));
				} else {
					DialogUtils.showInvitationDialog(adapter.context, adapter.context.getString(R.string.send_invitation), new SmsInviteListener(this, sortModel));
				}
			}
		}
	}
}
