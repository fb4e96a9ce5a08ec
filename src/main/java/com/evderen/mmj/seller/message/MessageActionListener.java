/*
 * Handles the action button of the push-message dialog: it dismisses the dialog, then starts one
 * activity chosen by the push type string and copies PushMessage fields into intent extras. Types
 * 2 and 40 open PushWebActivity with the url, 12 a user page by uid, 20 and 21 special and goods
 * details, 22 MyCollectionActivity, 30 and 31 DynamicMessageActivity, 32 and 100 MainActivity with
 * itemTag main_message, 33 system messages, 34 a private conversation and 50 a feed by id.
 */
package com.evderen.mmj.seller.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.ConversationStaticActivity;
import com.evderen.mmj.seller.activity.DynamicMessageActivity;
import com.evderen.mmj.seller.activity.FeedDetailActivity;
import com.evderen.mmj.seller.activity.GoodsDetailActivity;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.MyCollectionActivity;
import com.evderen.mmj.seller.activity.PushWebActivity;
import com.evderen.mmj.seller.activity.SpecialDetailActivity;
import com.evderen.mmj.seller.activity.SystemMessageActivity;
import com.evderen.mmj.seller.activity.UserCenterOtherActivity;

import io.rong.imlib.model.Conversation;

final class MessageActionListener implements View.OnClickListener {
	final MessageDialogHandler messageHandler;
	final PushMessage payload;
	final String type;

	MessageActionListener(MessageDialogHandler messageHandler, String type, PushMessage payload) {
		this.messageHandler = messageHandler;
		this.type = type;
		this.payload = payload;
	}

	@Override
	public final void onClick(final View v) {
		// Dismissing first closes the dialog before the next activity opens, whatever the type.
		this.messageHandler.dialog.dismiss();
		// type is never empty here, because MessageDialogHandler returns early on an empty
		// pushType, and type "1" never gets this listener.
		if (this.type.equals("2")) {
			final Intent intent = new Intent(this.messageHandler.context, PushWebActivity.class);
			intent.putExtra("url", this.payload.url);
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("12")) {
			final Intent intent = new Intent(this.messageHandler.context, UserCenterOtherActivity.class);
			intent.putExtra("uid", this.payload.uid);
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("20")) {
			final Intent intent = new Intent(this.messageHandler.context, SpecialDetailActivity.class);
			intent.putExtra("specialid", this.payload.specialId);
			// specialType "sale" maps to 0 and "auction" to 1. Any other value is parsed as an
			// integer, so "3" gives 3. A value that is not a number sends no type extra.
			try {
				// The mixed int and Integer operands unbox to int, so the int overload of putExtra
				// is used.
				intent.putExtra("type", this.payload.specialType.equals("sale") ? 0 : (this.payload.specialType.equals("auction") ? 1 : Integer.valueOf(this.payload.specialType)));
			} catch (NumberFormatException e) {
				// No type extra for a value that is not a number.
			}
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("21")) {
			final Intent intent = new Intent(this.messageHandler.context, GoodsDetailActivity.class);
			intent.putExtra("goodid", this.payload.goodsId);
			intent.putExtra("specialcode", this.payload.specialId);
			// Unlike the type-20 branch, specialType here holds codes: "1" sends "auction", "2"
			// sends "sale", and any other value sends no type extra.
			if (this.payload.specialType.equals("1")) {
				intent.putExtra("type", "auction");
			} else if (this.payload.specialType.equals("2")) {
				intent.putExtra("type", "sale");
			}
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("30") || this.type.equals("31")) {
			final Intent intent = new Intent(this.messageHandler.context, DynamicMessageActivity.class);
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("32")) {
			final Intent intent = new Intent(this.messageHandler.context, MainActivity.class);
			intent.putExtra("itemTag", "main_message");
			// This uses the same flag value and itemTag as the type-100 branch, which adds one
			// more flag.
			intent.setFlags(67108864);
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("33")) {
			final Intent intent = new Intent(this.messageHandler.context, SystemMessageActivity.class);
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("22")) {
			final Intent intent = new Intent(this.messageHandler.context, MyCollectionActivity.class);
			intent.putExtra("type", "sale");
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("34")) {
			final Intent intent = new Intent(this.messageHandler.context, ConversationStaticActivity.class);
			intent.setData(Uri.parse(new StringBuilder("rong://").append(this.messageHandler.context.getApplicationInfo().packageName).toString()).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", this.payload.uid).appendQueryParameter("title", this.payload.title).build());
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("40")) {
			final Intent intent = new Intent(this.messageHandler.context, PushWebActivity.class);
			intent.putExtra("url", this.payload.url);
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("100")) {
			final Intent intent = new Intent(this.messageHandler.context, MainActivity.class);
			intent.putExtra("itemTag", "main_message");
			intent.setFlags(67108864);
			intent.addFlags(536870912);
			this.messageHandler.context.startActivity(intent);
		} else if (this.type.equals("50")) {
			final Intent intent = new Intent(this.messageHandler.context, FeedDetailActivity.class);
			intent.putExtra("feedid", this.payload.feedId);
			this.messageHandler.context.startActivity(intent);
		} else {
			final Intent intent = new Intent(this.messageHandler.context, MainActivity.class);
			this.messageHandler.context.startActivity(intent);
		}
		((Activity) this.messageHandler.context).overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
	}
}
