/*
 * Opens the "downloads.db" SQLite database at schema version 3 and builds the videos table with
 * its indexes and a delete trigger. Every upgrade rebuilds from scratch by calling onCreate, which
 * drops the existing trigger and table first, so stored rows do not survive a version change.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordevia.core.vdownloader.provider.DownloaderProvider;

public final class DownloadDatabaseHelper extends SQLiteOpenHelper
{
    public DownloadDatabaseHelper(Context context)
    {
        super(context, "downloads.db", null, 3);
    }

    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("DROP TRIGGER IF EXISTS video_cleanup");
        db.execSQL("DROP TABLE IF EXISTS videos");
        db.execSQL(DownloaderProvider.getCreateTableSql());
        db.execSQL("CREATE UNIQUE INDEX index_videos_data ON videos(url);CREATE INDEX index_videos_status ON videos(status);CREATE INDEX index_videos_watched ON videos(watched);CREATE INDEX index_videos_name_key ON videos(title);");
        // When a videos row is deleted, the trigger passes that row's _data column to
        // _DELETE_FILE.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS video_cleanup DELETE ON videos BEGIN SELECT _DELETE_FILE(old._data);END");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onCreate(db);
    }
}
