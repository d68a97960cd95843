package com.tordevia.player.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tordevia.core.CoreApplication;
import com.tordevia.core.log.Logger;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.po.POPlayerHistory;
import com.tordevia.player.po.POSearchHistory;

import unnamed.DownloadDatabaseHelper;

/**
 * The app's database: favourites, watch history and search history. Opened as "downloads.db" it
 * reads the downloader's database, whose schema the downloader keeps.
 */
public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "player.db";
	private static final int DATABASE_VERSION = 1;

	private final boolean mOwnTables;

	public SQLiteHelperOrm() {
		this(CoreApplication.getContext());
	}

	/** For OpenHelperManager, which DbHelper opens the database through. */
	public SQLiteHelperOrm(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mOwnTables = true;
	}

	public SQLiteHelperOrm(String databaseName, int databaseVersion) {
		super(CoreApplication.getContext(), databaseName, null, databaseVersion);
		mOwnTables = false;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		if (!mOwnTables) {
			// the downloader keeps the tables of "downloads.db": its own schema creates them
			new DownloadDatabaseHelper(CoreApplication.getContext()).onCreate(db);
			return;
		}
		try {
			TableUtils.createTableIfNotExists(connectionSource, POFavorite.class);
			TableUtils.createTableIfNotExists(connectionSource, POPlayerHistory.class);
			TableUtils.createTableIfNotExists(connectionSource, POSearchHistory.class);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
