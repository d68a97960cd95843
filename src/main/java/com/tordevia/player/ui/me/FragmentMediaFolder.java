/*
 * Lists media folders from ProviderDao, with a download-folder entry inserted at index 0, and
 * opens either a folder's video list or the download screen on tap. The title-right button starts
 * a media scan of the configured root folder and spins while a scan runs. A content observer on
 * the video media URI is registered on attach and removed on detach, and a handler message is
 * posted on resume. Both helpers reach back into this fragment through the static accessors. The
 * list's selection and scroll offset are saved on pause and restored after a load unless a scan is
 * running.
 */
package com.tordevia.player.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.player.R;
import com.tordevia.player.db.ProviderDao;
import com.tordevia.player.po.POMedia;
import com.tordevia.player.ui.player.VP;

import io.vov.vitamio.MediaScannerConnection;
import io.vov.vitamio.MediaScannerStatusReceiver;
import io.vov.vitamio.provider.MediaStore.Video.Media;

import java.util.List;

import unnamed.MediaFolderHandler;
import unnamed.MediaFolderObserver;
import unnamed.MediaFolderToggleListener;
import unnamed.MediaScanCompletedListener;

public class FragmentMediaFolder extends FragmentList<POMedia> implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Handler refreshHandler = new MediaFolderHandler(this);
	/**
	 * The observer's Handler is built without a Looper argument, so it binds to the Looper of the
	 * thread constructing the fragment.
	 */
	private final ContentObserver mediaObserver = new MediaFolderObserver(this, new Handler());
	private Animation scanAnimation;

	// Accessors for the helper listener, handler and observer classes
	public static Context getAppContext(FragmentMediaFolder folder) {
		return folder.getApplicationContext();
	}

	public static TextView getEmptyView(FragmentMediaFolder folder) {
		return folder.mNothing;
	}

	public static Handler getRefreshHandler(FragmentMediaFolder folder) {
		return folder.refreshHandler;
	}

	public static void toggleScanAnimation(FragmentMediaFolder folder, boolean start) {
		folder.toggleScanAnimation(start);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rotate animation is loaded once per fragment instance and reused for every scan.
		scanAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_repeat);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_media_folder_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mNothing != null) {
			mNothing.setText(R.string.player_media_empty);
		}
		titleText.setText(R.string.player_media_title);
		titleRight.setImageResource(R.drawable.titlebar_add_button_selector);
		mListView.setOnItemClickListener(this);
		titleRight.setOnClickListener(this);
		bindMenuToggle(view);
		refresh();
	}

	public final void bindMenuToggle(View view) {
		view.findViewById(R.id.title_left).setOnClickListener(new MediaFolderToggleListener(this));
	}

	@Override
	protected List<POMedia> loadData() {
		List<POMedia> result = ProviderDao.queryMediaDirectory(getActivity());
		// The download entry is added only while attached, because getString and getActivity need
		// the host. The list returned by queryMediaDirectory must be non-null and must accept an
		// insert at index 0.
		if (isAdded()) {
			// Download folder entry, always shown first
			POMedia dlr = new POMedia();
			dlr._id = -1;
			dlr._directory_name = getString(R.string.player_media_download_folder);
			dlr._directory = DownloaderProvider.DOWLADER_ROOT;
			// The count is the number of rows the downloader provider returns; a null cursor or an
			// exception leaves it at 0.
			int count = 0;
			try {
				Cursor cursor = getActivity().getContentResolver().query(DownloaderProvider.CONTENT_URI, null, null, null, null);
				if (cursor != null) {
					count = cursor.getCount();
					cursor.close();
				}
			} catch (Exception e) {
				Logger.e(e);
			}
			dlr.count = count;
			result.add(0, dlr);
		}

		return result;
	}

	@Override
	protected void onComplate(List<POMedia> result, String sort) {
		super.onComplate(result, sort);
		// While the scanner is running the saved position is not restored, and the spinner is
		// shown instead.
		if (!MediaScannerStatusReceiver.isScanning(getApplicationContext()))
			restorePosition("media_folder_last_selection", "media_folder_last_scroll_top");
		else
			toggleScanAnimation(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same preference keys as the restore in onComplate.
		saveCurrentPosition("media_folder_last_selection", "media_folder_last_scroll_top");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_media_folder_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		POMedia media = getItem(position);
		holder.title.setText(media._directory_name);
		// Row text is the folder name and its item count, filled into the folder string resource.
		holder.count.setText(getString(R.string.player_media_folder, media.count));
		return convertView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends message 0 to refreshHandler one second after each resume.
		refreshHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered on attach and unregistered on detach; true for notifyForDescendants also
		// covers URIs below Media.CONTENT_URI.
		activity.getContentResolver().registerContentObserver(Media.CONTENT_URI, true, mediaObserver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is treated as the download entry that loadData inserts; other rows pass their
		// folder path and name as extras to MediaActivity.
		if (position == 0) {
			startActivity(DownloadActivity.class);
		} else {
			Intent data = new Intent(getActivity(), MediaActivity.class);
			data.putExtra("_directory", getItem(position)._directory);
			data.putExtra("_directory_name", getItem(position)._directory_name);
			startActivity(data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleRight:
				// A tap during a running scan is ignored; otherwise the spinner starts and scan
				// completion reaches MediaScanCompletedListener.
				if (!MediaScannerStatusReceiver.isScanning(getApplicationContext())) {
					toggleScanAnimation(true);
					// The scan root comes from the preference "explorer_root_folder", with
					// VP.DEFAULT_ROOT_FOLDER as the fallback.
					String root = PreferenceUtils.getString("explorer_root_folder", VP.DEFAULT_ROOT_FOLDER);
					MediaScannerConnection.scanDirectories(getApplicationContext(), new String[] { root }, new MediaScanCompletedListener(this));
				}
				break;
		}
	}

	private void toggleScanAnimation(boolean start) {
		if (start) {
			// Starting is skipped when an animation is already attached, so repeated calls do not
			// restart the spin.
			if (titleRight.getAnimation() == null) {
				titleRight.clearAnimation();
				titleRight.startAnimation(scanAnimation);
			}
		} else {
			titleRight.clearAnimation();
		}
	}

	public static class ViewHolder {
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.title);
			count = (TextView) view.findViewById(R.id.count);
		}

		public TextView title;
		public TextView count;
	}

}
