package com.evderen.mmj.seller.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.DynamicMessageActivity;
import com.evderen.mmj.seller.activity.FeedDetailActivity;
import com.evderen.mmj.seller.activity.FlashActivity;
import com.evderen.mmj.seller.activity.GoodsDetailActivity;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.PushWebActivity;
import com.evderen.mmj.seller.activity.SpecialDetailActivity;
import com.evderen.mmj.seller.activity.UserCenterOtherActivity;
import com.evderen.mmj.seller.message.PushMessage;
import com.evderen.mmj.seller.model.PushResult;
import com.evderen.mmj.seller.util.AppUtils;

/**
 * Handles push broadcasts. For custom messages it either forwards them to the top activity or
 * posts a notification whose target screen depends on pushType.
 */
public class MyReceiver extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field so the branches below can use it.
		this.context = context;
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String messageTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
			// Custom messages with an empty extra payload are ignored.
			if (!TextUtils.isEmpty(extraStr)) {
				Gson gson = new Gson();
				try {
					PushResult result = gson.fromJson(extraStr, PushResult.class);
					PushResult.Data data = null;
					if (result.pushvalue != null) {
						data = result.pushvalue;
					}
					PushMessage msgInfo = null;
					// Without pushvalue the message carries only type, title and content, so every
					// target id stays unset.
					if (data == null) {
						msgInfo = new PushMessage(result.pushtype, messageTitle, message);
					} else {
						msgInfo = new PushMessage(result.pushtype, messageTitle, message, data.uid, data.sid,
								data.pid, data.stype, data.feedid, data.agreeid, data.otheruid, data.url);
					}
					// In the foreground no notification is posted. The message goes to whichever
					// activity is on top.
					boolean isShowInApp = AppUtils.isAppInForeground(context);
					if (isShowInApp) {
						Intent msgIntent = new Intent();
						msgIntent.putExtra("msg", msgInfo);
						ActivityManager am = (ActivityManager) this.context
								.getSystemService(Context.ACTIVITY_SERVICE);
						ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
						// The action is the top activity's class name, so only a receiver
						// registered for that exact name gets the message.
						msgIntent.setAction(info.topActivity.getClassName());
						this.context.sendBroadcast(msgIntent);
					} else {
						Intent msgIntent = new Intent();
						msgIntent.putExtra("msg", msgInfo);
						// For "update" no target class is set on the intent.
						if (!"update".equals(msgInfo.pushType)) {
							// A null pushType throws here, and the catch below drops the message
							// silently.
							if (msgInfo.pushType.equals("")) {
								msgIntent.setClass(this.context, FlashActivity.class);
							} else {
								Context ctx = this.context;
								if (msgInfo.pushType.equals("1")) {
									msgIntent.setClass(ctx, MainActivity.class);
								} else if (msgInfo.pushType.equals("2")) {
									msgIntent.putExtra("url", msgInfo.url);
									msgIntent.setClass(ctx, PushWebActivity.class);
								} else if (msgInfo.pushType.equals("12")) {
									msgIntent.putExtra("uid", msgInfo.uid);
									msgIntent.setClass(ctx, UserCenterOtherActivity.class);
								} else if (msgInfo.pushType.equals("20")) {
									msgIntent.putExtra("specialid", msgInfo.specialId);
									// "sale" is 0 and "auction" 1, as in the foreground dialog.
									msgIntent.putExtra("type", msgInfo.specialType.equals("sale") ? 0 : (msgInfo.specialType.equals("auction") ? 1 : Integer.valueOf(msgInfo.specialType)));
									msgIntent.setClass(ctx, SpecialDetailActivity.class);
								} else if (msgInfo.pushType.equals("21")) {
									msgIntent.putExtra("goodid", msgInfo.goodsId);
									msgIntent.putExtra("specialcode", msgInfo.specialId);
									// A specialType other than "1" or "2" leaves the "type" extra
									// unset.
									if (msgInfo.specialType.equals("1")) {
										msgIntent.putExtra("type", "auction");
									} else if (msgInfo.specialType.equals("2")) {
										msgIntent.putExtra("type", "sale");
									}
									msgIntent.setClass(ctx, GoodsDetailActivity.class);
								} else if (msgInfo.pushType.equals("30")) {
									msgIntent.setClass(ctx, DynamicMessageActivity.class);
								} else if (msgInfo.pushType.equals("31")) {
									msgIntent.setClass(ctx, DynamicMessageActivity.class);
								} else if (msgInfo.pushType.equals("32")) {
									msgIntent.putExtra("itemTag", "main_message");
									msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									msgIntent.setClass(ctx, MainActivity.class);
								} else if (msgInfo.pushType.equals("50")) {
									msgIntent.putExtra("feedid", msgInfo.feedId);
									msgIntent.setClass(ctx, FeedDetailActivity.class);
								} else {
									msgIntent.setClass(ctx, MainActivity.class);
								}
							}
						}
						// SINGLE_TOP lets an instance already on top receive the intent instead of
						// a new one being created.
						msgIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// Request code 0 with FLAG_UPDATE_CURRENT means all notifications share
						// one PendingIntent, and its extras are replaced by the latest message.
						PendingIntent resultPendingIntent = PendingIntent.getActivity(this.context, 0, msgIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						Notification notification = new Notification();
						notification.icon = R.mipmap.ic_launcher;

						notification.defaults = Notification.DEFAULT_SOUND;
						notification.flags = Notification.FLAG_AUTO_CANCEL;

						NotificationManager notificationManager = (NotificationManager) this.context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notification.contentIntent = resultPendingIntent;
						// A missing title becomes an empty string rather than null.
						String title = "";
						if (!TextUtils.isEmpty(msgInfo.title)) {
							title = msgInfo.title;
						}
						notification.setLatestEventInfo(this.context, title, msgInfo.content, resultPendingIntent);
						// The id is fixed at 1, so each new message replaces the previous
						// notification.
						notificationManager.notify(1, notification);
					}
				} catch (Exception e) {
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			JPushInterface.reportNotificationOpened(context, msgId); // 上报通知点击状态
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		}
	}
}
