// Stand-in for the IM SDK's user record (not the real library): id, display name, avatar.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() { return userId; }
    public String getName() { return name; }
    public Uri getPortraitUri() { return portraitUri; }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(portraitUri == null ? null : portraitUri.toString());
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel in) {
            String id = in.readString(), name = in.readString(), portrait = in.readString();
            return new UserInfo(id, name, portrait == null ? null : Uri.parse(portrait));
        }

        public UserInfo[] newArray(int size) { return new UserInfo[size]; }
    };
}
