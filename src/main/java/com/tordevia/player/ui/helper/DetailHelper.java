/*
 * Static helpers that put rating badges, thumbnail tips and release dates onto TextViews. The
 * three rating methods share one scheme: a rating of exactly 0 hides the view, and the background
 * is chosen by band (below 6, from 6 up to 8, then 8 and above) in big, medal or small label
 * style. The text is the float turned into a string by concatenation, so 7.5 shows "7.5" and 8
 * shows "8.0". Methods that take a Context do nothing when it is null.
 */
package com.tordevia.player.ui.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.PlayerApplication;
import com.tordevia.player.R;

public class DetailHelper {
	public static void showBigRating(Context context, TextView ratingView,
			float rating) {
		if (context != null) {
			if (rating == 0) {
				ratingView.setVisibility(View.GONE);
			} else {
				ratingView.setTypeface(PlayerApplication.getRatingTypeface(),
						Typeface.BOLD);
				ratingView.setVisibility(View.VISIBLE);
			}
			// Decoding this larger background can run out of memory. The error is only logged, and
			// the text is still set below.
			try {
				// A zero rating still lands in the lowest band and gets the text "0.0", even
				// though the view was just hidden.
				if (rating < 6) {
					ratingView.setBackgroundResource(R.drawable.rating_d);
				} else if (rating >= 6 && rating < 8) {
					ratingView.setBackgroundResource(R.drawable.rating_c);
				} else {
					ratingView.setBackgroundResource(R.drawable.rating_b);
				}
			} catch (OutOfMemoryError t) {
				Logger.e(t);
			}

			ratingView.setText(rating + "");
		}
	}

	public static void showMedalRating(TextView ratingView, float rating) {
		if (rating == 0) {
			ratingView.setVisibility(View.GONE);
		} else {
			ratingView.setVisibility(View.VISIBLE);			
		}

		if (rating < 6) {
			ratingView.setBackgroundResource(R.drawable.medal_d_xhdpi);
		} else if (rating >= 6 && rating < 8) {
			ratingView.setBackgroundResource(R.drawable.medal_c_xhdpi);
		} else {
			ratingView.setBackgroundResource(R.drawable.medal_b_xhdpi);
		}

		ratingView.setText(rating + "");
	}

	public static void showSmallRating(TextView ratingView, float rating) {
		if (rating == 0) {
			ratingView.setVisibility(View.GONE);
		} else {
			ratingView.setVisibility(View.VISIBLE);			
		}

		if (rating < 6) {
			ratingView.setBackgroundResource(R.drawable.label_d_xhdpi);
		} else if (rating >= 6 && rating < 8) {
			ratingView.setBackgroundResource(R.drawable.label_c_xhdpi);
		} else {
			ratingView.setBackgroundResource(R.drawable.label_b_xhdpi);
		}

		ratingView.setText(rating + "");
	}

	public static void showThumbTips(TextView textView, String tips) {
		// The view is hidden for empty tips or for any of the three fixed phrases; any other text
		// is shown as is.
		if ("在线播放".equals(tips) || "在线观看".equals(tips)
				|| "在线收看".equals(tips) || StringUtils.isEmpty(tips)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(tips);
		}
	}

	public static void showReleaseDate(Context context, TextView textView,
			int year, int month, int day) {
		if (context != null) {
			// A month of 0 or less means only the year is known. For example, year Y with month 0
			// uses the year-only format and ignores day.
			if (month > 0) {
				textView.setText(context.getString(R.string.date_ymd, year,
						month, day));
			} else {
				textView.setText(context.getString(R.string.date_y, year));
			}
		}
	}
}
