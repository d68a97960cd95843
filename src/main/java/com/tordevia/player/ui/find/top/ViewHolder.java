/*
 * Caches the title, rating and time views of one list row so recycled rows can be rebound without
 * looking the views up again.
 */
package com.tordevia.player.ui.find.top;

import android.view.View;
import android.widget.TextView;

import com.tordevia.player.R;

public class ViewHolder {
	public TextView title;
	public TextView rating;
	public TextView time;

	public ViewHolder(View v) {
		title = (TextView) v.findViewById(R.id.title);
		rating = (TextView) v.findViewById(R.id.rating);
		time = (TextView) v.findViewById(R.id.time);
	}
}
