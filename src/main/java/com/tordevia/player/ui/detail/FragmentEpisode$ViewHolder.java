package com.tordevia.player.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.player.R;

/**
 * Caches the icon and title of one episode row for reuse by the adapter.
 */
public class FragmentEpisode$ViewHolder {
    public ImageView icon;
    public TextView title;

    public FragmentEpisode$ViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
    }

}
