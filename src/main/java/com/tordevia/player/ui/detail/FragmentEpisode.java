/*
 * Lists a movie's play links for the current platform in a grid, 40 per page, with a scrollable
 * row of radio buttons for switching pages when there are more than 40. The page last viewed for
 * each movie is kept in preferences under "movie_episode_page" plus the movie id and restored on
 * open. loadData fetches and parses a page, onComplate builds the page buttons, and a button click
 * sets currentPage and calls refresh. A tap on an item opens BookActivity for catalog 24 and plays
 * the video through VideoHelper for every other catalog.
 */
package com.tordevia.player.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.utils.ConvertToUtils;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POEpisode;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.book.BookActivity;
import com.tordevia.player.ui.helper.VideoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEpisode extends FragmentList<POEpisode> implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private GridView episodeGrid;
    private HorizontalScrollView pageScroll;
    private RadioGroup pageGroup;
    public POMovie mMovie;
    /**
     * True for catalogs 20, 22 and 24, which use one column with an image on each row.
     */
    protected boolean mOneItem;
    /**
     * One-based page number sent in the request and saved per movie.
     */
    private int currentPage = 1;
    /**
     * Total number of links from the last response that had a "playlinks" object. It decides
     * whether page buttons appear.
     */
    private int totalCount = 0;

    public static FragmentEpisode instantiate(POMovie movie) {
        FragmentEpisode fragment = new FragmentEpisode();
        Bundle bundle = new Bundle();
        bundle.putSerializable("movie", movie);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_episode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class list view is cast to GridView, so the layout must supply a GridView for
        // it.
        episodeGrid = (GridView) mListView;
        mMovie = (POMovie) getArguments().getSerializable("movie");
        // The saved page is restored before the first refresh, with 1 as the default.
        currentPage = getSavedPage();
        pageScroll = (HorizontalScrollView) view.findViewById(R.id.page_scroll);
        pageGroup = (RadioGroup) view.findViewById(R.id.page_group);
        episodeGrid.setOnItemClickListener(this);
        // Catalogs 20, 22 and 24 switch to a single column with 5dp row spacing. Every other
        // catalog keeps the column count from the layout.
        switch (mMovie.catalog_id) {
        case 20:
        case 22:
        case 24:
            episodeGrid.setNumColumns(1);
            episodeGrid.setVerticalSpacing(ConvertToUtils.dipToPX(getActivity(), 5));
            mOneItem = true;
            break;
        }
        mNothing.setText(R.string.tip_none_episodes);
        refresh();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_episode_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Gravity and the first icon visibility are set only when the row is inflated, since
            // mOneItem is fixed for the fragment.
            if (mOneItem) {
                holder.title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        POEpisode item = getItem(position);
        if (mOneItem && mImageFetcher != null) {
            // In one-column mode an item with no image hides its icon, but loadImage is still
            // called with the head placeholder.
            if (StringUtils.isEmpty(item.getImage())) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
            }
            mImageFetcher.loadImage(item.getImage(), holder.icon, R.drawable.head);
        }
        holder.title.setText(item.title);
        return convertView;
    }

    /**
     * Builds the address for currentPage with a fixed count of 40 and the name of the selected
     * platform, or an empty platform when the list is null or the index is negative. It also saves
     * currentPage when it differs from the stored value. For example, page 3 of movie 7 stores 3
     * under "movie_episode_page7".
     */
    protected String getRequestUrl() {
        String platform = "";
        if (mMovie.platform != null && mMovie.platform_index >= 0) {
            platform = mMovie.platform.get(mMovie.platform_index).name;
        }
        if (currentPage != getSavedPage()) {
            PreferenceUtils.put("movie_episode_page" + mMovie.id, currentPage);
        }
        return String
                .format("http://www.verycd.com/api/v1/base/entry/playlinks?count=%d&page=%d&entry_id=%d&platform=%s&source=android",
                        40, currentPage, mMovie.id, platform);
    }

    private int getSavedPage() {
        return PreferenceUtils.getInt("movie_episode_page" + mMovie.id, 1);
    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        mNothing.setVisibility(View.GONE);
        episodeGrid.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<POEpisode> loadData() {
        List<POEpisode> list = new ArrayList<POEpisode>();
        String body = ParseBase.getRequestString(getRequestUrl());
        if (!StringUtils.isEmpty(body)) {
            try {
                JSONObject object = new JSONObject(body);
                JSONObject playlinks = object.optJSONObject("playlinks");
                if (playlinks != null) {
                    totalCount = playlinks.optInt("total");
                    JSONArray array = playlinks.optJSONArray("results");
                    if (array != null) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            list.add(new POEpisode(array.optJSONObject(i)));
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
        return list;
    }

    @Override
    protected void onComplate(List<POEpisode> list, String message) {
        super.onComplate(list, message);
        // Buttons are built only while the page row is still hidden, so later page loads keep the
        // first set of buttons and only the grid reloads.
        if (totalCount > 40 && pageScroll.getVisibility() == View.GONE) {
            if (pageScroll != null && pageGroup != null && isAdded()) {
                pageScroll.setVisibility(View.VISIBLE);
                pageGroup.removeAllViews();
                int start = 1;
                int index = 0;
                // one radio button per page of 40 episodes; end is exclusive
                while (start <= totalCount) {
                    int end = start + 40;
                    if (end > totalCount + 1) {
                        end = totalCount + 1;
                    }
                    String label = String.format("%d-%d", start, end - 1);
                    RadioButton radio = (RadioButton) LayoutInflater.from(getActivity()).inflate(
                            R.layout.view_episode_radio, null);
                    // The zero-based index is stored as both id and tag, and onClick turns the tag
                    // back into a page by adding 1.
                    radio.setId(index);
                    radio.setTag(index);
                    radio.setText(label);
                    radio.setOnClickListener(this);
                    // The button for the current page is checked and focused, so page 2 marks
                    // index 1.
                    if (index == currentPage - 1) {
                        radio.setChecked(true);
                    }
                    pageGroup.addView(radio);
                    if (index == currentPage - 1) {
                        radio.requestFocusFromTouch();
                    }
                    index++;
                    start = end;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.control_seek:
            break;

        default:
            if (v instanceof RadioButton) {
                int page = ConvertToUtils.toInt(v.getTag().toString());
                // Refreshes only when the tapped page differs from the one shown.
                if ((page + 1) != currentPage) {
                    currentPage = page + 1;
                    refresh();
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        POEpisode episode = getItem(position);
        String title = mMovie.cname;
        // The episode title is appended to the movie name unless it is empty or equals one of two
        // fixed strings.
        if (!StringUtils.isEmpty(episode.title) && !"在线播放".equals(episode.title)
                && !"在线观看".equals(episode.title)) {
            title += "  " + episode.title;
        }
        // Catalog 24 opens BookActivity with the title and link. Every other catalog plays the
        // link with the movie id and episode number.
        if (mMovie.catalog_id == 24) {
            Intent intent = new Intent(getActivity(), BookActivity.class);
            intent.putExtra("name", title);
            intent.putExtra("url", episode.uri);
            startActivity(intent);
        } else {
            VideoHelper.playVideo(getBaseActivity(), episode.uri, title, mMovie.id, episode.episode);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

	/**
	 * Caches the icon and title views of a row, stored as the row view's tag.
	 */
	public static class ViewHolder {
	    public ImageView icon;
	    public TextView title;

	    public ViewHolder(View view) {
	        icon = (ImageView) view.findViewById(R.id.icon);
	        title = (TextView) view.findViewById(R.id.title);
	    }

	}
}
