/*
 * Maps rows of the same videos table as PODownload, but with a different column set. It adds
 * in-memory checked and count fields, and checked backs IEdit selection.
 */
package com.tordevia.player.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "videos")
public class POMedia implements IEdit {
    @DatabaseField
    public int _id;
    @DatabaseField
    public String title;
    @DatabaseField
    public String _data;
    @DatabaseField
    public int duration;
    @DatabaseField
    public int play_status;
    @DatabaseField
    public long _size;
    @DatabaseField
    public String _directory;
    @DatabaseField
    public String _directory_name;
    @DatabaseField
    public int date_added;
    @DatabaseField
    public int date_modified;
    @DatabaseField
    public int hidden;

    /**
     * Not persisted; selection resets when rows are reloaded.
     */
    public boolean checked;
    /**
     * Not persisted and not set by anything here.
     */
    public int count;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
