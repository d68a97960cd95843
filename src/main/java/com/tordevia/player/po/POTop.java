/*
 * Holds one ranking entry and derives search keywords from its title.
 */
package com.tordevia.player.po;

public class POTop {
    public int order;
    public String title;
    public float rating;
    public String year;

    /**
     * Returns the trimmed text before the first '/', so "A / B" gives "A". A null title, or one
     * without '/', comes back unchanged.
     */
    public String getKeywords() {
        if (title != null) {
            int i = title.indexOf('/');
            if (i != -1) {
                return title.substring(0, i).trim();
            }
        }
        return title;
    }
}
