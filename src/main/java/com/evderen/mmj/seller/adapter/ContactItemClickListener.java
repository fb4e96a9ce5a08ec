/*
 * Routes taps on a slot of the contacts grid to an action for the contact stored in the tapped
 * view's tag. Content areas open the contact's profile page. Dot areas open a three-action dialog
 * whose listeners all share this object's adapter. Only contacts whose type is 1 or 2 react, and
 * any other type does nothing.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.UserCenterOtherActivity;
import com.evderen.mmj.seller.model.SortModel;
import com.evderen.mmj.seller.view.DialogUtils;

final class ContactItemClickListener implements View.OnClickListener {
	
	final ContactsAdapter adapter;
	
	ContactItemClickListener(ContactsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		Object obj = v.getTag();
		// Tags are set by the adapter's getView, so a view whose tag is missing or is not a
		// contact is ignored.
		if (obj == null || !(obj instanceof SortModel))
			return;
		
		final SortModel sortModel = (SortModel) obj;
		if (R.id.ll_contacts_content1 == v.getId() || R.id.ll_contacts_content2 == v.getId()|| R.id.ll_contacts_content3 == v.getId()) {
			if (Float.valueOf(sortModel.getType()).floatValue() == 1 || Float.valueOf(sortModel.getType()).floatValue() == 2) {
				Intent toUserCenterOtherActivity = new Intent(adapter.context, UserCenterOtherActivity.class);
				toUserCenterOtherActivity.putExtra("uid", sortModel.getUid());
				adapter.context.startActivity(toUserCenterOtherActivity);
			}
		} else if (R.id.rl_contacts_dot1 == v.getId() || R.id.rl_contacts_dot2 == v.getId()|| R.id.rl_contacts_dot3 == v.getId()){
			
			
			if (Float.valueOf(sortModel.getType()).floatValue() == 1 || Float.valueOf(sortModel.getType()).floatValue() == 2) {
				
				// Each dialog action gets its own listener bound to this contact. The three wired
				// here are chat, remove and invite.
				DialogUtils.showContactsDialog(adapter.context, adapter.context.getString(R.string.share_friend_card), adapter.context.getString(R.string.send_message), adapter.context.getString(R.string.cancel_friend),
						new ChatClickListener(this, sortModel), new RemoveFriendClickListener(this, sortModel),
						new InviteClickListener(this, sortModel));
			}
		}
	}
}
