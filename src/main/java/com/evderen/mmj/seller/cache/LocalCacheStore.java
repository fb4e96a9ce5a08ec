/*
 * Wraps one private SharedPreferences file in a static field shared by the static int and string
 * accessors and the instance method, so getInstance must have run before any put or get call. The
 * instance also records the app's versionCode when it is built.
 */
package com.evderen.mmj.seller.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.evderen.mmj.seller.util.AppUtils;

/**
 * 本地数据存储类
 */
public final class LocalCacheStore {
	public static SharedPreferences prefs;
	private static LocalCacheStore instance;
	@SuppressWarnings("unused")
	private Context context;

	public int versionCode;

	private LocalCacheStore(Context context) {
		this.context = context.getApplicationContext();
		// Set only here, and getInstance builds a new instance only while this field is still
		// null.
		prefs = this.context.getSharedPreferences("LOCAL_CACHE_DATA",
				Context.MODE_PRIVATE);
		// Falls back to 0 when getPackageInfo2 returns null.
		this.versionCode = AppUtils.getPackageInfo2(context) != null ? AppUtils
				.getPackageInfo2(context).versionCode : 0;

	}

	public static LocalCacheStore getInstance(Context context) {
		if (prefs == null) {
			instance = new LocalCacheStore(context);
		}
		return instance;
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		// commit writes synchronously, so the value is on disk when the method returns.
		edit.commit();
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void setUserBlock(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value) {
			editor.putBoolean("rcUserBlock", true);
		} else {
			editor.putBoolean("rcUserBlock", false);
		}
		editor.commit();
	}
}
