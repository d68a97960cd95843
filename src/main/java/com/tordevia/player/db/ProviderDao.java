package com.tordevia.player.db;

import android.content.Context;

import com.tordevia.player.po.POMedia;

import java.util.List;

/**
 * Reads the videos of the media store.
 */
public class ProviderDao {

	/** One row per folder with its video count. */
	public static List<POMedia> queryMediaDirectory(Context context) {
		// GAP:media
		throw new UnsupportedOperationException("GAP:media");
	}

	/** The videos of one folder. */
	public static List<POMedia> queryMedias(String directory) {
		// GAP:media
		throw new UnsupportedOperationException("GAP:media");
	}
}
