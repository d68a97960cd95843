/*
 * Stand-in for the Vitamio library's media provider (see io.vov.vitamio.Vitamio): a small SQLite
 * table of videos behind MediaStore.Video.Media.CONTENT_URI, with a row per id under it.
 */
package io.vov.vitamio.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MediaProvider extends ContentProvider {

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "vitamio_media.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
						+ " _size INTEGER, duration INTEGER, play_status INTEGER DEFAULT 0, _directory TEXT,"
						+ " _directory_name TEXT, date_added INTEGER, date_modified INTEGER, hidden INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** The selection, narrowed to the row when the URI ends with an id, which args() passes first. */
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 3) {
			return selection;
		}
		return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	private static String[] args(Uri uri, String[] args) {
		if (uri.getPathSegments().size() < 3) {
			return args;
		}
		String[] all = new String[args == null ? 1 : args.length + 1];
		all[0] = String.valueOf(ContentUris.parseId(uri));
		if (args != null) {
			System.arraycopy(args, 0, all, 1, args.length);
		}
		return all;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		Cursor cursor = mHelper.getReadableDatabase().query("videos", projection, where(uri, selection), args(uri, args), null, null,
				sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), MediaStore.Video.Media.CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert("videos", null, values);
		getContext().getContentResolver().notifyChange(MediaStore.Video.Media.CONTENT_URI, null);
		return ContentUris.withAppendedId(MediaStore.Video.Media.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int count = mHelper.getWritableDatabase().update("videos", values, where(uri, selection), args(uri, args));
		getContext().getContentResolver().notifyChange(MediaStore.Video.Media.CONTENT_URI, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count = mHelper.getWritableDatabase().delete("videos", where(uri, selection), args(uri, args));
		getContext().getContentResolver().notifyChange(MediaStore.Video.Media.CONTENT_URI, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return uri.getPathSegments().size() < 3 ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.item/video";
	}
}
