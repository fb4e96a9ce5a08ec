/*
 * Static helpers used across the app: unit and screen metrics, loading, rotating and saving
 * bitmaps into the MediaStore gallery, device, process and network queries, string checks,
 * timestamp formatting, and version lookups from the package or from bundled and unpacked assets.
 * getDeviceId2 and logout2 go through LocalCacheStore, and logout2 also ends the RongIM session.
 * Many lookups catch their own failures and return a default such as "", null, 0 or -1.
 */
package com.evderen.mmj.seller.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.evderen.mmj.seller.cache.LocalCacheStore;

import io.rong.imkit.RongIM;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public final class AppUtils {

	/**
	 * 将dp值转为相应的px像素值
	 * 
	 * @param dp
	 * @return 像素值
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 获取Adapter中最大宽度
	 * 
	 * @param context
	 * @param adapter
	 * @return
	 */
	public static int getAdapterMaxWidth(Context context, Adapter adapter) {
		int maxWidth = 0;
		// The FrameLayout only serves as the parent argument to getView so items can inflate with
		// layout parameters; it is never shown.
		FrameLayout frameLayout = new FrameLayout(context);
		View itemView = null;
		int itemCount = adapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			// The previous item view is passed back as convertView, so an adapter that recycles
			// views measures one instance instead of inflating one per item.
			itemView = adapter.getView(i, itemView, frameLayout);
			// A spec of 0 is MeasureSpec.UNSPECIFIED on both axes, so each item reports its
			// natural width; an empty adapter returns 0.
			itemView.measure(0, 0);
			int itemWidth = itemView.getMeasuredWidth();
			if (itemWidth > maxWidth)
				maxWidth = itemWidth;
		}
		return maxWidth;
	}

	/**
	 * 针对图片旋转度数,旋转扭正图片
	 * 
	 * @param orientation
	 * @param bitmap
	 */
	public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// The new bitmap is sized to the rotated bounds, so 90 or 270 degrees swaps width and
		// height; the true flag turns on filtering.
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 获取唯一ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId2(Context context) {
		// Caching under "DeviceId" keeps the value stable, so later calls, including those that
		// fell back to a random UUID, return the same id.
		String deviceId = LocalCacheStore.getInstance(context).getString(
				"DeviceId", "");

		// 如果缓存中为null，则去获取一次
		if (TextUtils.isEmpty(deviceId)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();

			// 考虑 非手机deviceId为null对情况 模拟机默认为 000000000000000
			if (TextUtils.isEmpty(deviceId)
					|| "000000000000000".equals(deviceId))
				deviceId = UUID.randomUUID().toString();

			LocalCacheStore.getInstance(context).putString("DeviceId", deviceId);
		}
		return deviceId;
	}

	/**
	 * 将缓存的Bitmap对象保存为图片文件
	 * 
	 * @param context
	 * @param displayName
	 * @param bitmap
	 * @param saveFile
	 * @throws IOException
	 */
	@SuppressLint("NewApi")
	public static void saveBitmap(Context context, String displayName,
			Bitmap bitmap, File saveFile) throws IOException {
		BufferedOutputStream bOutStream = null;
		try {
			// JPEG quality 100; the stream is closed in finally even if compress fails, and a
			// failure to close is ignored while other IOExceptions propagate before the gallery
			// step.
			bOutStream = new BufferedOutputStream(new FileOutputStream(saveFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOutStream);
			bOutStream.flush();
		} finally {
			if (bOutStream != null) {
				try {
					bOutStream.close();
				} catch (IOException e) {
				}
			}
		}
		// displayName, not saveFile, is the file copied into the gallery.
		insertImageToGallery(displayName, context);
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param mobileNo
	 *            发送到的号码
	 * @param content
	 */
	public static void sendSms(Context context, String mobileNo, String content) {
		// The smsto: URI opens a messaging app with the number and body filled in; nothing is sent
		// by this code. NEW_TASK is required when context is not an Activity.
		Uri smsToUri = Uri.parse("smsto:" + mobileNo);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		mIntent.putExtra("sms_body", content);
		context.startActivity(mIntent);
	}

	/**
	 * 把图片插入到相册
	 * 
	 * @param displayName
	 * @param context
	 */
	public static void insertImageToGallery(String displayName, Context context) throws IOException {
		if (displayName == null || displayName.length() == 0)
			return;
		// 获取图片名称和路径
		String picName = displayName.substring(displayName.lastIndexOf('/') + 1);
		String picPath = displayName;

		long timestamp = System.currentTimeMillis();

		final ContentValues cv = new ContentValues(5);
		cv.put(ImageColumns.TITLE, picName);
		cv.put(ImageColumns.DISPLAY_NAME, picName);
		cv.put(ImageColumns.DATE_TAKEN, timestamp);
		cv.put(ImageColumns.MIME_TYPE, "image/jpeg");

		ContentResolver contentResolver = context.getContentResolver();

		// The MediaStore picks the gallery file itself (a row may not set _data): the picture is
		// copied into the stream it gives for the new row.
		Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				cv);
		InputStream in = new FileInputStream(picPath);
		OutputStream out = null;
		// Set only after the whole file has been copied; if a step in the try fails first, the
		// finally block deletes the row inserted above so no empty gallery entry remains.
		boolean copied = false;
		try {
			out = contentResolver.openOutputStream(uri);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			copied = true;
		} finally {
			in.close();
			if (out != null)
				out.close();
			if (!copied && uri != null)
				contentResolver.delete(uri, null, null);
		}
	}

	/**
	 * 判断手机的包名是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Scans every installed package and returns true on the first whose name matches exactly.
		PackageManager pm = context.getPackageManager();
		boolean flag = false;
		List<PackageInfo> infoList = pm.getInstalledPackages(0);
		for (PackageInfo info : infoList) {
			if (packageName.equals(info.packageName)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 检查指定的字符是否为空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value) {
		// Also treats the text "null" in any letter case as empty, so "NULL" returns true, while "
		// " returns false because nothing is trimmed.
		return value == null || value.equals("")
				|| value.equalsIgnoreCase("null");
	}

	/**
	 * 比较字符是相等,不判断空
	 * 
	 * @param value1
	 * @param value2
	 * @return 即使是两个null 也返回false
	 */
	public static boolean equalsNotNull(String value1, String value2) {
		// value1 is dereferenced, so it must not be null; a null value2 returns false.
		return (value2 != null && value1.equals(value2));
	}

	/**
	 * 比较字符串
	 * 
	 * @param value1
	 * @param value2
	 * @return 大于返回1，等于0，小于-1
	 */
	public static int compareStrings(String value1, String value2) {
		// Reduces compareTo to its sign: "b" vs "a" gives 1, "apple" vs "b" gives -1. A non-null
		// value1 against null gives 1, and a null value1 gives 0 whatever value2 is.
		if (value1 != null) {
			if (value2 == null) {
				return 1;
			} else {
				// 相等为0 大于返回>0的数 小于反之
				int i = value1.compareTo(value2);
				if (i > 0)
					return 1;
				else if (i < 0)
					return -1;
			}
		}
		return 0;
	}

	/**
	 * 加载指定路径的图片
	 * 
	 * @return Bitmap
	 */
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			// Returns null when the file does not exist or decodeFile cannot decode it.
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Writes empty strings over the cached login fields rather than removing the keys, then logs
	 * out of and disconnects RongIM; an exception there is printed and swallowed, and the cleared
	 * fields stay cleared.
	 */
	public static void logout2(Context context) {
		LocalCacheStore.getInstance(context).putString("uid", "");
		LocalCacheStore.getInstance(context).putString("nickname", "");
		LocalCacheStore.getInstance(context).putString("avatar", "");
		LocalCacheStore.getInstance(context).putString("mobile", "");
		LocalCacheStore.getInstance(context).putString("rongCloudToken", "");

		try {
			// 退出聊天系统
			RongIM.getInstance().logout();
			RongIM.getInstance().disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getMacAddress(Context context) {
		// 获取mac地址：
		String macAddress = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		try {
			// Any failure or a null address yields "", so callers never receive null.
			macAddress = wifiInfo.getMacAddress();
			if (macAddress == null) {
				macAddress = "";
			}
		} catch (Exception e) {
			macAddress = "";
		}
		return macAddress;
	}

	public static String formatDate(String time) {
		String strTime = time;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// time is seconds since the epoch as a decimal string; multiplying by 1000L makes it
			// long milliseconds, e.g. "86400" becomes 86400000 ms, the day after the epoch in the
			// device's default time zone. Non-numeric input, or a value beyond the int range,
			// returns the input unchanged.
			strTime = sdf.format(new Date(Integer.parseInt(time) * 1000L));
		} catch (Exception e) {
		}
		return strTime;
	}

	public static String formatTime(String time) {
		String strTime = time;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
			// Same parsing and fallback as formatDate, formatted as "MM.dd HH:mm".
			strTime = sdf.format(new Date(Integer.parseInt(time) * 1000L));
		} catch (Exception e) {
		}
		return strTime;
	}

	/**
	 * 将全角转为半角
	 * 
	 * @param input
	 * @return
	 */
	public static String toHalfWidth(String input) {
		if (input != null) {
			char c[] = input.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == 12288) {// 全角空格为12288，半角空格为32
					c[i] = (char) 32;
				} else if (c[i] > 65280 && c[i] < 65375) {// 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
					c[i] = (char) (c[i] - 65248);
				}
			}
			return new String(c);
		} else {
			return null;
		}
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// widthPixels, heightPixels and density are read from the same metrics, reflecting the
		// current orientation.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 获取当前屏幕的密度
	 * 
	 * @param context
	 * @return
	 */
	public static float getScreenDensity(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	/**
	 * 得到图片旋转度
	 */
	public static int getExifRotation(String imgpath) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(imgpath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotation tags map to degrees; mirrored orientations, a missing
			// tag or an unreadable file give 0, which suits rotateBitmap.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 根据路径解析图片，按高度500像素计算采样率
	 * 
	 * @return Bitmap
	 */
	public static Bitmap decodeSampledBitmap(String url) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);
		// 计算inSampleSize
		options.inJustDecodeBounds = false;
		// Height over 500, truncated: an 1800px tall image gives 3; heights under 1000 give 1 or
		// 0, and 0 is raised to 1 below.
		int inSampleSize = (int) (options.outHeight / (float) 500);
		options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
		return BitmapFactory.decodeFile(url, options);
	}

	/**
	 * Uri解析，如果字符不存在，默认分配""
	 * 
	 * @return Uri
	 */
	public static Uri parseUri(String str) {
		// Substitutes "" for null so Uri.parse always gets a string.
		if (str == null)
			str = "";
		return Uri.parse(str);
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null with no active network, which falls through to
			// false.
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 获取应用市场key
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppMarketKey(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Reads the APP_MARKET_KEY meta-data entry from the manifest; "" is returned only when
			// the package lookup fails, while a missing key gives null from getString.
			return appInfo.metaData.getString("APP_MARKET_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取应用版本名, "" when the package lookup fails
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo2(context);
		return info != null ? info.versionName : "";
	}

	/**
	 * 获取应用包信息
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo2(Context context) {
		String packageName = context.getPackageName();
		PackageInfo packageinfo = null;
		try {
			// Flags 0 request no extra data; on NameNotFoundException null is returned, which
			// getVersionName and LocalCacheStore both check.
			packageinfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageinfo;
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppInForeground(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		// The first entry of getRunningTasks is the most recent task, and its base activity's
		// package decides the answer.
		ComponentName topActivity = tasks.get(0).baseActivity;

		return topActivity.getPackageName().equals(context.getPackageName());
	}

	/**
	 * 获取当前运行的进程名
	 * 
	 * @param context
	 * @return
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Finds this process by its own pid; returns null if it is not in the list.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * AndroidAssets包版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAssetsVersion(Context context) {
		String version = null;
		try {
			Properties p = new Properties();
			// Reads the "version" key from a properties file inside the APK's assets, giving "0"
			// when the key is absent and null when the file cannot be read. getLocalAssetsVersion
			// reads the same relative path under internal storage, so callers can compare the two.
			InputStream in = context.getAssets().open("www/readme/dream.txt");
			p.load(in);
			in.close();
			version = p.getProperty("version", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 根据特定路径获取已解压文件包版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalAssetsVersion(Context context) {
		String version = null;
		try {

			File fdir = StorageUtil.getInternalDir(context, "localAssets/");
			File file = new File(fdir, "www/readme/dream.txt");

			// A missing file returns null, distinct from "0" when the file lacks the key.
			if (file.exists()) {
				Properties p = new Properties();
				FileInputStream in = new FileInputStream(file);
				p.load(in);
				String property = p.getProperty("version", "0");
				in.close();
				version = property;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 网络类型
	 * 
	 * @param context
	 * @return -1无连接 0移动网络 1无线网络
	 */
	public static int getNetworkType(Context context) {
		int type = -1;
		try {
			StringBuilder cur = new StringBuilder();
			cur.append("context:").append(context);

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				// getType gives the ConnectivityManager TYPE_ constant: TYPE_MOBILE is 0 and
				// TYPE_WIFI is 1, and other types such as TYPE_ETHERNET (9) pass through
				// unchanged.
				type = activeNetInfo.getType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return status height
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;

		// Looks up the framework's own dimen by name; 0 is returned when the resource is not
		// found.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen","android");
		if (resourceId > 0)
			result = context.getResources().getDimensionPixelSize(resourceId);
		return result;
	}
}
