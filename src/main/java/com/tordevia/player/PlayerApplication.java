package com.tordevia.player;

import android.graphics.Typeface;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.tordevia.core.CoreApplication;
import com.tordevia.player.db.SQLiteHelperOrm;

/**
 * The app's application object; it also holds the typeface the ratings are drawn in.
 */
public class PlayerApplication extends CoreApplication {

	private static Typeface sRatingTypeface;

	@Override
	public void onCreate() {
		super.onCreate();
		// DbHelper opens the app's database through this class.
		OpenHelperManager.setOpenHelperClass(SQLiteHelperOrm.class);
	}

	public static Typeface getRatingTypeface() {
		if (sRatingTypeface == null) {
			sRatingTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Georgia_Bold_Italic_Mod.ttf");
		}
		return sRatingTypeface;
	}
}
