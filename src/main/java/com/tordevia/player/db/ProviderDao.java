/*
 * Queries the media store's video table in two ways: grouped into folders with counts, or as the
 * full rows of one folder. Each cursor is closed after it is read into plain POMedia objects.
 */
package com.tordevia.player.db;

import android.content.Context;
import android.database.Cursor;

import com.tordevia.core.CoreApplication;
import com.tordevia.player.po.POMedia;

import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.provider.MediaStore;

/**
 * Reads the videos of the media store.
 */
public class ProviderDao {

	/** One row per folder, by name, with its video count. */
	public static List<POMedia> queryMediaDirectory(Context context) {
		List<POMedia> folders = new ArrayList<POMedia>();
		// Sorting by name and then by directory keeps every row of one directory together, which
		// the grouping loop below depends on.
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.CONTENT_URI,
				new String[] { "_directory", "_directory_name" }, null, null, "_directory_name, _directory");
		if (cursor != null) {
			POMedia folder = null;
			while (cursor.moveToNext()) {
				// A new folder starts only when the directory differs from the previous row's.
				// Rows A, A, B give two folders with counts 2 and 1.
				if (folder == null || !folder._directory.equals(cursor.getString(0))) {
					folder = new POMedia();
					folder._directory = cursor.getString(0);
					folder._directory_name = cursor.getString(1);
					folders.add(folder);
				}
				folder.count++;
			}
			// An empty result still returns an empty list, and so does a null cursor.
			cursor.close();
		}
		return folders;
	}

	/** The videos of one folder, by title. */
	public static List<POMedia> queryMedias(String directory) {
		List<POMedia> medias = new ArrayList<POMedia>();
		// Uses the application context, so it can be called without one. The folder is passed as a
		// selection argument rather than built into the query text.
		Cursor cursor = CoreApplication.getContext().getContentResolver().query(MediaStore.Video.Media.CONTENT_URI, null,
				"_directory=?", new String[] { directory }, "title");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				POMedia media = new POMedia();
				// Each column is looked up by name, so the query's column order does not matter.
				// Dates and durations are read as int, the size as long.
				media._id = cursor.getInt(cursor.getColumnIndex("_id"));
				media.title = cursor.getString(cursor.getColumnIndex("title"));
				media._data = cursor.getString(cursor.getColumnIndex("_data"));
				media.duration = cursor.getInt(cursor.getColumnIndex("duration"));
				media.play_status = cursor.getInt(cursor.getColumnIndex("play_status"));
				media._size = cursor.getLong(cursor.getColumnIndex("_size"));
				media._directory = cursor.getString(cursor.getColumnIndex("_directory"));
				media._directory_name = cursor.getString(cursor.getColumnIndex("_directory_name"));
				media.date_added = cursor.getInt(cursor.getColumnIndex("date_added"));
				media.date_modified = cursor.getInt(cursor.getColumnIndex("date_modified"));
				media.hidden = cursor.getInt(cursor.getColumnIndex("hidden"));
				medias.add(media);
			}
			cursor.close();
		}
		return medias;
	}
}
