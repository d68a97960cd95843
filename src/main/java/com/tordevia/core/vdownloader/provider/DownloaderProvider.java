/*
 * Stores download records in one SQLite table and serves them as a content provider, with the
 * on-disk files kept under a shared download root. URIs resolve to either the whole table or one
 * row by id, and each of insert, update and delete notifies the cached resolver so observers
 * refresh. Insert stamps the creation time and update stamps the update time. Delete first queries
 * the matching rows, then removes each row together with its downloaded file or folder. Static
 * helpers build file paths under the root, create that root, delete folders recursively and expose
 * the CREATE TABLE statement.
 */
package com.tordevia.core.vdownloader.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tordevia.core.vdownloader.VDownloaderConfigHelper;
import com.tordevia.core.vdownloader.utils.Crypto;

import java.io.File;
import java.io.IOException;

import unnamed.DownloadDatabaseHelper;

public class DownloaderProvider extends ContentProvider {

	/**
	 * Not final, but CONTENT_URI and the static uriMatcher read it once during class
	 * initialization, so assigning it later does not change which URIs match.
	 */
	public static String AUTHORITY = VDownloaderConfigHelper.AUTHORITY;

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/videos");

	public static final String CONTENT_TYPE_VIDEOS = "vnd.android.cursor.dir/vnd.yixia.videos";
	public static final String CONTENT_ITEM_TYPE_VIDEO = "vnd.android.cursor.item/vnd.yixia.video";

	public static final String DOWLADER_SUFIX = ".mv";

	/**
	 * Resolved once when the class loads, from the external storage directory at that moment.
	 */
	public static final String DOWLADER_ROOT = Environment
			.getExternalStorageDirectory()
			+ "/Android/data/"
			+ VDownloaderConfigHelper.PACKAGE_NAME + "/downloads/";

	public static final String COL_ID = "_id";
	public static final String COL_URL = "url";
	public static final String COL_DATA = "_data";
	public static final String COL_TITLE = "title";
	public static final String COL_THUMB = "thumb";
	public static final String COL_CREATED_TIME = "created_time";
	public static final String COL_UPDATED_TIME = "updated_time";

	public static final String COL_PERCENT = "percent";
	public static final String COL_DOWNLOAD_RATE = "download_rate";
	public static final String COL_WATCHED = "watched";

	public static final String COL_STATUS = "status";
	public static final String COL_DIRECTORY = "_directory";

	public static final String COL_EXTERNAL_ID = "external_id";
	public static final String COL_EXT1 = "ext1";

	public static final String COL_SIZE = "size";
	public static final String COL_DURATION = "duration";
	public static final String COL_TYPE = "type";

	/**
	 * Stored in COL_STATUS; the table default of 4 makes a freshly inserted row STATUS_INIT.
	 */
	public static final int STATUS_DONE = 0;
	public static final int STATUS_ING = 1;
	public static final int STATUS_PAUSE = 2;
	public static final int STATUS_ERROR = 3;
	public static final int STATUS_INIT = 4;

	/**
	 * Ascending status lists finished rows (0) first, then in progress, paused, error and init;
	 * within each status, rows with a lower watched value come first, then the newest.
	 */
	public static final String ORDER_DEFAULT = COL_STATUS + " ASC, " + COL_WATCHED + " ASC, "
			+ COL_CREATED_TIME + " DESC";

	private static final int VIDEOS = 10;
	private static final int VIDEO_ID = 11;

	public static final String DATABASE_NAME = "downloads.db";
	public static final String TABLE_VIDEOS = "videos";
	public static final int DATABASE_VERSION = 3;

	/**
	 * The 18 format arguments fill the placeholders in order (the table name, then 17 columns), so
	 * adding a column means adding both a placeholder and an argument in the same position.
	 */
	private static final String createTableSql = String
			.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER DEFAULT 0,  %s INTEGER DEFAULT 4, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0);",
					TABLE_VIDEOS, COL_ID, COL_URL, COL_DATA, COL_TITLE,
					COL_THUMB, COL_CREATED_TIME, COL_UPDATED_TIME,
					COL_PERCENT, COL_DOWNLOAD_RATE, COL_WATCHED, COL_STATUS,
					COL_DIRECTORY, COL_EXTERNAL_ID, COL_EXT1, COL_SIZE,
					COL_DURATION, COL_TYPE);

	private static final UriMatcher uriMatcher;
	private DownloadDatabaseHelper dbHelper;
	private ContentResolver contentResolver;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "videos", VIDEOS);
		// "#" matches only a numeric segment, so "videos/12" gives VIDEO_ID with the id at path
		// segment 1, while "videos/abc" gives NO_MATCH.
		uriMatcher.addURI(AUTHORITY, "videos/#", VIDEO_ID);
	}

	/**
	 * For a given url the result is DOWLADER_ROOT + Crypto.md5(url) + ".mv", so the same url
	 * always maps to the same file.
	 */
	public static String generateVideoPath(String url) {
		return new StringBuilder(DOWLADER_ROOT).append(Crypto.md5(url))
				.append(DOWLADER_SUFIX).toString();
	}
	
	/**
	 * Creates the root if it is absent, then a ".nomedia" marker so the platform media scanner
	 * skips the downloads; failure to create the marker is only printed.
	 */
	public static void ensureDownloaderRoot(){
		File root = new File(DOWLADER_ROOT);
		if (!root.exists()) {
			root.mkdirs();
		}

		File noMedia = new File(DOWLADER_ROOT, ".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreate() {
		ensureDownloaderRoot();

		// Cached so that insert, update and delete can send change notifications.
		contentResolver = getContext().getContentResolver();
		// 创建数据库连接帮助类的实例
		dbHelper = new DownloadDatabaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case VIDEOS:
			qb.setTables(TABLE_VIDEOS);
			break;
		case VIDEO_ID:
			qb.setTables(TABLE_VIDEOS);
			// The id restriction is ANDed with any caller selection, so "videos/5" plus "status=1"
			// returns row 5 only when its status is 1.
			qb.appendWhere(COL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return qb.query(dbHelper.getReadableDatabase(), projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case VIDEOS:
			type = CONTENT_TYPE_VIDEOS;
			break;
		case VIDEO_ID:
			type = CONTENT_ITEM_TYPE_VIDEO;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId;

		// Written into the caller's ContentValues, so any created_time the caller supplied is
		// overwritten.
		values.put(COL_CREATED_TIME, System.currentTimeMillis());

		switch (uriMatcher.match(uri)) {
		case VIDEOS:
			// COL_TITLE is passed as the null-column hack, and a failed insert returns -1, which
			// falls through to the SQLException.
			rowId = db.insert(TABLE_VIDEOS, COL_TITLE, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
				contentResolver.notifyChange(rowUri, null);
				return rowUri;
			}
			throw new SQLException("Failed to insert row into " + uri);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		Cursor c = null;

		try {
			// Reusing query applies the same URI matching and where clause, and it supplies each
			// matched row's id and file path.
			c = query(uri, new String[] { COL_ID, COL_DATA }, where, whereArgs,
					null);
			if (c.moveToFirst()) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				do {
					// Each row is deleted in its own transaction, so rows handled before an
					// exception stay deleted.
					db.beginTransaction();
					try {
						db.delete(TABLE_VIDEOS, COL_ID + "=" + c.getLong(0),
								null);

						String downloadPath = c.getString(1);
						if (!TextUtils.isEmpty(downloadPath)) {
							File file = new File(downloadPath);
							if (file.exists()) {
								if (file.isDirectory()) {
									// A folder path is removed recursively; a single file is
									// removed along with a sibling file named path + ".obj".
									deleteDir(file);
								} else {
									file.delete();

									new File(new StringBuilder(downloadPath)
											.append(".obj").toString())
											.delete();
								}
							}
						}
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				} while (c.moveToNext());
			}

			contentResolver.notifyChange(uri, null);
			// Returns the number of matched rows, and the notification is sent even when that
			// number is zero.
			return c.getCount();
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		values.put(COL_UPDATED_TIME, System.currentTimeMillis());
		switch (uriMatcher.match(uri)) {
		case VIDEOS:
			count = db.update(TABLE_VIDEOS, values, where, whereArgs);
			break;
		case VIDEO_ID:
			String videoId = uri.getPathSegments().get(1);
			// For "videos/5" with where "status=1", the clause becomes "_id=5 AND (status=1)";
			// with an empty where it is just "_id=5".
			count = db.update(TABLE_VIDEOS, values, COL_ID
					+ "="
					+ videoId
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where
							+ ')'), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		contentResolver.notifyChange(uri, null);
		return count;
	}

	/**
	 * Deletes the children depth-first and then the folder itself; a path that does not exist or
	 * is not a directory is left alone.
	 */
	public static void deleteDir(File dir) {
		if (dir.exists() && dir.isDirectory()) {
			for (File f : dir.listFiles()) {
				if (f.isDirectory()) {
					deleteDir(f);
				}
				f.delete();
			}
			dir.delete();
		}
	}

	public static String getCreateTableSql() {
		return createTableSql;
	}
}
