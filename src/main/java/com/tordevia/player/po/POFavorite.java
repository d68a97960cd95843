/*
 * Stores a movie that was marked as a favourite in an ORMLite table. When built from a POMovie, it
 * copies a snapshot of the movie's display fields. The checked flag backs IEdit selection and is
 * not persisted.
 */
package com.tordevia.player.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "nmbb_player_favorite")
public class POFavorite implements IEdit {
    /**
     * Assigned by the database on insert, so new objects leave it at 0.
     */
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public int movieId;
    @DatabaseField
    public String title;
    @DatabaseField
    public String thumb;
    @DatabaseField
    public String thumb_tips;
    @DatabaseField
    public int release_date_year;
    @DatabaseField
    public int release_date_month;
    @DatabaseField
    public int release_date_day;
    @DatabaseField
    public String actor;
    @DatabaseField
    public float rating;
    @DatabaseField
    public String kind;
    @DatabaseField
    public long updatetime;
    /**
     * Not a column, so selection is lost when rows are reloaded.
     */
    public boolean checked;

    public POFavorite() {
    }

    /**
     * Copies the movie's values once, so later changes to the movie are not reflected here. thumb
     * stores the already-built (120x) list URL instead of the raw thumbnail value. updatetime is
     * the current time in milliseconds.
     */
    public POFavorite(POMovie movie) {
        movieId = movie.id;
        title = movie.cname;
        thumb = movie.getListImage();
        thumb_tips = movie.thumb_tips;
        release_date_year = movie.release_date_year;
        release_date_month = movie.release_date_month;
        release_date_day = movie.release_date_day;
        actor = movie.actor;
        rating = movie.rating;
        kind = movie.kind;
        updatetime = System.currentTimeMillis();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
