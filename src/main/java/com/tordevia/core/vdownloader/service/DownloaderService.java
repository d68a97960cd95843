/*
 * Runs downloads as a bound service, with each download keyed by its URL and tracked as a row in
 * DownloaderProvider. Entry points check the URL row for uniqueness or status, insert or update
 * it, then call startTask. That method wires a listener, an error handler and a starter, marks the
 * row as initializing and submits the work to the shared DownloadTaskManager, but only while Wi-Fi
 * is connected. The manager is cleared by stopAll and rebuilt on demand, and most entry points
 * take the service lock before reading or replacing it. After task changes, toggleNotification
 * keeps the service in the foreground while unfinished rows exist.
 */
package com.tordevia.core.vdownloader.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tordevia.core.log.Logger;
import com.tordevia.core.vdownloader.VDownloaderConfigHelper;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.core.vdownloader.utils.Crypto;

import java.io.File;
import java.util.HashMap;

import unnamed.DownloadErrorHandler;
import unnamed.DownloadInfoListener;
import unnamed.DownloadStarter;
import unnamed.DownloadTaskManager;
import unnamed.WifiStateReceiver;

public class DownloaderService extends Service {
	protected static final String TAG = "DownloaderService";
	public static final String BROADCAST_DOWNLOAD_ACTION = "com.yixia.vopen.download.broadcast";

	private WifiStateReceiver networkReceiver;
	private Class<?> notificationClass;
	private HashMap<String, String> notificationExtras;
	private DownloadTaskManager manager;
	private ContentResolver contentResolver;
	/**
	 * Returned to every client from onBind; callers in the same process reach this instance
	 * through LocalBinder.getService.
	 */
	private final IBinder binder = new LocalBinder(this);

	// 供下载回调类访问服务内部状态
	public static ContentResolver resolverOf(DownloaderService service) {
		return service.contentResolver;
	}

	/**
	 * Can return null after stopAll until startTask creates a new manager.
	 */
	public static DownloadTaskManager managerOf(DownloaderService service) {
		return service.manager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//初始化下载目录
		DownloaderProvider.ensureDownloaderRoot();
		
		networkReceiver = new WifiStateReceiver(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(networkReceiver, new IntentFilter(
				"android.net.wifi.WIFI_STATE_CHANGED"));
		contentResolver = getContentResolver();
		notificationClass = VDownloaderConfigHelper.NOTIFICATION_CLASS;
		manager = new DownloadTaskManager();

		// 进行中的改成暂停，下次启动
		synchronized (this) {
			// Rows left in progress by an earlier run have no live task, so they are set to
			// paused; failures are logged so the service still starts.
			ContentValues values = new ContentValues();
			values.put(DownloaderProvider.COL_STATUS,
					DownloaderProvider.STATUS_PAUSE);
			try {
				contentResolver.update(DownloaderProvider.CONTENT_URI, values,
						DownloaderProvider.COL_STATUS + "="
								+ DownloaderProvider.STATUS_ING, null);
			} catch (Exception ex) {
				Logger.e(ex);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Shuts tasks down and updates the notification before the receiver is dropped.
		stopAll();
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		boolean ret = super.onUnbind(intent);
		// The service stops only when no task is running, so downloads continue after the last
		// client unbinds.
		if (!isRunning()) {
			Log.i(TAG, "onUnbind - stopSelf");
			stopSelf();
		}
		return ret;
	}

	public boolean isRunning() {
		boolean isRunning = false;
		synchronized (this) {
			isRunning = manager != null && manager.isRunning();
		}

		return isRunning;
	}

	public void startAll() {
		synchronized (this) {
			// Selects paused, error and init rows and restarts each with its stored url and file
			// path; rows are only submitted if Wi-Fi is up.
			Cursor returnCursor = contentResolver.query(
					DownloaderProvider.CONTENT_URI, new String[] {
							DownloaderProvider.COL_URL,
							DownloaderProvider.COL_DATA },
					DownloaderProvider.COL_STATUS + " not in ("
							+ DownloaderProvider.STATUS_ING + ","
							+ DownloaderProvider.STATUS_DONE + ")", null, null);

			if (returnCursor.moveToFirst()) {
				do {
					startTask(returnCursor.getString(0),
							returnCursor.getString(1));
				} while (returnCursor.moveToNext());
			}
			returnCursor.close();
		}
	}

	public void stopAll() {
		synchronized (this) {
			if (manager != null) {
				manager.shutdown();
				toggleNotification();
			}
			// Clearing the manager makes isRunning false and makes the next startTask build a
			// fresh one.
			manager = null;
		}
	}

	/**
	 * 添加下载任务，若该地址已存在则切换其下载状态
	 */
	public void toggleDownload(String title, String url, String thumb,
			String path, String directory, int external_id, int type) {
		// A false result means the URL already has a row, so that existing download is toggled
		// instead.
		if (!startDownload(title, url, thumb, path, directory, external_id,
				type)) {
			toggleDownload(url);
		}
	}

	public void startDownload(long id) {
		if (id > 0) {
			Uri uri = ContentUris.withAppendedId(
					DownloaderProvider.CONTENT_URI, id);
			Cursor returnCursor = contentResolver.query(uri, null, null, null,
					null);

			// Stays -1 when no row has that id.
			int status = -1;
			String path = "";
			String url = "";
			if (returnCursor.moveToFirst()) {
				status = returnCursor.getInt(returnCursor
						.getColumnIndex(DownloaderProvider.COL_STATUS));
				path = returnCursor.getString(returnCursor
						.getColumnIndex(DownloaderProvider.COL_DATA));
				url = returnCursor.getString(returnCursor
						.getColumnIndex(DownloaderProvider.COL_URL));
			}
			returnCursor.close();
			// Skips rows already in progress so the same download is not submitted twice.
			if (status != DownloaderProvider.STATUS_ING) {
				startTask(url, path);
			}
		}
	}

	public void toggleDownload(String url) {
		Cursor returnCursor = contentResolver.query(DownloaderProvider.CONTENT_URI,
				null, DownloaderProvider.COL_URL + "=?", new String[] { url },
				null);

		int status = -1;
		String path = "";
		if (returnCursor.moveToFirst()) {
			status = returnCursor.getInt(returnCursor
					.getColumnIndex(DownloaderProvider.COL_STATUS));
			path = returnCursor.getString(returnCursor
					.getColumnIndex(DownloaderProvider.COL_DATA));
		}
		returnCursor.close();

		// An in-progress download is stopped; any other status, including -1 for an unknown URL,
		// is started.
		if (status == DownloaderProvider.STATUS_ING) {
			stopDownload(url);
		} else {
			startTask(url, path);
		}

	}

	/**
	 * 停止下载，成功取消后将状态改为暂停
	 * 
	 * @param url
	 */
	public void stopDownload(String url) {
		synchronized (this) {
			Cursor returnCursor = contentResolver.query(
					DownloaderProvider.CONTENT_URI, null,
					DownloaderProvider.COL_URL + "=?", new String[] { url },
					null);
			boolean found = returnCursor.moveToFirst();
			returnCursor.close();
			// The row becomes paused only if the row exists and the manager reports that it
			// cancelled a task for that URL.
			if (found && manager != null && manager.cancel(url)) {
				Log.e(TAG, "stopDownload success!");
				ContentValues values = new ContentValues();
				values.put(DownloaderProvider.COL_STATUS,
						DownloaderProvider.STATUS_PAUSE);
				contentResolver.update(DownloaderProvider.CONTENT_URI, values,
						DownloaderProvider.COL_URL + "=?", new String[] { url });
			}
		}
	}

	/**
	 * 添加下载任务，若该地址已存在则切换其下载状态
	 * 
	 * @param url
	 * @param path
	 * @param directory
	 * @param downInfoContainer
	 */
	public void toggleDownload(String url, String path, String directory,
			ContentValues downInfoContainer) {
		// Same fallback as the seven-argument toggle, but with caller-built row values.
		if (!startDownload(url, path, directory, downInfoContainer)) {
			toggleDownload(url);
		}
	}

	public void startDownload(String title, String url, String thumb, int _id,
			int type) {
		// Produces the same file as DownloaderProvider.generateVideoPath(url); the added-or-not
		// result is discarded.
		startDownload(title, url, thumb,
				new StringBuilder(Crypto.md5(url)).append(
						DownloaderProvider.DOWLADER_SUFIX).toString(),
				DownloaderProvider.DOWLADER_ROOT, _id, type);
	}

	/**
	 * 开始下载，同一地址已存在时不重复添加
	 * 
	 * @param url
	 *            下载地址
	 * @param path
	 *            文件名
	 * @param directory
	 *            下载目录
	 * @return 任务是否成功添加到队列中
	 */
	public boolean startDownload(String url, String path, String directory,
			ContentValues downInfoContainer) {
		synchronized (this) {
			// The lookup and insert happen under the service lock, so two calls on this service
			// cannot both add the same URL.
			Cursor returnCursor = contentResolver.query(
					DownloaderProvider.CONTENT_URI, null,
					DownloaderProvider.COL_URL + "=?", new String[] { url },
					null);
			// 确保唯一
			if (returnCursor.moveToFirst()) {
				returnCursor.close();
				return false;
			}
			returnCursor.close();

			File dir = new File(directory);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String filePath = new File(directory, path).getPath();
			// The values are inserted as given and url is not added, so they need COL_URL for the
			// later status updates by URL to find the row.
			contentResolver.insert(DownloaderProvider.CONTENT_URI,
					downInfoContainer);
			startTask(url, filePath);
			return true;
		}
	}

	/**
	 * 开始下载，同一地址已存在时不重复添加
	 * 
	 * @param url
	 *            下载地址
	 * @param path
	 *            文件名
	 * @param directory
	 *            下载目录
	 * @return 任务是否成功添加到队列中
	 */
	public boolean startDownload(String title, String url, String thumb,
			String path, String directory, int _id, int type) {
		synchronized (this) {
			Cursor returnCursor = contentResolver.query(
					DownloaderProvider.CONTENT_URI, null,
					DownloaderProvider.COL_URL + "=?", new String[] { url },
					null);
			// 确保唯一
			if (returnCursor.moveToFirst()) {
				returnCursor.close();
				return false;
			}
			returnCursor.close();

			File dir = new File(directory);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// For a directory "/d/downloads/" and path "abc.mv", the file path is
			// "/d/downloads/abc.mv".
			String filePath = new File(directory, path).getPath();
			ContentValues values = new ContentValues();
			values.put(DownloaderProvider.COL_TITLE, title);
			values.put(DownloaderProvider.COL_THUMB, thumb);
			values.put(DownloaderProvider.COL_URL, url);
			values.put(DownloaderProvider.COL_DATA, filePath);
			values.put(DownloaderProvider.COL_DIRECTORY, directory);
			values.put(DownloaderProvider.COL_EXTERNAL_ID, _id);
			// The type argument goes into the ext1 column, not COL_TYPE.
			values.put(DownloaderProvider.COL_EXT1, type);

			contentResolver.insert(DownloaderProvider.CONTENT_URI, values);
			startTask(url, filePath);
			return true;
		}
	}

	private void startTask(String key, String filePath) {
		// The same one-element array serves as the URL selection for the listener, the error
		// handler and the status update below.
		String[] selectionArgs = { key };
		DownloadInfoListener infoListener = new DownloadInfoListener(this, key,
				selectionArgs);
		DownloadErrorHandler errorHandler = new DownloadErrorHandler(this, key,
				filePath, selectionArgs);
		DownloadStarter starter = new DownloadStarter(key, filePath,
				infoListener, errorHandler);
		if (manager == null) {
			manager = new DownloadTaskManager();
		}

		// Without Wi-Fi nothing is queued and the row keeps its status; the network receiver
		// created in onCreate also holds this service.
		if (((ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
			// The row is set to init before the task is submitted.
			ContentValues values = new ContentValues();
			values.put(DownloaderProvider.COL_STATUS,
					DownloaderProvider.STATUS_INIT);
			contentResolver.update(DownloaderProvider.CONTENT_URI, values,
					DownloaderProvider.COL_URL + "=?", selectionArgs);
			// 提交任务
			manager.submit(starter, key);
			toggleNotification();
		}
	}

	public void setNotificationClass(Class<?> notificationClass) {
		this.notificationClass = notificationClass;
	}

	/**
	 * The map is created on first use; repeating a key replaces its value, and every entry is
	 * copied onto the notification intent.
	 */
	public void setNotificationExtra(String key, String value) {
		if (notificationExtras == null)
			notificationExtras = new HashMap<String, String>();
		notificationExtras.put(key, value);
	}

	public void toggleNotification() {
		if (manager == null) {
			stopForeground(true);
		} else {
			Cursor query;
			int ingCount = 0;
			// Counts the rows whose status is neither done nor error, so init, in-progress and
			// paused rows keep the notification shown.
			if (contentResolver != null
					&& (query = contentResolver
							.query(DownloaderProvider.CONTENT_URI,
									new String[] { DownloaderProvider.COL_ID },
									DownloaderProvider.COL_STATUS + " not in ("
											+ DownloaderProvider.STATUS_DONE
											+ ","
											+ DownloaderProvider.STATUS_ERROR
											+ " )", null, null)) != null) {
				ingCount = query.getCount();
				query.close();
			}

			if (ingCount > 0) {
				Intent notificationIntent = new Intent(this, notificationClass);
				notificationIntent.putExtra("from", "DownloaderService");
				if (notificationExtras != null) {
					for (String key : notificationExtras.keySet())
						notificationIntent.putExtra(key,
								notificationExtras.get(key));
				}

				PendingIntent pendingIntent = PendingIntent
						.getActivity(this, 0, notificationIntent, 0);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						getApplicationContext());
				builder.setSmallIcon(VDownloaderConfigHelper.NOTIFICATION_ICON);
				builder.setContentTitle(VDownloaderConfigHelper.NOTIFICATION_CONTENT_TITLE);
				builder.setContentText(VDownloaderConfigHelper.NOTIFICATION_CONTENT_TEXT);
				builder.setContentIntent(pendingIntent);
				Notification notification = builder.build();
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				notification.flags |= Notification.FLAG_NO_CLEAR;
				// Uses notification id 1, with the ongoing and no-clear flags set so the user
				// cannot swipe it away.
				startForeground(1, notification);
			} else {
				stopForeground(true);
			}
		}
	}

	/**
	 * Each URL's task is cancelled before its rows are deleted through the provider, which also
	 * removes the files; the notification is refreshed once, after all URLs.
	 */
	public void delete(String... urls) {
		if (urls != null) {
			for (String url : urls) {
				if (manager != null) {
					manager.cancel(url);
				}
				if (contentResolver != null) {
					contentResolver.delete(DownloaderProvider.CONTENT_URI,
							DownloaderProvider.COL_URL + "=?",
							new String[] { url });
				}
			}
			toggleNotification();
		}
	}

	/**
	 * Holds a direct reference to the service so bound clients can call its methods without IPC.
	 */
	public static class LocalBinder extends Binder {
		private DownloaderService service;

		public LocalBinder(DownloaderService service) {
			this.service = service;
		}

		public DownloaderService getService() {
			return service;
		}
	}
}
