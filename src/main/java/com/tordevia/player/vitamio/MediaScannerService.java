/*
 * Scans videos into the media store on a fresh thread for each start request. The path comes from
 * the filepath extra, is_directory chooses the mode, and listener is the key of the registry entry
 * to call back. A folder scan first deletes rows for missing files under it, then recurses.
 * scanFile updates the row matching the file's path or inserts a new one. Start and finish
 * broadcasts frame each scan.
 */
package com.tordevia.player.vitamio;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import com.tordevia.core.log.Logger;

import java.io.File;
import java.util.Locale;

import io.vov.vitamio.MediaMetadataRetriever;
import io.vov.vitamio.MediaScannerStatusReceiver;
import io.vov.vitamio.provider.MediaStore;

import unnamed.ListenerEntry;
import unnamed.MediaScannerStub;
import unnamed.ScannerListenerRegistry;

/**
 * Scans video files into the media store, for MediaScannerConnection: a folder with everything
 * under it (hidden folders and those with a .nomedia file left out), or one file. A file scanned
 * again updates its row; rows of a scanned folder whose files are gone go. When it is done the
 * listener that asked hears of it.
 */
public class MediaScannerService extends Service {

	/**
	 * Matched against the lowercased name's ending, so "Clip.MP4" matches ".mp4".
	 */
	private static final String[] VIDEO_EXTENSIONS = { ".3gp", ".asf", ".avi", ".f4v", ".flv", ".m4v", ".mkv",
			".mov", ".mp4", ".mpeg", ".mpg", ".rm", ".rmvb", ".ts", ".webm", ".wmv" };

	private final ScannerListenerRegistry mListeners = new ScannerListenerRegistry();
	private final IBinder mBinder = new MediaScannerStub(this);

	public static ScannerListenerRegistry getListenerRegistry(MediaScannerService service) {
		return service.mListeners;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// Without a path, this start is stopped at once.
		if (intent == null || intent.getStringExtra("filepath") == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// Each start gets its own thread, because scanning does file and provider I/O.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = intent.getStringExtra("filepath");
				sendBroadcast(new Intent(MediaScannerStatusReceiver.ACTION_SCAN_STARTED));
				Uri uri = null;
				try {
					if (intent.getBooleanExtra("is_directory", false)) {
						File dir = new File(path);
						removeMissing(dir);
						scanDirectory(dir);
						// A folder scan reports the whole table URI rather than one row.
						uri = MediaStore.Video.Media.CONTENT_URI;
					} else {
						uri = scanFile(new File(path));
					}
				} catch (Exception e) {
					Logger.e(e);
				}
				// Runs even when the scan threw. uri then stays null, or keeps whatever was set
				// before the failure.
				sendBroadcast(new Intent(MediaScannerStatusReceiver.ACTION_SCAN_FINISHED));
				// Without a listener extra the key is 0; if no entry is found, nobody is told.
				notifyListener(intent.getIntExtra("listener", 0), path, uri);
				// stopSelf(startId) stops the service only if this is the latest start, so
				// overlapping scans keep it alive.
				stopSelf(startId);
			}
		}, "MediaScanner").start();
		return START_NOT_STICKY;
	}

	private void notifyListener(int hash, String path, Uri uri) {
		ListenerEntry entry = mListeners.listeners.get(hash);
		if (entry == null) {
			return;
		}
		// An entry counts its pending requests: with count 2 the first completion leaves it at 1
		// and keeps it, and the second removes it. Removal comes before the callback, so a
		// throwing listener is still dropped.
		if (--entry.count <= 0) {
			mListeners.listeners.remove(hash);
		}
		try {
			entry.listener.scanCompleted(path, uri);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	private void scanDirectory(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a non-folder or an unreadable one. A .nomedia file stops the
		// scan here, so no folder below it is visited either.
		if (files == null || new File(dir, ".nomedia").exists()) {
			return;
		}
		for (File file : files) {
			// Hidden files and hidden folders are both skipped.
			if (file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				scanDirectory(file);
			} else {
				scanFile(file);
			}
		}
	}

	static boolean isVideo(File file) {
		String name = file.getName().toLowerCase(Locale.US);
		for (String extension : VIDEO_EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	/** Adds or updates the file's row; null when the file is no video. */
	private Uri scanFile(File file) {
		// The isFile check keeps out folders named like videos.
		if (!file.isFile() || !isVideo(file)) {
			return null;
		}
		ContentValues values = new ContentValues();
		String name = file.getName();
		values.put("_data", file.getPath());
		// The title drops the last extension, so "a.part1.mkv" gives "a.part1"; a name whose only
		// dot is first, such as ".mkv", is kept whole.
		values.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
		values.put("_size", file.length());
		values.put("duration", duration(file));
		values.put("_directory", file.getParent());
		values.put("_directory_name", file.getParentFile().getName());
		// The store holds seconds, not milliseconds.
		values.put("date_modified", file.lastModified() / 1000);
		ContentResolver resolver = getContentResolver();
		// Looking up the row by path decides between update and insert.
		Cursor cursor = resolver.query(MediaStore.Video.Media.CONTENT_URI, new String[] { "_id" }, "_data=?",
				new String[] { file.getPath() }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				Uri row = Uri.withAppendedPath(MediaStore.Video.Media.CONTENT_URI, cursor.getString(0));
				resolver.update(row, values, null, null);
				return row;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Set only on insert, so rescans keep the first-seen time.
		values.put("date_added", System.currentTimeMillis() / 1000);
		return resolver.insert(MediaStore.Video.Media.CONTENT_URI, values);
	}

	private static long duration(File file) {
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(file.getPath());
			// A missing duration gives null, and parseLong then throws.
			return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			// Any failure records a duration of 0.
			return 0;
		}
	}

	/** Drops the rows under the folder whose files are gone. */
	private void removeMissing(File dir) {
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Video.Media.CONTENT_URI, new String[] { "_id", "_data" },
				"_data LIKE ?", new String[] { dir.getPath() + "/%" }, null);
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				if (!new File(cursor.getString(1)).exists()) {
					resolver.delete(Uri.withAppendedPath(MediaStore.Video.Media.CONTENT_URI, cursor.getString(0)), null, null);
				}
			}
		} finally {
			cursor.close();
		}
	}
}
