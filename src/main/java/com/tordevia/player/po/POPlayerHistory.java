/*
 * Stores one playback history row through ORMLite, with position, duration and updatetime columns.
 * An in-memory checked flag backs IEdit selection.
 */
package com.tordevia.player.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "nmbb_player_history")
public class POPlayerHistory implements IEdit, Serializable {
    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public int movieId;
    @DatabaseField
    public int episode;
    @DatabaseField
    public String title;
    @DatabaseField
    public String thumb;
    @DatabaseField
    public String url;
    /**
     * position is a float and duration is a long. Nothing here converts between them, so writers
     * and readers must agree on units.
     */
    @DatabaseField
    public float position;
    @DatabaseField
    public String ext1;
    @DatabaseField
    public String ext2;
    @DatabaseField
    public String ext3;
    @DatabaseField
    public long updatetime;
    @DatabaseField
    public long duration;
    /**
     * Not persisted; selection resets on reload.
     */
    public boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
