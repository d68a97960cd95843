/*
 * Stand-in for the vparser library (a video page parser that can't be had here).
 */
package com.yixia.vparser;

import android.content.Context;

import com.yixia.vparser.model.Video;

public class VParser {

	public VParser(Context context) {
	}

	public Video parse(String pageUrl) {
		// GAP:player
		return null;
	}
}
