/*
 * Shows the home screen, a paged movie carousel with a page indicator, a menu toggle and a search
 * button. onViewCreated finds the views and wires the listeners. It then either shows the no-data
 * view when no network is available, or shows the loading view and starts HomeMoviesTask.
 * populatePager later hides the loading view and installs a HomePagerAdapter. The static accessors
 * give helper classes the pager, the movie list and the gesture detector, which are set in
 * onViewCreated. FragmentImage is the page fragment that renders one movie from its arguments
 * alone.
 */
package com.tordevia.player.ui.other;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.CoreApplication;
import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.core.ui.base.volley.FragmentVolley;
import com.tordevia.core.utils.DeviceUtils;
import com.tordevia.core.utils.NetworkUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.helper.DetailHelper;
import com.tordevia.player.ui.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.HomeGestureListener;
import unnamed.HomeMoviesTask;
import unnamed.HomePagerAdapter;
import unnamed.HomeToggleListener;
import unnamed.HomeTouchListener;

public class FragmentHome extends FragmentVolley implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View loadingView;

    private ViewPager mViewPager;

    private CirclePageIndicator mPageIndicator;

    /**
     * Starts empty and is exposed raw through getMovies so helper classes can read or fill it; the
     * list object itself is never replaced here.
     */
    private ArrayList<POMovie> movies = new ArrayList<POMovie>();

    public static ViewPager getViewPager(FragmentHome f) {
        return f.mViewPager;
    }

    public static ArrayList getMovies(FragmentHome f) {
        return f.movies;
    }

    public static GestureDetector getGestureDetector(FragmentHome f) {
        return f.gestureDetector;
    }

    /**
     * Stays null until onViewCreated runs, so getGestureDetector returns null if it is called
     * earlier.
     */
    private GestureDetector gestureDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNoData = view.findViewById(R.id.no_data);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mPageIndicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        loadingView = view.findViewById(R.id.loading);

        bindMenuToggle(view);

        view.findViewById(R.id.right).setOnClickListener(this);

        mPageIndicator.setOnPageChangeListener(this);

        // The detector is built on the activity context and is reachable by helpers only through
        // getGestureDetector.
        gestureDetector = new GestureDetector(getActivity(), new HomeGestureListener(this));
        mViewPager.setOnTouchListener(new HomeTouchListener(this));

        // With no network no request is made: the loading view stays hidden and only the no-data
        // view is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            mNoData.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            new HomeMoviesTask(this).execute();
        }

    }

    public final void bindMenuToggle(View view) {
        view.findViewById(R.id.left).setOnClickListener(new HomeToggleListener(this));
    }

    protected ImageView titleLeft;

    protected TextView titleText;
    protected ImageView titleRight;
    /**
     * Assigned in onViewCreated, unlike the title fields above, which are not set in this class.
     */
    protected View mNoData;

    /**
     * Builds a fresh map on each call holding only a User-Agent entry with a fixed browser-style
     * string; the base class decides how these params are used.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        String userAgent = "Mozilla/5.0 (iPad; U; CPU OS 7_0 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Version/7.0 Mobile/11A465 Safari/9537.53";
        params.put("User-Agent", userAgent);
        return params;
    }

    /**
     * Static so the task and adapter helpers can call it with the fragment. The pager and
     * indicator become visible first, and the loading view is hidden only at the end.
     */
    public static void populatePager(FragmentHome f) {
        if (f.movies != null) {
            f.movies.size();
        }

        f.mViewPager.setVisibility(View.VISIBLE);
        f.mPageIndicator.setVisibility(View.VISIBLE);

        f.mViewPager.setAdapter(new HomePagerAdapter(f, f.getChildFragmentManager()));
        // The indicator is bound after the adapter is set so that it sees the new pages.
        f.mPageIndicator.setViewPager(f.mViewPager);

        f.mViewPager.setCurrentItem(0);
        f.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right: {
                startActivity(SearchActivity.class);
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Casts the host to HomeActivity, so this fragment must live in that activity. A detached or
     * finishing host is skipped.
     */
    @Override
    public void onPageSelected(int position) {
        HomeActivity act = (HomeActivity) getActivity();
        if (act == null || act.isFinishing()) {
            return;
        }
        // the sliding menu can be dragged open only while the first page is shown
        switch (position) {
            case 0: {
                act.getSlidingMenu().setTouchModeAbove(1);
            }
                break;
            default:
                act.getSlidingMenu().setTouchModeAbove(2);
        }
    }

	/**
	 * Carries all of its movie data in its argument Bundle, so the framework can recreate it
	 * without the POMovie.
	 */
	public static class FragmentImage extends FragmentBase {

		public static FragmentImage instantiate(POMovie movie) {
			FragmentImage f = new FragmentImage();
			Bundle args = new Bundle();
			args.putString("title", movie.cname);
			args.putString("summary", movie.thumb_tips);
			args.putFloat("rating", movie.rating);
			// Picks the image URL by screen width. With a 1080 px wide screen, width >= 720
			// selects getOrigImage(); with 480 px, getMaxImage() is used.
			int screenWidth = DeviceUtils.getScreenWidth(CoreApplication.getContext());
			if (screenWidth >= 720) {
				args.putString("img", movie.getOrigImage());
			} else {
				args.putString("img", movie.getMaxImage());
			}
			f.setArguments(args);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.f_home_entry, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			String title = getArguments().getString("title");
			String summary = getArguments().getString("summary");
			String img = getArguments().getString("img");
			float rating = getArguments().getFloat("rating");

			((TextView) view.findViewById(R.id.title)).setText(title);
			((TextView) view.findViewById(R.id.summary)).setText(summary);
			ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
			// Without an image fetcher the poster is skipped, but the title, summary and rating
			// are still filled in.
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(img, (ImageView) view.findViewById(R.id.img));
			}
			// Decoding the background drawable can throw OutOfMemoryError. It is logged and the
			// page shows without the background.
			try {
				img_bg.setImageResource(R.drawable.bg_detail);
			} catch (OutOfMemoryError err) {
				Logger.e(err);
			}
			DetailHelper.showBigRating(this.getActivity(), (TextView) view.findViewById(R.id.rating), rating);
		}
	}
}
