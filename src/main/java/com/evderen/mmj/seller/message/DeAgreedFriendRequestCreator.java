/*
 * Parcelable creator for DeAgreedFriendRequestMessage: it rebuilds one message through the Parcel
 * constructor and allocates arrays of the requested size, with null elements.
 */
package com.evderen.mmj.seller.message;

import android.os.Parcel;
import android.os.Parcelable;

final class DeAgreedFriendRequestCreator implements Parcelable.Creator<DeAgreedFriendRequestMessage> {
	public DeAgreedFriendRequestMessage createFromParcel(final Parcel source) {
		return new DeAgreedFriendRequestMessage(source);
	}

	public DeAgreedFriendRequestMessage[] newArray(final int size) {
		return new DeAgreedFriendRequestMessage[size];
	}
}
