package com.tordevia.player.ui.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.player.R;

/**
 * Same row lookup as FragmentHot.ViewHolder, without the check view. It is used with the same row
 * layout.
 */
public class FragmentNewsViewHolder {
    
    public ImageView icon;
    public TextView title, summary, kind, rating, tips, release_date;

    public FragmentNewsViewHolder(View v) {
    	
    	icon = (ImageView) v.findViewById(R.id.iconImage);
    	title = (TextView) v.findViewById(R.id.titleText);
    	summary = (TextView) v.findViewById(R.id.summaryText);
    	kind = (TextView) v.findViewById(R.id.kindText);
    	release_date = (TextView) v.findViewById(R.id.release_dateText);
    	
    	rating = (TextView) v.findViewById(R.id.ratingMedal);
    	tips = (TextView) v.findViewById(R.id.ratingTip);
	}

}
