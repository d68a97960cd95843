/*
 * Shows the playback history stored in the database as a list of titles and watched times, and
 * lets the user select entries for deletion. A tap on the title-bar edit button flips editMode,
 * which shows the edit bar and the per-row checkboxes. In that mode a row tap toggles the item's
 * checked flag instead of playing it. Each change to the checked flags is followed by
 * notifyDataSetChanged and updateDeleteButton, so the rows and the delete button's enabled state
 * follow the flags. Deletion itself is handed to DeleteHistoryListener after a confirmation
 * dialog.
 */
package com.tordevia.player.ui.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POPlayerHistory;
import com.tordevia.player.ui.helper.VideoHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteHistoryListener;
import unnamed.HistoryToggleListener;

public class FragmentHistory extends FragmentList<POPlayerHistory> implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View editBar;
	private View deleteButton;
	private ImageView editToggle;
	/**
	 * True while rows show checkboxes; read by getView, onItemClick and onBackPressed, and flipped
	 * only by a click on editToggle.
	 */
	private boolean editMode = false;

	// Accessors for the helper listener classes
	public static List<POPlayerHistory> getObjects(FragmentHistory history) {
		return history.mObjects;
	}

	public static ImageView getEditToggle(FragmentHistory history) {
		return history.editToggle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		editBar = view.findViewById(R.id.edit_bar);
		deleteButton = view.findViewById(R.id.delete_button);
		editToggle = (ImageView) view.findViewById(R.id.title_right);

		bindMenuToggle(view);

		// Listeners are attached after the fields above are assigned, because onClick compares the
		// clicked view against editToggle and later uses deleteButton.
		editToggle.setOnClickListener(this);
		view.findViewById(R.id.select_all).setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		mListView.setOnItemClickListener(this);

		mNothing.setText(R.string.player_history_empty);
		titleText.setText(R.string.player_history_title);
		editToggle.setImageResource(R.drawable.titlebar_edit_button_selector);
		// 刷新列表
		refresh();
	}

	/**
	 * Gives the title-left view a HistoryToggleListener that holds this fragment; a null view is
	 * skipped.
	 */
	public final void bindMenuToggle(View view) {
		if (view != null)
			view.findViewById(R.id.title_left).setOnClickListener(new HistoryToggleListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新列表
		refresh();
	}

	@Override
	public boolean onBackPressed() {
		boolean consume;
		// In edit mode, back leaves edit mode by simulating an edit-button click, so the same
		// toggle path hides the bar and re-renders the rows, and the press is consumed.
		if (editMode) {
			editToggle.performClick();
			consume = true;
		} else {
			consume = super.onBackPressed();
		}
		return consume;
	}

	@Override
	protected List<POPlayerHistory> loadData() {
		DbHelper<POPlayerHistory> dbhelper = new DbHelper<POPlayerHistory>();
		// Returns every history row ordered by the "updatetime" column; DbHelper decides the
		// direction.
		List<POPlayerHistory> result = dbhelper.queryForAllOrderby(POPlayerHistory.class, "updatetime");
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated only when none is offered, and its ViewHolder
		// is kept in the tag so that reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_history_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		POPlayerHistory item = getItem(position);
		holder.title.setText(item.title);
		// The shown time is item.duration multiplied by item.position, cast to long before
		// formatting, so any fractional part is dropped.
		holder.time.setText(getString(R.string.player_history_time, StringUtils.generateTime((long) (item.duration * item.position))));

		// The check state and visibility are set on every bind, because a recycled row may still
		// carry another item's state.
		holder.item_check.setChecked(item.checked);
		if (editMode) {
			holder.item_check.setVisibility(View.VISIBLE);
		} else {
			holder.item_check.setVisibility(View.GONE);
		}
		Logger.e("[FragmentHistroy]url:" + item.url);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		if (view == editToggle) {
			editMode = !editMode;
			editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
			notifyDataSetChanged();
			updateDeleteButton();
		} else {
			switch (view.getId()) {
				case R.id.select_all:
					if (mObjects != null) {
						// Select-all checks every item if at least one is unchecked and otherwise
						// clears them all; with 2 of 3 checked all become checked, with 3 of 3 all
						// are cleared, and an empty list changes nothing.
						boolean selectAll = false;
						for (POPlayerHistory item : mObjects) {
							if (!item.checked) {
								selectAll = true;
								break;
							}
						}
						for (POPlayerHistory item : mObjects)
							item.checked = selectAll;

						notifyDataSetChanged();
						updateDeleteButton();
					}
					break;
				case R.id.delete_button:
					// Snapshot of the checked items, handed to the dialog's positive-button
					// listener.
					ArrayList<POPlayerHistory> selected = new ArrayList<POPlayerHistory>();
					for (POPlayerHistory item : mObjects) {
						if (item.checked)
							selected.add(item);
					}

					// The dialog appears only when something is selected and the fragment is
					// attached, since getActivity supplies the dialog's context.
					if (selected.size() > 0 && isAdded()) {
						new AlertDialog.Builder(getActivity())
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle(R.string.player_history_dialog_title)
								.setMessage(R.string.player_history_dialog_message)
								.setPositiveButton(R.string.yes, new DeleteHistoryListener(this, selected))
								.setNegativeButton(R.string.no, null)
								.show();
					}

					break;
			}
		}
	}

	/**
	 * Enables the delete button only when at least one item is checked; an empty list leaves it
	 * disabled.
	 */
	private void updateDeleteButton() {
		boolean hasChecked = false;
		for (POPlayerHistory item : mObjects) {
			if (item.checked) {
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		POPlayerHistory item = getItem(position);
		// In edit mode a tap toggles the row's check and updates the button; otherwise the item is
		// played through VideoHelper.
		if (editMode) {
			item.checked = !item.checked;
			notifyDataSetChanged();
			updateDeleteButton();
		} else {
			VideoHelper.playVideo(getBaseActivity(), item);
		}
	}

	/**
	 * Caches the row's title, time and checkbox views so getView can reuse them.
	 */
	public static class ViewHolder {
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.title);
			time = (TextView) view.findViewById(R.id.time);
			item_check = (CheckedTextView) view.findViewById(R.id.item_check);
		}

		public TextView title;
		public TextView time;
		public CheckedTextView item_check;
	}

}
