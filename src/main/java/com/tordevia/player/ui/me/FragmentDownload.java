/*
 * Lists the download records read from the downloads database, showing each row's status, its
 * speed or size, and its progress. The user can play finished items, start or pause the others, or
 * select and delete entries in an edit mode. loadData also fills the url-keyed downloads map that
 * the helper classes reach through the static accessors. The broadcast receiver is registered in
 * onViewCreated and unregistered in onDestroyView, so the two calls must stay paired. The editMode
 * flag decides checkbox visibility in getView, what a row tap does, whether the bottom bar shows,
 * and what back does.
 */
package com.tordevia.player.ui.me;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.utils.FileUtils;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.core.vdownloader.service.DownloaderService;
import com.tordevia.player.R;
import com.tordevia.player.db.SQLiteHelperOrm;
import com.tordevia.player.po.PODownload;
import com.tordevia.player.ui.helper.VideoHelper;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DeleteDownloadsListener;
import unnamed.DownloadProgressHandler;
import unnamed.DownloadProgressReceiver;

public class FragmentDownload extends FragmentList<PODownload> implements View.OnClickListener, AdapterView.OnItemClickListener {
	private BroadcastReceiver downloadReceiver;
	private Handler updateHandler;
	/**
	 * This map is keyed by download url; loadData adds or replaces entries but never removes them.
	 */
	private HashMap<String, PODownload> downloads = new HashMap<String, PODownload>();

	private View editBar;
	private View deleteButton;

	private boolean editMode;

	public FragmentDownload() {
		downloads = new HashMap<String, PODownload>();
		downloadReceiver = new DownloadProgressReceiver(this);
		updateHandler = new DownloadProgressHandler(this);
	}

	// Accessors used by the receiver, handler and dialog listener
	public static ImageView getTitleRight(final FragmentDownload fragment) {
		return fragment.titleRight;
	}

	public static HashMap<String, PODownload> getDownloads(final FragmentDownload fragment) {
		return fragment.downloads;
	}

	public static Handler getUpdateHandler(final FragmentDownload fragment) {
		return fragment.updateHandler;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_base_list_title, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The bottom bar holds the select-all and delete buttons and is shown only in edit mode.
		editBar = view.findViewById(R.id.layout_bottombar);
		deleteButton = view.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);

		final View selectButton = view.findViewById(R.id.btn_select);
		selectButton.setOnClickListener(this);

		if (titleText != null) {
			titleText.setText(R.string.title_activity_download);
		}
		// The view with this raw id is hidden on this screen.
		view.findViewById(2131165271).setVisibility(View.GONE);
		titleRight.setImageResource(R.drawable.ic_title_edit);
		mNothing.setText(R.string.status_nothing_download);
		// 注册广播接收器
		final IntentFilter filter = new IntentFilter("com.yixia.vopen.download.broadcast");
		// The receiver is registered against the activity, so it must be unregistered in
		// onDestroyView before the view is rebuilt.
		getActivity().registerReceiver(downloadReceiver, filter);

		mListView.setOnItemClickListener(this);
		titleRight.setOnClickListener(this);
		titleLeft.setImageResource(R.drawable.selector_btn_close);
		titleLeft.setOnClickListener(this);
		refresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(downloadReceiver);
	}

	@Override
	protected List<PODownload> loadData() {
		// A fresh helper is opened on downloads.db at schema version 3 for each load, and the
		// finally block closes it even after the early return.
		final OrmLiteSqliteOpenHelper dbHelper = new SQLiteHelperOrm("downloads.db", 3);
		List<PODownload> objs = null;
		try {
			final Dao<PODownload, Integer> dao = dbHelper.getDao(PODownload.class);
			// With ORMLite's ascending flag set to false, rows come back sorted by status in
			// descending order.
			objs = dao.queryBuilder().orderBy("status", false).query();
			for (final PODownload po : objs) {
				// When two rows share a url, the later row replaces the earlier one in the map.
				downloads.put(po.url, po);
			}
			return objs;
		} catch (final SQLException e) {
			Logger.e(e);
		} finally {
			dbHelper.close();
		}

		// On a SQLException the error is logged and an empty list is shown instead.
		return new ArrayList<PODownload>();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_download, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final PODownload po = getItem(position);
		// Percent is clamped to 100 in the model itself before it reaches the progress bar; for
		// example, 130 is stored back as 100.
		if (po.percent > 100) {
			po.percent = 100;
		}
		// Each status picks the icon and the size text: an in-progress row shows its rate per
		// second, a finished row shows its size on disk, and the error, init and unknown states
		// show fixed strings.
		switch (po.status) {
			case DownloaderProvider.STATUS_ERROR:
				holder.status.setImageResource(2130837570);
				holder.size.setText(2131230916);
				break;
			case DownloaderProvider.STATUS_INIT:
				holder.status.setImageResource(2130837572);
				holder.size.setText(2131230917);
				break;
			case DownloaderProvider.STATUS_ING:
				holder.status.setImageResource(R.drawable.ic_action_stop);
				holder.size.setText(StringUtils.generateFileSize(po.download_rate) + "/s");
				break;
			case DownloaderProvider.STATUS_DONE:
				holder.status.setImageResource(R.drawable.ic_action_play);
				final File file = new File(po._data);
				// A finished download may be a directory of files, in which case the sizes of all
				// its files are summed.
				if (file.isDirectory()) {
					holder.size.setText(StringUtils.generateFileSize(FileUtils.getDirectoryFileSize(file)));
				} else {
					holder.size.setText(StringUtils.generateFileSize(file.length()));
				}
				break;
			default:
				holder.status.setImageResource(2130837571);
				holder.size.setText(2131230915);
				break;
		}
		// Finished rows hide the progress bar; every other status shows it with the clamped
		// percent.
		if (po.status == DownloaderProvider.STATUS_DONE) {
			holder.progress.setVisibility(View.GONE);
		} else {
			holder.progress.setVisibility(View.VISIBLE);
			holder.progress.setProgress(po.percent);
		}

		holder.title.setText(po.title);

		if (editMode) {
			holder.item_check.setVisibility(View.VISIBLE);
			holder.item_check.setChecked(po.checked);
		} else {
			holder.item_check.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * The delete button is enabled only while at least one row is checked; for example, unchecking
	 * the last checked row disables it.
	 */
	private void updateButtonState() {
		if (mObjects != null) {
			boolean hasChecked = false;
			for (final PODownload d : mObjects) {
				if (d.checked) {
					hasChecked = true;
					break;
				}
			}
			if (hasChecked) {
				deleteButton.setEnabled(true);
			} else {
				deleteButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.titleRight:
				// An empty list forces editMode to true just before the toggle, so it always ends
				// up false; edit mode can only be entered while there are rows.
				editMode = mObjects.size() == 0 ? true : editMode;
				editMode = !editMode;
				final int visibility = editMode ? View.VISIBLE : View.GONE;
				editBar.setVisibility(visibility);
				// Rows are redrawn so that getView shows or hides the checkboxes for the new mode.
				notifyDataSetChanged();
				updateButtonState();
				break;
			case R.id.titleLeft:
				finish();
				break;
			case R.id.btn_select:
				if (mObjects != null) {
					// check all unless every item is already checked
					boolean checked = false;
					// The scan sets checked to true if any row is unchecked; if every row is
					// already checked it stays false, so the next loop clears them all. An empty
					// list changes nothing.
					for (final PODownload d : mObjects) {
						if (!d.checked) {
							checked = true;
							break;
						}
					}
					for (final PODownload d : mObjects) {
						d.checked = checked;
					}
					notifyDataSetChanged();
					updateButtonState();
				}
				break;
			case R.id.btn_delete:
				if (mObjects != null) {
					final ArrayList<PODownload> checks = new ArrayList<PODownload>();
					for (final PODownload d : mObjects) {
						if (d.checked) {
							checks.add(d);
						}
					}
					// The dialog is shown only when something is checked, and the positive button
					// hands exactly the checked rows to DeleteDownloadsListener.
					if (checks.size() > 0) {
						new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.dialog_title_delete)
								.setMessage(R.string.dialog_msg_delete).setPositiveButton(R.string.yes, new DeleteDownloadsListener(this, checks))
								.setNegativeButton(R.string.no, null).show();
					}
				}
				break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final PODownload po = getItem(position);
		if (editMode) {
			// In edit mode a tap only flips the row's check mark and refreshes the delete button;
			// it never plays or toggles a download.
			po.checked = !po.checked;
			notifyDataSetChanged();
			updateButtonState();
		} else {
			if (po.status == DownloaderProvider.STATUS_DONE) {
				VideoHelper.playVideo(getBaseActivity(), po);
			} else if (getActivity() != null) {
				// The cast requires the host to be DownloadActivity, whose service stays null
				// until the binding connects, so a tap made before then does nothing.
				final DownloaderService downloadService = ((DownloadActivity) getActivity()).getDownloaderService();
				if (downloadService != null) {
					downloadService.toggleDownload(po.url);
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back first leaves edit mode by replaying the edit button's click, and returns true so
		// the screen stays open.
		if (editMode && titleRight != null) {
			titleRight.performClick();
			return true;
		}
		return super.onBackPressed();
	}

	public static class ViewHolder {
		public TextView title;
		public TextView size;
		public ImageView status;
		public ProgressBar progress;
		public CheckedTextView item_check;

		public ViewHolder(final View view) {
			title = (TextView) view.findViewById(R.id.title);
			size = (TextView) view.findViewById(R.id.size);
			status = (ImageView) view.findViewById(R.id.status);
			progress = (ProgressBar) view.findViewById(R.id.progress);
			item_check = (CheckedTextView) view.findViewById(R.id.item_check);
		}
	}
}
