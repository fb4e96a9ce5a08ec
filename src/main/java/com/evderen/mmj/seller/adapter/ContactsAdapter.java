/*
 * Feeds a sectioned list of friends with pinned headers, where each list row is one section of up
 * to three contacts shown side by side. The sections list is shared with the caller. getCount
 * returns the number of rows, and getItem returns the first contact of a row. getView binds each
 * slot's name, source text, avatar and background, and tags the content and dot views with their
 * contact so the single ContactItemClickListener can act on them. That listener and its dialog
 * listeners reach back into this adapter for the context, the confirm dialog and the delete and
 * invite callbacks.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MyFriendsActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.model.SortModel;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.ConfirmDialog;
import com.evderen.mmj.seller.view.LettersOverlayListView;
import com.evderen.mmj.seller.view.pinnedheader.AdapterHost;
import com.evderen.mmj.seller.view.pinnedheader.BaseSectionAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.RongIM;

import java.util.List;

public final class ContactsAdapter extends BaseSectionAdapter {
	
	/**
	 * Called with the contact's uid when a removal is confirmed. It may stay null, and then
	 * confirming only closes the dialog.
	 */
	public OnDeleteListener onDeleteListener;

	/**
	 * Called with the contact's uid by the invite action in the contact dialog. If it is null,
	 * that action does nothing.
	 */
	public OnInviteListener onInviteListener;

	public LettersOverlayListView letterOverlay;

	/**
	 * Each inner list is one grid row and must hold one to three contacts, since getView reads
	 * index 0 unconditionally and shows at most three.
	 */
	public List<List<SortModel>> sections = null;
	
	/**
	 * Package-visible so the click listeners can start activities, open dialogs and read strings
	 * through it.
	 */
	Context context;
	
	private int contactType;
	
	/**
	 * Holds the dialog opened by RemoveFriendClickListener so that RemoveConfirmListener can
	 * dismiss it later.
	 */
	ConfirmDialog confirmDialog;
	
	public ContactsAdapter(AdapterHost host, Context context, List<List<SortModel>> sections, int contactType, LettersOverlayListView letterOverlay) {
		super(host);
		this.context = context;
		this.sections = sections;
		this.contactType = contactType;
		this.letterOverlay = letterOverlay;
	}

	/**
	 * Static so ChatClickListener can open a chat without an adapter instance. It delegates to the
	 * RongIM kit's private chat screen.
	 */
	public static void startPrivateChat2(Context context, String id,
			String title) {
		RongIM.getInstance().startPrivateChat(context, id, title);
	}
	
	/**
	 * One shared listener serves every content and dot view. It tells slots apart by view id and
	 * contacts apart by view tag.
	 */
	private View.OnClickListener itemClickListener = new ContactItemClickListener(this);
	
	/**
	 * Set once the guide has been posted, so later getView calls on this adapter do not post it
	 * again.
	 */
	private boolean guideShown = false;
	
	/**
	 * Posts the guide only when the host is MyFriendsActivity and the flag stored under
	 * isShowGuideOpenMyContacts differs from the current version code plus _1. Posting on the dot
	 * delays the measuring until the view has been laid out, so its size and screen position are
	 * known.
	 */
	private synchronized void showContactsGuide(View dot1) {
		if (!guideShown && MyFriendsActivity.class.isInstance(context)) {
			final int statusBarHeight = AppUtils.getStatusBarHeight(context);
			if (!(LocalCacheStore.getInstance(context.getApplicationContext()).versionCode + "_1").equals(
					LocalCacheStore.getString("isShowGuideOpenMyContacts", ""))) {
				guideShown = true;
				
				dot1.post(new ShowGuideRunnable(this, dot1, statusBarHeight));
			}
		}
	}

	static final class ViewHolder {
		TextView catalogText;
		RelativeLayout dot1;
		RelativeLayout dot2;
		RelativeLayout dot3;
		LinearLayout content1;
		LinearLayout content2;
		LinearLayout content3;
		LinearLayout main1;
		LinearLayout main2;
		LinearLayout main3;
		SimpleDraweeView avatar1;
		SimpleDraweeView avatar2;
		SimpleDraweeView avatar3;
		TextView nameText1;
		TextView nameText2;
		TextView nameText3;
		TextView sourceText1;
		TextView sourceText2;
		TextView sourceText3;
		Button mailButton;
	}
	
	/**
	 * Throws if the section is empty. getItem and updateHeader rely on every section holding at
	 * least one contact.
	 */
	private SortModel getFirstModel(int sectionPosition) {
		return sections.get(sectionPosition).get(0);
	}

	/**
	 * Labels the pinned header with the sort letters of the row's first contact. Alpha is
	 * displacement divided by 255, so 255 is opaque, 0 is invisible and 128 is about half.
	 */
	@Override
	public void updateHeader(View section, int sectionPosition,
			int displacement) {
		final SortModel firstModel = getFirstModel(sectionPosition);
		String label = firstModel.getSortLetters();
		((TextView) section.findViewById(R.id.catalog)).setText(label);
		section.setAlpha(displacement / 255f);
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return getFirstModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows reuse their holder, so every value that differs per row is written again
	 * below. Slots beyond the row's size are only hidden.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		List<SortModel> sortModels = sections.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_contacts_item, parent, false);
			
			holder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
			
			holder.dot1 = (RelativeLayout) convertView.findViewById(R.id.rl_contacts_dot1);
			holder.dot2 = (RelativeLayout) convertView.findViewById(R.id.rl_contacts_dot2);
			holder.dot3 = (RelativeLayout) convertView.findViewById(R.id.rl_contacts_dot3);
			
			holder.content1 = (LinearLayout) convertView.findViewById(R.id.ll_contacts_content1);
			holder.content2 = (LinearLayout) convertView.findViewById(R.id.ll_contacts_content2);
			holder.content3 = (LinearLayout) convertView.findViewById(R.id.ll_contacts_content3);
			
			holder.main1 = (LinearLayout) convertView.findViewById(R.id.ll_contacts_main1);
			holder.main2 = (LinearLayout) convertView.findViewById(R.id.ll_contacts_main2);
			holder.main3 = (LinearLayout) convertView.findViewById(R.id.ll_contacts_main3);
			
			holder.avatar1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_contacts1);
			holder.avatar2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_contacts2);
			holder.avatar3 = (SimpleDraweeView) convertView.findViewById(R.id.iv_contacts3);
			
			holder.nameText1 = (TextView) convertView.findViewById(R.id.tv_contacts_name1);
			holder.nameText2 = (TextView) convertView.findViewById(R.id.tv_contacts_name2);
			holder.nameText3 = (TextView) convertView.findViewById(R.id.tv_contacts_name3);
			
			holder.sourceText1 = (TextView) convertView.findViewById(R.id.tv_contacts_source1);
			holder.sourceText2 = (TextView) convertView.findViewById(R.id.tv_contacts_source2);
			holder.sourceText3 = (TextView) convertView.findViewById(R.id.tv_contacts_source3);
			
			holder.mailButton = (Button) convertView.findViewById(R.id.btn_my_mail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the last row shows the mail button, which places it after the final contact.
		if (position == sections.size() - 1) {
			holder.mailButton.setVisibility(View.VISIBLE);
		} else {
			holder.mailButton.setVisibility(View.GONE);
		}
		
		// Unused slots are INVISIBLE rather than GONE, so they keep their space in the row.
		if (sortModels.size() == 1) {
			holder.main1.setVisibility(View.VISIBLE);
			holder.main2.setVisibility(View.INVISIBLE);
			holder.main3.setVisibility(View.INVISIBLE);
		} else if (sortModels.size() == 2) {
			holder.main1.setVisibility(View.VISIBLE);
			holder.main2.setVisibility(View.VISIBLE);
			holder.main3.setVisibility(View.INVISIBLE);
		} else if (sortModels.size() == 3) {
			holder.main1.setVisibility(View.VISIBLE);
			holder.main2.setVisibility(View.VISIBLE);
			holder.main3.setVisibility (View.VISIBLE);
		}
		
		//如果position 等于0  或者 为A的那一个的字母，显示字母
		int section = position;
		// A row continues a group when its first contact's letters match the previous row's. For
		// rows whose first contacts sort under A, A, B, the label appears on rows 0 and 2 only.
		boolean showLabel = (section == 0) ? true : !(sections.get(section).get(0).getSortLetters()).equals((sections.get(section - 1).get(0).getSortLetters()));
		if (showLabel) {
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.catalogText.setText(sortModels.get(0).getSortLetters());
			sortModels.get(0).setMark(0);
		} else {
			holder.catalogText.setVisibility(View.GONE);
		}
		
		holder.nameText1.setText(sortModels.get(0).getNickname());
		holder.sourceText1.setText(sortModels.get(0).getTypename());
		if (sortModels.get(0).getAvatar() != null) {
			Uri avatar = AppUtils.parseUri(sortModels.get(0).getAvatar());
			holder.avatar1.setImageURI(avatar);
		}
		// A contact of type 2 gets the white background and every other type gets the gray one.
		// Slots two and three repeat this check.
		if (Float.valueOf(sortModels.get(0).getType()).floatValue() == 2) {
			holder.content1.setBackgroundResource(R.color.white);
		} else {
			holder.content1.setBackgroundResource(R.color.gray_f4);
		}
		// ContactItemClickListener reads the contact back on click from the tags set on both the
		// content view and the dot view.
		holder.content1.setTag(sortModels.get(0));
		holder.dot1.setTag(sortModels.get(0));
		holder.content1.setOnClickListener(itemClickListener);
		holder.dot1.setOnClickListener(itemClickListener);

		// Slot two is bound only for rows of two or three contacts, and slot three only for full
		// rows.
		if (sortModels.size() >= 2) {
			holder.nameText2.setText(sortModels.get(1).getNickname());
			holder.sourceText2.setText(sortModels.get(1).getTypename());
			if (sortModels.get(1).getAvatar() != null){
				Uri avatar = AppUtils.parseUri(sortModels.get(1).getAvatar());
				holder.avatar2.setImageURI(avatar);	
			}
			if (Float.valueOf(sortModels.get(1).getType()).floatValue() == 2) {
				holder.content2.setBackgroundResource(R.color.white);
			} else {
				holder.content2.setBackgroundResource(R.color.gray_f4);
			}
			holder.content2.setTag(sortModels.get(1));
			holder.dot2.setTag(sortModels.get(1));
			holder.content2.setOnClickListener(itemClickListener);
			holder.dot2.setOnClickListener(itemClickListener);
		}

		if (sortModels.size() == 3) {
			
			holder.nameText3.setText(sortModels.get(2).getNickname());
			holder.sourceText3.setText(sortModels.get(2).getTypename());
			if (sortModels.get(2).getAvatar() != null) {
				Uri avatar = AppUtils.parseUri(sortModels.get(2).getAvatar());
				holder.avatar3.setImageURI(avatar);
			}
			if (Float.valueOf(sortModels.get(2).getType()).floatValue() == 2) {
				holder.content3.setBackgroundResource(R.color.white);
			} else {
				holder.content3.setBackgroundResource(R.color.gray_f4);
			}
			holder.content3.setTag(sortModels.get(2));
			holder.dot3.setTag(sortModels.get(2));
			holder.content3.setOnClickListener(itemClickListener);
			holder.dot3.setOnClickListener(itemClickListener);
		}
		
		// A new listener is built on each bind, and it needs only the adapter's context to open
		// the mail list.
		holder.mailButton.setOnClickListener(new MailButtonListener(this));
		
		// This runs on every bind, but the guideShown flag and the stored version check make it
		// post at most once per adapter.
		showContactsGuide(holder.dot1);

		return convertView;
	}
	
	public interface OnDeleteListener {
		void onDelete(String uid);
	}
	
	public interface OnInviteListener {
		void onInvite(String uid);
	}
}
