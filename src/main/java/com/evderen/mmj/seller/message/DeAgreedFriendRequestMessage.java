/*
 * Carries a friend id and message text, plus optional user info, as IM message content tagged
 * RC:AgreeReq. It travels as UTF-8 JSON through encode and the byte[] constructor, and through a
 * Parcel via writeToParcel and the Parcel constructor, which CREATOR calls.
 */
package com.evderen.mmj.seller.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("RC:AgreeReq")
public class DeAgreedFriendRequestMessage extends MessageContent {
	private String message;
	private String friendId;

	public DeAgreedFriendRequestMessage(byte[] data) {
		String jsonStr = null;

		try {
			// UTF-8 is a charset every Java platform must support, so the catch below does not run
			// in practice.
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		try {
			// getString throws when friendId or message is missing, and the catch keeps whatever
			// was already set. JSON lacking message therefore leaves friendId set, message null
			// and the user unparsed.
			JSONObject jsonObject = new JSONObject(jsonStr);
			this.setFriendId(jsonObject.getString("friendId"));
			this.setMessage(jsonObject.getString("message"));
			// The user key is optional; without it no user info is set.
			if (jsonObject.has("user")) {
				this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
			}
		} catch (JSONException e) {
			e.getMessage();
		}
	}

	public DeAgreedFriendRequestMessage(String friendId, String message) {
		this.friendId = friendId;
		this.message = message;
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<DeAgreedFriendRequestMessage> CREATOR = new DeAgreedFriendRequestCreator();

	public int describeContents() {
		return 0;
	}

	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("friendId", this.friendId);
			jsonObj.put("message", this.message);
			// User info is written only when the content has some, which matches the optional read
			// in the byte[] constructor.
			if (this.getJSONUserInfo() != null) {
				jsonObj.putOpt("user", this.getJSONUserInfo());
			}
		} catch (JSONException e) {
			e.getMessage();
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getFriendId() {
		return this.friendId;
	}

	public String getMessage() {
		return this.message;
	}

	public void setFriendId(String Name) {
		this.friendId = Name;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Same order as read back in the Parcel constructor
		com.sea_monster.common.b_2.a(dest, this.friendId);
		com.sea_monster.common.b_2.a(dest, this.message);
		com.sea_monster.common.b_2.a(dest, this.getUserInfo());
	}

	public DeAgreedFriendRequestMessage(Parcel in) {
		this.setFriendId(com.sea_monster.common.b_2.a(in));
		this.setMessage(com.sea_monster.common.b_2.a(in));
		this.setUserInfo(com.sea_monster.common.b_2.a(in, UserInfo.class));
	}
}
