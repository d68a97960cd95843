/*
 * Maps a download row of the videos table through ORMLite. Fields without @DatabaseField live only
 * in memory.
 */
package com.tordevia.player.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "videos")
public class PODownload {
    @DatabaseField
    public int _id;
    @DatabaseField
    public String title;
    @DatabaseField
    public String _directory;
    @DatabaseField
    public String url;
    @DatabaseField
    public String thumb;
    @DatabaseField
    public int external_id;
    @DatabaseField
    public int download_rate;
    /**
     * Not persisted; set and read only in memory.
     */
    public int info;
    @DatabaseField
    public int ext1;
    @DatabaseField
    public int status;
    @DatabaseField
    public int percent;
    @DatabaseField
    public String _data;
    @DatabaseField
    public long created_time;
    @DatabaseField
    public long updated_time;
    /**
     * Not persisted, although a column could hold it.
     */
    public long size;
    @DatabaseField
    public int watched;
    /**
     * In-memory selection flag that is not persisted. This class does not implement IEdit, unlike
     * POMedia.
     */
    public boolean checked;
}
