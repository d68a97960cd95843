package com.tordevia.player.ui.detail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;

import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.player.po.POImage;
import com.tordevia.player.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Pages through an entry's images; a tap offers to set one as the wallpaper.
 */
public class PosterActivity extends BaseActivity {

	private final ArrayList<POImage> mImages = new ArrayList<POImage>();
	private ViewPager mViewPager;
	private GestureDetector mGestureDetector;
	private String mThumbnail;
	private int mMovieId;

	public static ArrayList<POImage> getImages(PosterActivity a) {
		return a.mImages;
	}

	public static String getThumbnail(PosterActivity a) {
		return a.mThumbnail;
	}

	public static int getMovieId(PosterActivity a) {
		return a.mMovieId;
	}

	public static ViewPager getViewPager(PosterActivity a) {
		return a.mViewPager;
	}

	public static GestureDetector getGestureDetector(PosterActivity a) {
		return a.mGestureDetector;
	}

	public static void showPosters(PosterActivity a) {
		// GAP:detail
	}

	public static class FragmentImage extends FragmentBase {

		public static Fragment instantiate(POImage image, Context context) {
			// GAP:detail
			return new FragmentImage();
		}
	}
}
