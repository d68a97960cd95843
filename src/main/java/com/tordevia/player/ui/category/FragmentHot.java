/*
 * Lists the items of one category in a single unpaged list and opens the detail screen for a
 * tapped row. instantiate stores the id. onViewCreated reads it, registers this fragment as the
 * item click listener and calls refresh. loadData fetches the JSON response for the id and parses
 * it into POMovie items. getView binds each item into a recycled row, using the rating font loaded
 * in onCreate.
 */
package com.tordevia.player.ui.category;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.detail.DetailActiviy;
import com.tordevia.player.ui.helper.DetailHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHot extends FragmentList<POMovie> implements AdapterView.OnItemClickListener {

    /**
     * Loaded once in onCreate and reused for every row.
     */
    private Typeface ratingFont;
    protected int category_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Needs an attached activity for its assets; because onCreate runs before any view exists,
        // the font is ready when getView first inflates rows.
        ratingFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia_Bold_Italic_Mod.ttf");

    }

    public static FragmentHot instantiate(int id) {

        final FragmentHot f = new FragmentHot();
        final Bundle args = new Bundle();
        args.putInt("category_id", id);
        f.setArguments(args);
        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_hot, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Read before refresh so that loadData and getView see the id; requires the arguments from
        // instantiate.
        category_id = getArguments().getInt("category_id");

        mListView.setOnItemClickListener(FragmentHot.this);

        refresh();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A row is inflated only when none is offered for reuse; its holder caches the child
        // lookups, and the bold rating font is set once here because a recycled row keeps it.
        if (convertView == null) {

            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.category_hot_item, null);

            holder = new ViewHolder(convertView);

            holder.rating.setTypeface(ratingFont, Typeface.BOLD);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        POMovie item = getItem(position);

        // Without an image fetcher the icon is not loaded for this row.
        if (mImageFetcher != null)
            mImageFetcher.loadImage(item.getListImage(), holder.icon);

        holder.title.setText(item.cname);

        // Id 20 formats the actor text with audio_summary; every other id uses the general summary
        // string.
        if (category_id == 20) {
            holder.summary.setText(getString(R.string.audio_summary, item.actor));
        } else {

            holder.summary.setText(getString(R.string.summary, item.actor));

        }

        holder.kind.setText(getString(R.string.kind, item.kind));

        // 显示发行日期
        DetailHelper.showReleaseDate(getActivity(), holder.release_date, item.release_date_year,
                item.release_date_month, item.release_date_day);

        // 显示荣誉
        DetailHelper.showMedalRating(holder.rating, item.rating);

        // 显示旁注
        DetailHelper.showThumbTips(holder.tips, item.thumb_tips);

        return convertView;
    }

    @Override
    protected List<POMovie> loadData() {

        final List<POMovie> list = new ArrayList<POMovie>();

        // The id becomes the catalog_id query value, so id 14 ends the request with catalog_id=14.
        final String url = "http://www.verycd.com/api/v1/base/index?catalog_id=" + category_id;

        final String result = ParseBase.getRequestString(url);

        // An empty response skips parsing and returns an empty list.
        if (!StringUtils.isEmpty(result)) {

            try {

                JSONObject json = new JSONObject(result);

                // Items are stored under a key equal to the id as text, so id 12 reads the array
                // at "12"; a missing key gives null and an empty list.
                final JSONArray array = json.optJSONArray(String.valueOf(category_id));

                if (array != null) {

                    final int length = array.length();

                    for (int i = 0; i < length; i++) {
                        list.add(new POMovie(array.optJSONObject(i)));
                    }

                }

            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, since the opt calls return null
                // instead; the error is logged and the empty list is returned.
                Logger.e(e);
            }

        }

        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final Intent intent = new Intent(getActivity(), DetailActiviy.class);
        // The tapped item's id goes into the "id" extra.
        intent.putExtra("id", getItem(position).id);
        startActivity(intent);

    }

	/**
	 * Caches a row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	public static class ViewHolder {
    
	    public ImageView icon;
	    public TextView title, summary, kind, rating, tips, release_date;
	    public CheckedTextView item_check;

	    public ViewHolder(View v) {
    	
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
}
