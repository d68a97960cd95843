package com.tordevia.player.ui.player;

import android.os.Environment;

/** The player's settings. */
public final class VP {

	/** Where a media scan starts unless the settings name another folder. */
	public static final String DEFAULT_ROOT_FOLDER = Environment.getExternalStorageDirectory().getPath();
}
