/*
 * Lists the videos of one directory, whose path and display name arrive as fragment arguments, and
 * plays the video that is tapped. Each row shows a thumbnail, title, size and duration. When a
 * playback fraction between 0 and 1 is saved for a file, its row shows the elapsed time, dimmed,
 * before the total. Edit mode, selection and the call into realRemoveData come from
 * FragmentEditList. Removal deletes the provider rows and the files, then reloads the list.
 */
package com.tordevia.player.ui.me;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.utils.FileUtils;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;
import com.tordevia.player.db.ProviderDao;
import com.tordevia.player.po.POMedia;
import com.tordevia.player.ui.base.fragment.FragmentEditList;
import com.tordevia.player.ui.helper.VideoHelper;

import io.vov.vitamio.provider.MediaStore;
import io.vov.vitamio.provider.MediaStore.Video.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentMedia extends FragmentEditList<POMedia> {
	private String directory;
	/**
	 * One span instance is reused for every row's highlighted text.
	 */
	private final ForegroundColorSpan dimSpan = new ForegroundColorSpan(Color.parseColor("#777777"));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_media_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These keys match the extras that FragmentMediaFolder puts on the intent opening
		// MediaActivity; getArguments must not be null here.
		directory = getArguments().getString("_directory");
		String directory_name = getArguments().getString("_directory_name");
		titleLeft.setImageResource(R.drawable.titlebar_return_button_selector);
		titleText.setText(directory_name);
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The left title button, given a return image above, closes this screen; all other clicks
		// go to FragmentEditList.
		if (view == titleLeft) {
			finish();
		} else {
			super.onClick(view);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is rebuilt whenever the screen returns.
		refresh();
	}

	@Override
	public void onItemClick(int position, POMedia item) {
		VideoHelper.playVideo(getBaseActivity(), item);
	}

	@Override
	protected List<POMedia> loadData() {
		// Videos for the directory taken from the arguments, as returned by ProviderDao.
		List<POMedia> result = ProviderDao.queryMedias(directory);
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_media_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		POMedia media = getItem(position);
		// Thumbnails load only when an image fetcher exists; an empty thumbnail path falls back to
		// the default image.
		if (mImageFetcher != null) {
			String path = MediaStore.Video.Thumbnails.getThumbnailPath(getApplicationContext(), getActivity().getContentResolver(), media._id);
			if (StringUtils.isEmpty(path)) {
				holder.icon.setImageResource(R.drawable.bg_media_default);
			} else {
				mImageFetcher.loadLocalImage(path, holder.icon);
			}
		}

		holder.title.setText(media.title);
		holder.size.setText(StringUtils.generateFileSize(media._size));

		String videoPath = media._data;
		int duration = media.duration;
		// Saved playback progress as a fraction of the duration
		float position2play = PreferenceUtils.getFloatProcess(videoPath + ".last", 7.7f);
		// The fraction is read under the file path plus ".last"; the 7.7 default fails the range
		// check. Only a value strictly between 0 and 1 shows progress, so 0.25 of a 120000
		// duration shows 30000 elapsed before the total.
		if (position2play > 0f && position2play < 1f)
			holder.duration.setText(highlightText(StringUtils.generateTime((int) (position2play * duration)), StringUtils.generateTime(duration)));
		else
			holder.duration.setText(StringUtils.generateTime(duration));

		holder.item_check.setChecked(media.checked);
		// Visibility follows mEditMode on every bind because rows are recycled.
		if (mEditMode) {
			holder.item_check.setVisibility(View.VISIBLE);
		} else {
			holder.item_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	public CharSequence highlightText(String t1, String t2) {
		SpannableStringBuilder s = new SpannableStringBuilder(t1 + " / " + t2);
		// Only t1 gets the span; the exclusive bounds mean text inserted at its edges is not
		// styled.
		s.setSpan(dimSpan, 0, t1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	@Override
	public void realRemoveData(ArrayList<POMedia> checkeds) {
		ContentResolver resolver = getActivity().getContentResolver();
		if (resolver != null) {
			// For each checked item the provider row is deleted by _id, and a failure is logged
			// without stopping the loop. The video file and its ".obj" companion are then deleted.
			// One refresh follows the loop, and a null resolver skips everything.
			for (POMedia item : checkeds) {
				try {
					resolver.delete(ContentUris.withAppendedId(Media.CONTENT_URI, item._id), null, null);
				} catch (Exception e) {
					Logger.e(e);
				}

				FileUtils.deleteFile(new File(item._data));
				FileUtils.deleteFile(new File(item._data + ".obj"));
			}
			refresh();
		}
	}

	/**
	 * Caches the row's title, size, duration, icon and checkbox views for getView.
	 */
	public static class ViewHolder {
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.title);
			size = (TextView) view.findViewById(R.id.size);
			duration = (TextView) view.findViewById(R.id.duration);
			icon = (ImageView) view.findViewById(R.id.icon);
			item_check = (CheckedTextView) view.findViewById(R.id.item_check);
		}

		public TextView title;
		public TextView size;
		public TextView duration;
		public ImageView icon;
		public CheckedTextView item_check;
	}
}
