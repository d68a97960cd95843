package com.tordevia.player.ui.me;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordevia.player.R;

/**
 * Caches the download row's views. item_check is shown only in edit mode, and progress is hidden
 * for status 0.
 */
public class FragmentDownload$ViewHolder {
	public TextView title;
	public TextView size;
	public ImageView status;
	public ProgressBar progress;
	public CheckedTextView item_check;

	public FragmentDownload$ViewHolder(final View view) {
		title = (TextView) view.findViewById(R.id.title);
		size = (TextView) view.findViewById(R.id.size);
		status = (ImageView) view.findViewById(R.id.status);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		item_check = (CheckedTextView) view.findViewById(R.id.item_check);
	}
}
