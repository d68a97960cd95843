/*
 * Hosts one FragmentVideoWeb that shows a site page titled by the name extra. Its back button
 * closes the activity, and its add button looks up the page's url among the favourites. A missing
 * page is stored with a toast for the result; a page that is already there opens a dialog whose
 * confirm button removes it.
 */
package com.tordevia.player.ui.find;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.ui.base.BaseActivity;
import com.tordevia.core.ui.base.SingleFragmentActivity;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.ui.base.fragment.WebViewFragment;
import com.tordevia.player.ui.helper.VideoHelper;

import unnamed.WebFavoriteRemoveListener;

/**
 * A video site's web page (extras name, url, parse). With parse, a link to a video page plays it;
 * the page can be kept among the favourites' web pages (movieId 0, the url in thumb_tips).
 */
public class VideoWebActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentVideoWeb();
	}

	public static class FragmentVideoWeb extends WebViewFragment {

		/**
		 * Set while a favourite is being added or checked, so a second tap on the add button in
		 * that time is ignored.
		 */
		private boolean mFavoriting;

		/**
		 * For the dialog's listener, which runs outside this class.
		 */
		public static Context getAppContext(FragmentVideoWeb fragment) {
			return fragment.getApplicationContext();
		}

		/** The favourite has been answered for: the button works again. */
		public static void resetFavoriteFlag(FragmentVideoWeb fragment) {
			fragment.mFavoriting = false;
		}

		@Override
		public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_video_web, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			titleText.setText(getArguments().getString("name"));
			titleLeft.setImageResource(R.drawable.ic_titlebar_back);
			titleLeft.setOnClickListener(this);
			titleRight.setImageResource(R.drawable.titlebar_add_button_selector);
			titleRight.setOnClickListener(this);
		}

		@Override
		protected boolean shouldOverrideUrlLoading(WebView view, String url) {
			// When parse is off, or playVideo returns false, the WebView loads the link itself.
			return getArguments().getBoolean("parse") && VideoHelper.playVideo((BaseActivity) getActivity(), url);
		}

		@Override
		public void onClick(View v) {
			if (v == titleLeft) {
				finish();
			} else if (v == titleRight && !mFavoriting) {
				toggleFavorite();
			}
		}

		/** Adds the page to the favourites, or offers to remove it when it is there. */
		private void toggleFavorite() {
			mFavoriting = true;
			DbHelper<POFavorite> helper = new DbHelper<POFavorite>();
			// Favourite web pages are matched by the page url stored in thumb_tips.
			POFavorite favorite = helper.query(POFavorite.class, "thumb_tips", mUrl);
			if (favorite == null) {
				favorite = new POFavorite();
				favorite.title = getArguments().getString("name");
				favorite.thumb_tips = mUrl;
				favorite.updatetime = System.currentTimeMillis();
				ToastUtils.showToast(getApplicationContext(), Toast.LENGTH_SHORT,
						helper.create(favorite) > 0 ? R.string.tip_add_favorite_success : R.string.tip_add_favorite_fail);
				mFavoriting = false;
			} else {
				// The remove listener gets this helper and the row found, so it can delete that
				// row and report back through the static methods above.
				new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.tip_add_favorite_alread_title).setMessage(R.string.tip_add_favorite_alread)
						.setPositiveButton(R.string.tip_ok, new WebFavoriteRemoveListener(this, helper, favorite))
						.setNegativeButton(R.string.tip_cancel, null).show();
				// Cleared once the dialog is shown, so the add button responds again while the
				// dialog is open.
				mFavoriting = false;
			}
		}
	}
}
