/*
 * Shows an entry's images in a ViewPager, one FragmentImage per page. onCreate reads the extras,
 * wires the title bar, the pager and a tap gesture detector, then starts a task that fills
 * mImages. showPosters then installs the adapter. The static accessors let the listener and task
 * classes reach the activity's state.
 */
package com.tordevia.player.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.player.R;
import com.tordevia.player.po.POImage;
import com.tordevia.player.ui.base.BaseActivity;

import java.util.ArrayList;

import unnamed.LoadPosterImagesTask;
import unnamed.PosterCloseListener;
import unnamed.PosterPagerAdapter;
import unnamed.PosterTapListener;
import unnamed.PosterTouchListener;

/**
 * Pages through an entry's images (extras id, title, thumbnail); a tap offers to set the image as
 * the wallpaper.
 */
public class PosterActivity extends BaseActivity {

	/**
	 * Filled after creation, so it is empty until the loading task has run.
	 */
	private final ArrayList<POImage> mImages = new ArrayList<POImage>();
	private ViewPager mViewPager;
	private GestureDetector mGestureDetector;
	private String mThumbnail;
	private int mMovieId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 when the extra is absent.
		mMovieId = getIntent().getIntExtra("id", 0);
		mThumbnail = getIntent().getStringExtra("thumbnail");
		setContentView(R.layout.activity_poster);
		titleText.setText(getIntent().getStringExtra("title"));
		titleLeft.setOnClickListener(new PosterCloseListener(this));
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mGestureDetector = new GestureDetector(this, new PosterTapListener(this));
		mViewPager.setOnTouchListener(new PosterTouchListener(this));
		// Started last, after mViewPager exists, because showPosters uses that field when it
		// installs the adapter.
		new LoadPosterImagesTask(this).execute();
	}

	/**
	 * Returns the list itself, so callers that add images change what the adapter later pages
	 * through.
	 */
	public static ArrayList<POImage> getImages(PosterActivity activity) {
		return activity.mImages;
	}

	public static String getThumbnail(PosterActivity activity) {
		return activity.mThumbnail;
	}

	public static int getMovieId(PosterActivity activity) {
		return activity.mMovieId;
	}

	public static ViewPager getViewPager(PosterActivity activity) {
		return activity.mViewPager;
	}

	public static GestureDetector getGestureDetector(PosterActivity activity) {
		return activity.mGestureDetector;
	}

	public static void showPosters(PosterActivity activity) {
		// A new adapter per call, built on the support fragment manager so the pages are child
		// fragments of this activity.
		activity.mViewPager.setAdapter(new PosterPagerAdapter(activity, activity.getSupportFragmentManager()));
	}

	/** One image, loaded from its URL. */
	public static class FragmentImage extends FragmentBase {

		/**
		 * The image URL is resolved now with the given context and kept in the arguments under
		 * "img", where the page reads it back when its view is made.
		 */
		public static FragmentImage instantiate(POImage image, Context context) {
			FragmentImage f = new FragmentImage();
			Bundle args = new Bundle();
			args.putString("img", image.getImage(context));
			f.setArguments(args);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.list_item_poster_image, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Without an image fetcher the page stays empty.
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(getArguments().getString("img"), (ImageView) view.findViewById(R.id.img));
			}
		}
	}
}
