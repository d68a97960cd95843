package com.tordevia.player.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.CoreApplication;
import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.core.utils.DeviceUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.helper.DetailHelper;

/**
 * one pager page; all its data travels in the arguments Bundle, so the system can recreate it from
 * that Bundle alone
 */
public class FragmentHome$FragmentImage extends FragmentBase {

		public static FragmentHome$FragmentImage instantiate(POMovie movie) {
			FragmentHome$FragmentImage f = new FragmentHome$FragmentImage();
			Bundle args = new Bundle();
			args.putString("title", movie.cname);
			args.putString("summary", movie.thumb_tips);
			args.putFloat("rating", movie.rating);
			int screenWidth = DeviceUtils.getScreenWidth(CoreApplication.getContext());
			// screens 720 or wider get the original image and narrower ones the max image, e.g. a
			// width of 1080 picks orig and 480 picks max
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
			// without an image fetcher the picture is left unloaded
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(img, (ImageView) view.findViewById(R.id.img));
			}
			// an out-of-memory error on the background drawable is only logged; the page still
			// shows its text and rating
			try {
				img_bg.setImageResource(R.drawable.bg_detail);
			} catch (OutOfMemoryError err) {
				Logger.e(err);
			}
			DetailHelper.showBigRating(this.getActivity(), (TextView) view.findViewById(R.id.rating), rating);
		}
	}
