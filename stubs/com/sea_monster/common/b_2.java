// Stand-in for the IM SDK's parcel helper under its obfuscated name (not the real library): String / Parcelable
// fields written to and read back from a Parcel in order, null allowed.
package com.sea_monster.common;

import android.os.Parcel;
import android.os.Parcelable;

public class b_2 {
    public static void a(Parcel dest, String value) { dest.writeString(value); }

    public static void a(Parcel dest, Parcelable value) { dest.writeParcelable(value, 0); }

    public static String a(Parcel in) { return in.readString(); }

    public static <T extends Parcelable> T a(Parcel in, Class<T> type) { return in.readParcelable(type.getClassLoader()); }
}
