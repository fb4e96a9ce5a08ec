package com.evderen.mmj.seller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.HintContactsFailActivity;
import com.evderen.mmj.seller.database.FriendDatabase;
import com.evderen.mmj.seller.event.ContactsEvent;
import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.UploadAddressBookBundleObj;
import com.evderen.mmj.seller.model.UserInfoUserPicturesData;
import com.evderen.mmj.seller.model.UserInfoUserPicturesResult;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ApiRequestFactory;
import com.evderen.mmj.seller.net.CallManager;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.squareup.okhttp.MultipartBuilder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import de.greenrobot.event.EventBus;

/**
 * 同步用户服务
 *
 */
public class SyncUserInfoService extends Service {
	Context context;

	/** 更新用户信息网络请求记录器 */
	private CallManager requestTracker;
	/**
	 * Each run is a one-shot schedule that re-arms itself. The first run comes 60000 ms (1 minute)
	 * after creation, then each run comes 900000 ms (15 minutes) after the previous one.
	 */
	private Timer timer;
	/** 待更新用户列表 */
	private List<UserInfoUserPicturesData> pendingUsers;

	private FriendDatabase friendDb;
	ExecutorService executor = Executors.newCachedThreadPool();

	// 第一次更新时延
	private long initialDelay = 60000L;
	// 同步周期
	private long syncInterval = 900000L;
	// 用户信息过期时间
	private long staleThreshold = 1800000L;

	/**
	 * Cleared in onDestroy so a pending task returns without rescheduling.
	 */
	private boolean running;

	private SyncBinder binder = new SyncBinder();

	/**
	 * Holds the service only weakly, see SyncMessageHandler.
	 */
	private SyncMessageHandler messageHandler = new SyncMessageHandler(this);

	public SyncUserInfoService() {
		this.requestTracker = new CallManager();
	}

	/**
	 * On a cache miss this starts a network fetch and returns null. The response later saves the
	 * user and refreshes the RongIM cache.
	 */
	public final UserInfo findUserInfo(final String uid) {
		UserInfoUserPicturesData user = null;
		Cursor cursor = this.friendDb.db.rawQuery("SELECT * FROM friend WHERE uid=?", new String[]{uid});
		if (cursor.moveToNext()) {
			user = new UserInfoUserPicturesData();
			user.uid = uid;
			user.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			user.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			user.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
		}
		cursor.close();
		if (user == null) {
			requestUserInfo(uid, false);
			return null;
		} else {
			return new UserInfo(user.uid, user.nickname, user.avatar == null ? null : Uri.parse(user.avatar));
		}
	}

	/** 处理队列中下一个待更新用户 */
	final void processNextPendingUser() {
		// The list head is the user whose request just finished. It is removed and the next user
		// is requested. When one or no entries remain, the list is cleared, which lets the next
		// timer run start a new round.
		if (this.pendingUsers != null) {
			if (this.pendingUsers.size() > 1) {
				pendingUsers.remove(0);
				if (!this.requestUserInfo(this.pendingUsers.get(0).uid, true)) {
					// A null uid sends no request, so recursion skips it and moves on.
					this.processNextPendingUser();
				}
			} else {
				pendingUsers.clear();
			}
		}
	}

	/**
	 * 发送更新用户网络请求
	 *
	 * @param uid
	 *            用户id
	 * @param isLocal
	 *            是否为定时刷新队列中的请求
	 * @return false表示uid为空，无实际请求
	 */
	final boolean requestUserInfo(final String uid, final boolean isLocal) {
		// hashCode() marks the request as this service's, and the response handler filters on it.
		// The response handler reads a Boolean isLocal from event.tag to decide whether to advance
		// the queue.
		if (uid != null) {
			ApiClient.getInstance(this.context).sendRequest(null, "/app/userinfo/userpictures", hashCode(),
					new RequestParams().put("othersuid", uid), UserInfoUserPicturesResult.class, false, isLocal);
			return true;
		} else {
			return false;
		}
	}

	/** 用户信息同步定时任务 */
	final class SyncTimerTask extends TimerTask {
		@Override
		public final void run() {
			if (!running) {
				return;
			}
			// A new round starts only when the previous one has drained. Otherwise this run just
			// reschedules.
			if (pendingUsers == null || pendingUsers.size() == 0) {
				try {
					// With 1800000 ms, a user last refreshed more than 30 minutes ago is fetched
					// again.
					pendingUsers = findStaleUsers(SyncUserInfoService.this.friendDb, staleThreshold);
					if (pendingUsers.size() > 0) {
						UserInfoUserPicturesData user = pendingUsers.get(0);
						if (!requestUserInfo(user.uid, true)) {
							processNextPendingUser();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached even after a caught exception, so the cycle continues.
			try {
				timer.schedule(new SyncTimerTask(), syncInterval);
			} catch (IllegalStateException e) {
				// The timer was cancelled in onDestroy while this run was in progress.
			}
		}
	}

	public final class SyncBinder extends Binder {
		public final void startSync(final boolean showTip) {
			// Contact reading runs on the cached pool, off the binder caller's thread.
			executor.execute(new UserInfoSyncTask(SyncUserInfoService.this, showTip));
		}

		public final UserInfo findUserInfo(final String uid) {
			return SyncUserInfoService.this.findUserInfo(uid);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
		this.context = getApplicationContext();
		this.friendDb = FriendDatabase.getInstance(this.context);
		this.running = true;
		this.timer = new Timer();
		this.timer.schedule(new SyncTimerTask(), this.initialDelay);
		// 设置好友信息的提供者
		RongIM.setUserInfoProvider(new RongUserInfoProvider(this), true);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		this.friendDb.db.close();
		try {
			running = false;
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cancels requests still tracked for this service.
		this.requestTracker.cancelAll(this);
		super.onDestroy();
	}

	/**
	 * SUCCESS uploads the address book. Every other listed status becomes a what=1 message whose
	 * isToast flag is event.forced.
	 */
	public void onEventBackgroundThread(final ContactsEvent event) {
		if (event != null) {
			Message message;
			if (event.status == ContactsEvent.ContactsStatus.SUCCESS) {
				String uid = LocalCacheStore.getInstance(context).getString("uid", "");
				UploadAddressBookBundleObj bobj = new UploadAddressBookBundleObj(event.contacts, uid, event.forced);
				ApiRequestFactory.getInstance(ApiClient.getInstance(context)).postMultipart("https://api.seller-app.example/app/friend/uploadAddressBook",
						"/app/friend/uploadAddressBook", this.hashCode(),
						new MultipartBuilder().type(MultipartBuilder.FORM)
								.addFormDataPart("uid", uid)
								.addFormDataPart("mobile",
										event.mobile),
						BaseResult.class, bobj);
			} else if (event.status == ContactsEvent.ContactsStatus.FAIL) {// 读取手机联系人数据失败
				message = new Message();
				message.what = 1;
				message.obj = getString(R.string.read_contacts_fail_notice);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isToast", event.forced);
				message.setData(bundle);
				this.messageHandler.sendMessage(message);
			} else if (event.status == ContactsEvent.ContactsStatus.NO_UPDATE) {// 无需更新
				message = new Message();
				message.what = 1;
				message.obj = getString(R.string.has_import_contacts_success);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isToast", event.forced);
				message.setData(bundle);
				this.messageHandler.sendMessage(message);
			} else if (event.status == ContactsEvent.ContactsStatus.TASK_RUNNING) {// 数据读取任务运行中
				message = new Message();
				message.what = 1;
				message.obj = getString(R.string.contacts_read_task_running);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isToast", event.forced);
				message.setData(bundle);
				this.messageHandler.sendMessage(message);
			} else if (event.status == ContactsEvent.ContactsStatus.CONTACTS_EMPTY) {
				message = new Message();
				message.what = 1;
				message.obj = getString(R.string.contacts_empty);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isToast", event.forced);
				message.setData(bundle);
				this.messageHandler.sendMessage(message);
			}
		}
	}

	public void onEventBackgroundThread(final NetResponseEvent event) {
		// Only responses to requests sent with this service's hashCode are handled.
		if (event.srcHashCode == hashCode()) {
			Message message;
			Bundle bundle;
			if (event.call != null) {
				this.requestTracker.remove(event.call);
			}
			if (event.status == ResultCode.SUCCESS || event.status == ResultCode.LOCAL_SUCCESS) {
				if (AppUtils.equalsNotNull("/app/userinfo/userpictures", event.sign)) {
					boolean isLocal = (Boolean) event.tag;
					UserInfoUserPicturesResult result = (UserInfoUserPicturesResult) event.result;
					if (result.data != null) {
						UserInfoUserPicturesData data = result.data;
						// Stamping the current time keeps the row out of the stale query for the
						// next 30 minutes.
						data.timestamp = System.currentTimeMillis();
						this.friendDb.saveUser(data);
						UserInfo userInfo = new UserInfo(data.uid, data.nickname, data.avatar == null ? null : Uri.parse(data.avatar));
						RongIM.getInstance().refreshUserInfoCache(userInfo);
					}
					// Queued refreshes advance the queue. On-demand lookups from findUserInfo do
					// not.
					if (isLocal) {
						processNextPendingUser();
					} else {
						if (result.data != null && result.data.avatar != null) {
							this.friendDb.saveUser(result.data);
							UserInfo userInfo = new UserInfo(result.data.uid, result.data.nickname, Uri.parse(result.data.avatar));
							RongIM.getInstance().refreshUserInfoCache(userInfo);
						}
					}
				} else if (AppUtils.equalsNotNull("/app/friend/uploadAddressBook", event.sign)) {

					String uid = LocalCacheStore.getInstance(context).getString("uid", "");
					UploadAddressBookBundleObj obj = (UploadAddressBookBundleObj) event.tag;
					// The key is per user, e.g. uid "42" gives "evderen_local_contacts_42".
					String key = "evderen_local_contacts_" + uid;
					CacheUtil.putObject(this.context, obj.saveLocalContactsCacheHashMap, key, false);

					message = new Message();
					message.what = 1;
					message.obj = event.desc;
					bundle = new Bundle();
					bundle.putBoolean("isToast", obj.isShowToast);
					message.setData(bundle);
					this.messageHandler.sendMessage(message);

				}
			} else if (AppUtils.equalsNotNull("/app/userinfo/userpictures", event.sign)) {
				// A failed queued request still advances the queue, so one failing user does not
				// stall the round.
				boolean isLocal = (Boolean) event.tag;
				if (isLocal) {
					processNextPendingUser();
				}
			} else if (AppUtils.equalsNotNull("/app/friend/uploadAddressBook", event.sign)) {
				UploadAddressBookBundleObj obj = (UploadAddressBookBundleObj) event.tag;
				// NORMAL_FAIL shows the server's description. Any other failure shows a generic
				// network error.
				if (event.status == ResultCode.NORMAL_FAIL) {
					message = new Message();
					message.what = 1;
					message.obj = event.desc;
					bundle = new Bundle();
					bundle.putBoolean("isToast", ((UploadAddressBookBundleObj) event.tag).isShowToast);
					message.setData(bundle);
					this.messageHandler.sendMessage(message);
				} else {
					message = new Message();
					message.what = 1;
					message.obj = getString(R.string.net_request_error_toast);
					bundle = new Bundle();
					bundle.putBoolean("isToast", obj.isShowToast);
					message.setData(bundle);
					this.messageHandler.sendMessage(message);
				}
			}
		}
	}

	public void onEventBackgroundThread(final UserInfoUserPicturesData event) {
		if (event != null) {
			event.timestamp = System.currentTimeMillis();
			this.friendDb.saveUser(event);
		}
	}

	/** 查找过期的用户信息 */
	final static List<UserInfoUserPicturesData> findStaleUsers(final FriendDatabase friendDatabase, final long staleThreshold) {
		List<UserInfoUserPicturesData> list = new ArrayList<>();
		long timestamp = System.currentTimeMillis() - staleThreshold;
		Cursor cursor = friendDatabase.db.rawQuery("SELECT * FROM friend WHERE timestamp<?", new String[]{String.valueOf(timestamp)});
		while (cursor.moveToNext()) {
			long t = cursor.getLong(cursor.getColumnIndex("timestamp"));
			UserInfoUserPicturesData user = new UserInfoUserPicturesData();
			user.timestamp = t;
			user.uid = cursor.getString(cursor.getColumnIndex("uid"));
			user.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			user.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			list.add(user);
		}
		cursor.close();
		return list;
	}

	/**
	 * The weak reference keeps queued messages from holding the service. Once it is collected,
	 * messages are dropped.
	 */
	static final class SyncMessageHandler extends Handler {
		WeakReference<SyncUserInfoService> serviceRef;

		SyncMessageHandler(final SyncUserInfoService service) {
			this.serviceRef = new WeakReference<>(service);
		}

		@Override
		public final void handleMessage(final Message paramMessage) {
			SyncUserInfoService service = this.serviceRef.get();
			if (service != null) {
				if (paramMessage.what == 1 && paramMessage.obj != null && paramMessage.obj instanceof String) {
					String emptyContacts = service.context.getString(R.string.contacts_empty);
					String iesHasReadFail = service.context.getString(R.string.read_contacts_fail_notice);
					String taskIsRunning = service.context.getString(R.string.contacts_read_task_running);
					String importSuccess = service.context.getString(R.string.import_contacts_success);
					// An empty or unreadable contact list always opens the hint screen, whatever
					// isToast says. NEW_TASK is needed because it starts from a service context.
					if (paramMessage.obj.equals(emptyContacts) || paramMessage.obj.equals(iesHasReadFail)) {// 通讯录为空或是读取失败
						Intent intent = new Intent(service.context, HintContactsFailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						service.context.startActivity(intent);
					} else if (paramMessage.getData().getBoolean("isToast")) {
						ToastUtil.showColoredToast(service, (String) paramMessage.obj,
								3);
					}
				}
			}
		}
	}

}
