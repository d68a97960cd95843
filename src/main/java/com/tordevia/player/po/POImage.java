/*
 * Wraps a thumbnail value and turns it into an image URL, choosing a size variant from the screen
 * width.
 */
package com.tordevia.player.po;

import android.content.Context;

import com.tordevia.core.utils.DeviceUtils;

import org.json.JSONObject;

public class POImage {
    public String thumbnail;

    public POImage() {
    }

    public POImage(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public POImage(JSONObject json) {
        thumbnail = json.optString("thumbnail");
    }

    /**
     * Builds the crop URL only when thumb splits on '/' into exactly two parts; otherwise it
     * returns an empty string. thumb must be non-null.
     */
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

    public String getImage(Context ctx) {
        String image;
        // Screens 720 pixels wide or wider get the unsized image, and narrower screens get the
        // "(480x)" variant. For example, a 540-wide screen takes the second branch.
        if (DeviceUtils.getScreenWidth(ctx) >= 720) {
            image = this.getImage(this.thumbnail, "");
        } else {
            image = this.getImage(this.thumbnail, "(480x)");
        }

        return image;
    }
}
