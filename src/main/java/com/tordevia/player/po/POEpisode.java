/*
 * Represents one episode parsed from JSON and builds its thumbnail URL from a thumbnail value of
 * the form prefix/name.
 */
package com.tordevia.player.po;

import java.io.Serializable;

import org.json.JSONObject;

public class POEpisode implements Serializable {
    public int id;
    public String title;
    public String uri;
    public String thumbnail;
    public String platform;
    public int episode;
    /**
     * Selection flag that is not read from JSON.
     */
    public boolean checked;

    public POEpisode() {
    }

    public POEpisode(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        uri = json.optString("uri");
        thumbnail = json.optString("thumbnail");
        platform = json.optString("platform");
        episode = json.optInt("episode");
    }

    /**
     * Requires a non-null thumbnail, because getImage splits it directly.
     */
    public String getImage() {
        return getImage(thumbnail, "");
    }

    public String getImage(String thumb, String size) {
        String image;
        String[] parts = thumb.split("/");
        if (parts == null || parts.length != 2) {
            image = "";
        } else {
            image = "http://i-" + parts[0] + ".vcimg.com/crop/" + parts[1] + size + "/thumb.jpg";
        }

        return image;
    }
}
