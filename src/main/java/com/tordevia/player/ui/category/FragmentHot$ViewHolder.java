package com.tordevia.player.ui.category;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.player.R;

/**
 * Looks up a row's child views once per inflated row, so recycled rows skip findViewById.
 */
public class FragmentHot$ViewHolder {
    
    public ImageView icon;
    public TextView title, summary, kind, rating, tips, release_date;
    public CheckedTextView item_check;

    public FragmentHot$ViewHolder(View v) {
    	
    	icon = (ImageView) v.findViewById(R.id.iconImage);
    	title = (TextView) v.findViewById(R.id.titleText);
    	summary = (TextView) v.findViewById(R.id.summaryText);
    	kind = (TextView) v.findViewById(R.id.kindText);
    	release_date = (TextView) v.findViewById(R.id.release_dateText);
    	
    	rating = (TextView) v.findViewById(R.id.ratingMedal);
    	tips = (TextView) v.findViewById(R.id.ratingTip);
    	
    	item_check = (CheckedTextView) v.findViewById(R.id.vButtonViewList);
    	
	}

}
