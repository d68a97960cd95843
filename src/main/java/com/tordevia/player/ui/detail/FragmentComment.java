/*
 * Shows a movie's comments as a paged pull list. instantiate stores the movie in the fragment
 * arguments, and onViewCreated reads it back before calling refresh. onPaged fetches one page from
 * the address built by getRequestUrl, parses the JSON into POComment items and records the total
 * in mCount. getView renders each comment with avatar, member name, relative time and text, and
 * reuses rows through ViewHolder.
 */
package com.tordevia.player.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POComment;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.base.fragment.FragmentPagePull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentComment extends FragmentPagePull<POComment> {

    public static FragmentComment instantiate(POMovie movie) {
        FragmentComment fragment = new FragmentComment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("movie", movie);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mMovie must be set before refresh, because getRequestUrl reads mMovie.id.
        mMovie = (POMovie) getArguments().getSerializable("movie");
        refresh();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New rows get a ViewHolder stored as the view's tag, and recycled rows take it back
            // from the tag, so findViewById runs only once per row.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        POComment item = getItem(position);
        if (mImageFetcher != null) {
            mImageFetcher.loadImage(item.member_avatar, holder.icon);
        }
        holder.title.setText(item.member_name);
        holder.time.setText(StringUtils.getTimeSecondDiff(item.create_time));
        holder.comment.setText(item.contents);
        return convertView;
    }

    @Override
    protected void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    protected POMovie mMovie;

    @Override
    protected List<POComment> onPaged(int page, int pageCount) {
        List<POComment> list = new ArrayList<POComment>();
        String body = ParseBase.getRequestString(getRequestUrl());
        if (!StringUtils.isEmpty(body)) {
            try {
                JSONObject object = new JSONObject(body);
                // mCount is updated even when "results" is missing, so the list can be empty while
                // a total is still recorded.
                mCount = object.optInt("total");
                JSONArray array = object.optJSONArray("results");
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        list.add(new POComment(array.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
        return list;
    }

    /**
     * mPageCount and mPage come from the paging base class. The query asks for newest comments
     * first with sortorder DESC.
     */
    protected String getRequestUrl() {
        return String
                .format("http://www.verycd.com/api/v1/base/comment/list?count=%d&page=%d&entry_id=%d&sortorder=DESC",
                        mPageCount, mPage, mMovie.id);
    }

	public static class ViewHolder {
	    public ImageView icon;
	    public TextView title, time, comment;

	    public ViewHolder(View view) {
	        icon = (ImageView) view.findViewById(R.id.icon);
	        title = (TextView) view.findViewById(R.id.title);
	        time = (TextView) view.findViewById(R.id.time);
	        comment = (TextView) view.findViewById(R.id.comment);
	    }

	}
}
