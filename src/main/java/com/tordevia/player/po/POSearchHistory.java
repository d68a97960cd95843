/*
 * Stores a search keyword as an ORMLite row. Equality and hashing use only key, so two rows with
 * the same keyword compare equal whatever their _id or updatetime.
 */
package com.tordevia.player.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "nmbb_player_search_history")
public class POSearchHistory {
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public String key;
    @DatabaseField
    public long updatetime;

    public POSearchHistory() {
    }

    public POSearchHistory(String key) {
        this.key = key;
    }

    /**
     * A null key is never equal to any object, including itself, even though hashCode gives 0 for
     * it.
     */
    @Override
    public boolean equals(Object other) {
        return other != null && getClass() == other.getClass()
                && key != null
                && key.equals(((POSearchHistory) other).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
