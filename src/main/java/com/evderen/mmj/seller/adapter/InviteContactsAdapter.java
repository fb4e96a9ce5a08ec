/*
 * Feeds the sectioned list of contacts to invite, laid out like the friends list with rows of up
 * to three contacts side by side. getView binds each slot and tags its content and dot views with
 * the contact. One InviteItemClickListener handles every tap and reaches back here for the context
 * and the contact type. Unlike the friends list, a missing avatar clears the slot's image, type 1
 * rather than type 2 gets the white background, and rows have no mail button or guide.
 */
package com.evderen.mmj.seller.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.SortModel;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.pinnedheader.AdapterHost;
import com.evderen.mmj.seller.view.pinnedheader.BaseSectionAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class InviteContactsAdapter extends BaseSectionAdapter {
	
	public OnDeleteListener onDeleteListener;

	public OnInviteListener onInviteListener;

	/**
	 * Each inner list is one row of one to three contacts. getView and getFirstModel read index 0
	 * without checking.
	 */
	public List<List<SortModel>> sections = null;
	
	/**
	 * Read by InviteItemClickListener and its dialog listeners to start activities, show dialogs
	 * and send SMS.
	 */
	Context context;
	
	/**
	 * Passed unchanged to the add-friend API call that AddFriendListener makes.
	 */
	int contactType;
	
	public InviteContactsAdapter(AdapterHost host, Activity activity, List<List<SortModel>> listings, int contactType) {
		super(host);
		this.context = activity;
		this.sections = listings;
		this.contactType = contactType;
	}
	
	/**
	 * Shared by all slot views. The view id chooses content or dot handling, and the tag supplies
	 * the contact.
	 */
	private View.OnClickListener itemClickListener = new InviteItemClickListener(this);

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
	}
	
	/**
	 * An empty section throws here, because every row is assumed to start with a contact.
	 */
	private SortModel getFirstModel(int sectionPosition) {
		return sections.get(sectionPosition).get(0);
	}

	/**
	 * The header text is the first contact's sort letters. A displacement of 255 gives full
	 * opacity and 0 hides the header.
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
	 * Recycled rows keep their holder, so each per-row value is written again. The first slot is
	 * always rebound, and the others only as the row's size allows.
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
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// INVISIBLE keeps the unused slots' space, so a short row's contacts stay in their
		// columns.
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
		// The label shows on the first row and wherever the first contact's sort letters change
		// from the previous row. For rows A, B, B it shows on rows 0 and 1.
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
		// Clearing the image when there is no avatar stops a recycled row from showing the
		// previous contact's picture.
		if (sortModels.get(0).getAvatar() != null) {
			Uri avatar = AppUtils.parseUri(sortModels.get(0).getAvatar());
			holder.avatar1.setImageURI(avatar);
		} else {
			holder.avatar1.setImageURI((Uri) null);
		}
		// Type 1 contacts get the white background and all others get gray. Slots two and three
		// repeat this.
		if (Float.valueOf(sortModels.get(0).getType()).floatValue() == 1) {
			holder.content1.setBackgroundResource(R.color.white);
		} else {
			holder.content1.setBackgroundResource(R.color.gray_f4);
		}
		// Both views carry the contact, so InviteItemClickListener can read it from whichever one
		// is tapped.
		holder.content1.setTag(sortModels.get(0));
		holder.dot1.setTag(sortModels.get(0));
		holder.content1.setOnClickListener(itemClickListener);
		holder.dot1.setOnClickListener(itemClickListener);

		// Slot two is filled for rows of two or three contacts, and slot three only when the row
		// is full.
		if (sortModels.size() >= 2) {
			holder.nameText2.setText(sortModels.get(1).getNickname());
			holder.sourceText2.setText(sortModels.get(1).getTypename());
			if (sortModels.get(1).getAvatar() != null){
				Uri avatar = AppUtils.parseUri(sortModels.get(1).getAvatar());
				holder.avatar2.setImageURI(avatar);	
			} else {
				holder.avatar2.setImageURI((Uri) null);
			}
			if (Float.valueOf(sortModels.get(1).getType()).floatValue() == 1) {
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
			} else {
				holder.avatar3.setImageURI((Uri) null);
			}
			if (Float.valueOf(sortModels.get(2).getType()).floatValue() == 1) {
				holder.content3.setBackgroundResource(R.color.white);
			} else {
				holder.content3.setBackgroundResource(R.color.gray_f4);
			}
			holder.content3.setTag(sortModels.get(2));
			holder.dot3.setTag(sortModels.get(2));
			holder.content3.setOnClickListener(itemClickListener);
			holder.dot3.setOnClickListener(itemClickListener);
		}
		return convertView;
	}
	
	public interface OnDeleteListener {
	}

	public interface OnInviteListener {
	}
}
