package com.evderen.mmj.seller.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.SystemMessageActivity;
import com.evderen.mmj.seller.event.EmptyEvent;
import com.evderen.mmj.seller.listener.MessageListener;
import com.evderen.mmj.seller.message.MessageDialogHandler;

import java.util.List;
import de.greenrobot.event.EventBus;

/** 在客户端前台时接收到消息 */
public final class ForegroundMessageReceiver extends BroadcastReceiver {
	private Handler handler;

	/**
	 * Messages are handed to a MessageDialogHandler built with the given listener.
	 */
	public ForegroundMessageReceiver(final Context context, final MessageListener listener) {
		this.handler = new MessageDialogHandler(context, listener);
	}

	/**
	 * 接收到消息
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		String topActivityClassName = null;
		if (taskList != null) {
			topActivityClassName = taskList.get(0).topActivity.getClassName();
		}
		// If SystemMessageActivity is on top, only an EmptyEvent is posted. If MainActivity is on
		// top, context must be a FragmentActivity for the casts below, and a visible
		// "main_message" fragment suppresses the message.
		if (topActivityClassName != null && topActivityClassName.equals(SystemMessageActivity.class.getName())) {
			EventBus.getDefault().post(new EmptyEvent());
		} else if (topActivityClassName != null && topActivityClassName.equals(MainActivity.class.getName()) &&
				((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("main_message") != null &&
				((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("main_message").isVisible()) {
			// 不做任何操作
		} else {
			// Otherwise the "msg" extra is passed to the handler as what=0.
			Message message = this.handler.obtainMessage(0, intent.getSerializableExtra("msg"));
			this.handler.sendMessage(message);
		}
	}
}
