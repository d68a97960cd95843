/*
 * Holds one comment parsed from a JSON object, with the author's details flattened into the
 * member_ fields.
 */
package com.tordevia.player.po;

import org.json.JSONObject;

public class POComment {
    public long id;
    public String contents;
    public boolean is_hot;
    public int score;
    public int digups;
    public int digdowns;
    public long create_time;
    public String review_status;
    public int member_id;
    public String member_name;
    public String member_avatar;

    /**
     * Missing keys fall back to the org.json opt defaults (empty string, 0, false). When there is
     * no member object, the member_ fields keep their Java defaults, so member_name stays null
     * rather than empty.
     */
    public POComment(JSONObject json) {
        id = json.optLong("id");
        contents = json.optString("contents");
        is_hot = json.optBoolean("is_hot");
        score = json.optInt("score");
        digups = json.optInt("digups");
        digdowns = json.optInt("digdowns");
        create_time = json.optLong("create_time");
        review_status = json.optString("review_status");

        JSONObject member = json.optJSONObject("member");
        if (member != null) {
            member_id = member.optInt("id");
            member_name = member.optString("name");
            member_avatar = member.optString("avatar");
        }
    }
}
