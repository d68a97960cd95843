/*
 * Describes one playback platform parsed from JSON and maps its name to the drawable shown for it.
 */
package com.tordevia.player.po;

import com.tordevia.player.R;

import java.io.Serializable;

import org.json.JSONObject;

public class POPlatform implements Serializable {
    public int count;
    public String title;
    public String name;

    public POPlatform() {
    }

    public POPlatform(JSONObject json) {
        count = json.optInt("count");
        title = json.optString("title");
        name = json.optString("name");
    }

    /**
     * Compares name against a fixed set of platform names using equals on the literal, so a null
     * name is handled. Any other name, including null, gets R.drawable.s_default. The name
     * "funshion" maps to R.drawable.s_funsion. Matching is case-sensitive, so "Sohu" falls through
     * to the default.
     */
    public int getImageResource() {
        int imgRes;
        if ("sohu".equals(name)) {
            imgRes = R.drawable.s_sohu;
        } else if ("youku".equals(name)) {
            imgRes = R.drawable.s_youku;
        } else if ("letv".equals(name)) {
            imgRes = R.drawable.s_letv;
        } else if ("qiyi".equals(name)) {
            imgRes = R.drawable.s_qiyi;
        } else if ("qq".equals(name)) {
            imgRes = R.drawable.s_qq;
        } else if ("tudou".equals(name)) {
            imgRes = R.drawable.s_tudou;
        } else if ("pptv".equals(name)) {
            imgRes = R.drawable.s_pptv;
        } else if ("xunlei".equals(name)) {
            imgRes = R.drawable.s_xunlei;
        } else if ("funshion".equals(name)) {
            imgRes = R.drawable.s_funsion;
        } else if ("pps".equals(name)) {
            imgRes = R.drawable.s_pps;
        } else {
            imgRes = R.drawable.s_default;
        }
        return imgRes;
    }
}
