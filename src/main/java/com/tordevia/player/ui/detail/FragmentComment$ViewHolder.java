package com.tordevia.player.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.player.R;

/**
 * Caches the child views of one comment row, so recycled rows skip findViewById.
 */
public class FragmentComment$ViewHolder {
    public ImageView icon;
    public TextView title, time, comment;

    public FragmentComment$ViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        time = (TextView) view.findViewById(R.id.time);
        comment = (TextView) view.findViewById(R.id.comment);
    }

}
