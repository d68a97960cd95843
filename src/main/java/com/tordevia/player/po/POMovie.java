/*
 * Parses a movie record from JSON into flat display fields; the record is either wrapped in an
 * entry object with an optional promotion, or bare. Array fields are joined into '/'-separated
 * strings, and the catalog list is reduced to one recognised category id. Platform objects become
 * POPlatform entries. The getImage helpers then turn the thumbnail value into crop URLs at fixed
 * sizes.
 */
package com.tordevia.player.po;

import com.tordevia.core.utils.ConvertToUtils;
import com.tordevia.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class POMovie implements Serializable {
    /**
     * Catalog ids matched when choosing catalog_id. loadFields accepts every id here except
     * CATEGORY_KIDS.
     */
    public static final int CATEGORY_CARTOON = 12;
    public static final int CATEGORY_MOVIE = 14;
    public static final int CATEGORY_TV = 15;
    public static final int CATEGORY_ZONGYI = 20;
    public static final int CATEGORY_EDU = 22;
    public static final int CATEGORY_BOOK = 24;
    public static final int CATEGORY_KIDS = 27;

    public int id;
    public String thumbnail;
    public String play_thumbnail;
    public String cname;
    public String ename;
    public String alias;
    public String kind;
    public String director;
    public String actor;
    public float rating;
    public String contents;
    public boolean can_play;
    public boolean is_charge;
    public String thumb_tips;
    public int last_playlink_episode;
    public int episodes;
    public String country;
    public String writer;
    public String release_date;
    public int release_date_year;
    public int release_date_month;
    public int release_date_day;
    public int catalog_id;
    public ArrayList<POPlatform> platform;
    /**
     * Index of the selected platform. It is -1 when there is none and becomes 0 once parsing
     * yields at least one platform.
     */
    public int platform_index = -1;
    public String key;
    public String promotion_app_img;
    public String visits;
    public String duration;

    public POMovie() {

    }

    /**
     * When the object has an entry key, the movie fields come from that nested object and
     * promotion_app_img comes from promotion. Otherwise the object itself is read. A null json
     * takes the else branch, and loadFields then leaves every field at its default.
     */
    public POMovie(JSONObject json) {
        if (json != null && json.has("entry")) {
            loadFields(json.optJSONObject("entry"));
            JSONObject promotion = json.optJSONObject("promotion");
            if (promotion != null) {
                promotion_app_img = promotion.optString("app_img");
            }
        } else {
            loadFields(json);
        }
    }

    /**
     * A null entry leaves every field at its current value.
     */
    private void loadFields(JSONObject entry) {
        if (entry != null) {
            id = entry.optInt("id");
            thumbnail = entry.optString("thumbnail");
            play_thumbnail = entry.optString("play_thumbnail");
            cname = entry.optString("cname");
            ename = entry.optString("ename");
            alias = entry.optString("alias");
            // kind and country keep only the second word of each two-word item, such as "x y"
            // becoming "y". director, actor and writer are joined unchanged.
            kind = joinArray(entry.optJSONArray("kind"), " ", 1);
            director = joinArray(entry.optJSONArray("director"), null, -1);
            actor = joinArray(entry.optJSONArray("actor"), null, -1);
            // rating is read as a string and converted with ConvertToUtils.toFloat.
            rating = ConvertToUtils.toFloat(entry.optString("rating"));
            contents = entry.optString("contents");
            can_play = entry.optBoolean("can_play");
            is_charge = entry.optBoolean("is_charge");
            thumb_tips = entry.optString("thumb_tips");
            last_playlink_episode = entry.optInt("last_playlink_episode");
            episodes = entry.optInt("episodes");
            country = joinArray(entry.optJSONArray("country"), " ", 1);
            writer = joinArray(entry.optJSONArray("writer"), null, -1);

            JSONObject date = entry.optJSONObject("release_date");
            if (date != null) {
                release_date_year = date.optInt("year");
                release_date_month = date.optInt("month");
                release_date_day = date.optInt("day");
            }

            JSONArray catalog = entry.optJSONArray("catalog");
            if (catalog != null) {
                // Each recognised id overwrites the previous one, so the last matching category in
                // the array wins. Unmatched ids leave catalog_id unchanged, which is 0 if nothing
                // matched.
                for (int i = 0, count = catalog.length(); i < count; ++i) {
                    JSONObject item = catalog.optJSONObject(i);
                    int id = ConvertToUtils.toInt(item.optString("id"));
                    switch (id) {
                        case CATEGORY_CARTOON:
                        case CATEGORY_MOVIE:
                        case CATEGORY_TV:
                        case CATEGORY_ZONGYI:
                        case CATEGORY_EDU:
                        case CATEGORY_BOOK:
                            catalog_id = id;
                            break;
                        default:
                            break;
                    }
                }
            }

            JSONArray platform = entry.optJSONArray("platform");
            if (platform != null) {
                // A missing array leaves platform null and platform_index at -1. An empty array
                // gives an empty list and also leaves the index at -1.
                this.platform = new ArrayList<>(platform.length());
                for (int i = 0, count = platform.length(); i < count; ++i) {
                    this.platform.add(new POPlatform(platform.optJSONObject(i)));
                }
                if (this.platform.size() > 0) {
                    this.platform_index = 0;
                }
            }
        }
    }

    public String getImage(String thumb, String size) {
        String image = thumb;
        String[] split = thumb.split("/");
        if (split != null && split.length == 2) {
            image = "http://i-" + split[0] + ".vcimg.com/crop/" + split[1] + size + "/thumb.jpg";
        }
        return image;
    }

    public String getOrigImage() {
        return getImage(thumbnail, "");
    }

    public String getMaxImage() {
        return getImage(thumbnail, "(480x)");
    }

    /**
     * Supplies the thumb stored by POFavorite.
     */
    public String getListImage() {
        return getImage(thumbnail, "(120x)");
    }

    /**
     * Joins array items with '/'. When delim is non-empty and spec is at least 0, each item is
     * split on delim, which is treated as a regex. If that yields exactly two parts, the item is
     * replaced by part spec, so spec must be 0 or 1. For example, delim " " with spec 1 turns ["a
     * b", "c"] into "b/c". Null data gives "".
     */
    private static String joinArray(JSONArray data, String delim, int spec) {
        boolean spec_enabled = !StringUtils.isEmpty(delim) && spec >= 0;
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (int i = 0, count = data.length(); i < count; ++i) {
                String item = data.optString(i);
                if (spec_enabled) {
                    String[] split = item.split(delim);
                    if (split.length == 2) {
                        item = split[spec];
                    }
                }

                // The first item is appended without a separator, so the result never starts with
                // '/'. Empty items still add a separator.
                if (sb.length() == 0) {
                    sb.append(item);
                } else {
                    sb.append('/').append(item);
                }
            }
        }
        return sb.toString();
    }
}
