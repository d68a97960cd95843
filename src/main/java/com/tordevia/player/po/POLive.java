/*
 * Groups an int icon, a key and a title passed in together at construction.
 */
package com.tordevia.player.po;

public class POLive {
    public int icon;
    public String key;
    public String title;

    public POLive(int icon, String key, String title) {
        this.icon = icon;
        this.key = key;
        this.title = title;
    }
}
