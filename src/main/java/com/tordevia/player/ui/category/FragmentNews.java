/*
 * Shows a paged list of entries for one kind and lets the user narrow it through a filter dialog.
 * instantiate stores the category id, the kind query text and the dialog options. onViewCreated
 * reads them, clears mFilterString and calls refresh. onPaged builds the search request from kind,
 * the paging fields and the filter, defaulting to a rank sort, and parses its "results" array into
 * POMovie items, which getView binds like the hot list. update lazily creates a
 * SpinnerDialogOptions and shows it when handed a RotateImageView while this page is visible.
 */
package com.tordevia.player.ui.category;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.view.RotateImageView;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.base.fragment.FragmentPagePull;
import com.tordevia.player.ui.detail.DetailActiviy;
import com.tordevia.player.ui.helper.DetailHelper;
import com.tordevia.player.ui.other.SpinnerDialogOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NewsClickListener;
import unnamed.RotateResetOnDismissListener;

public class FragmentNews extends FragmentPagePull<POMovie> {

    private Typeface ratingFont;

    protected int category_id;

    /**
     * Inserted verbatim as the first part of the request's query string, so it must carry its own
     * name and value.
     */
    protected String kind;
    
    /**
     * 筛选的条件
     */
    public String mFilterString;
    
    private SpinnerDialogOptions filterDialog;
    
    /**
     * Option text handed to SpinnerDialogOptions, together with "kind", when the dialog is built.
     */
    private String options;

    public static FragmentNews instantiate(int id,String kind,String options) {

        final FragmentNews f = new FragmentNews();
        final Bundle args = new Bundle();
        args.putInt("category_id", id);
        args.putString("kind", kind);
        args.putString("options", options);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ratingFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia_Bold_Italic_Mod.ttf");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Without arguments the fields keep their defaults: id 0, and null kind and options.
        if (getArguments() != null) {

            category_id = getArguments().getInt("category_id");
            kind = getArguments().getString("kind");
            options = getArguments().getString("options");

        }
        
        /** 初始化筛选部分的信息 */
        mFilterString = "";
        

        // Called last so that onPaged sees the id, the kind and the cleared filter.
        refresh();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FragmentNewsViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.category_hot_item, null);

            holder = new FragmentNewsViewHolder(convertView);

            holder.rating.setTypeface(ratingFont, Typeface.BOLD);

            convertView.setTag(holder);

        } else {

            holder = (FragmentNewsViewHolder) convertView.getTag();

        }

        POMovie item = getItem(position);

        if (mImageFetcher != null)
            mImageFetcher.loadImage(item.getListImage(), holder.icon);

        holder.title.setText(item.cname);

        // An empty actor hides the summary line; because rows are recycled, the other branch has
        // to make it visible again.
        if (StringUtils.isEmpty(item.actor)) {

            holder.summary.setVisibility(View.GONE);

        } else {

            holder.summary.setVisibility(View.VISIBLE);

            // Id 20 uses audio_summary; every other id uses the general summary string.
            if (category_id == 20) {
                holder.summary.setText(getString(R.string.audio_summary, item.actor));
            } else {

                holder.summary.setText(getString(R.string.summary, item.actor));

            }

        }
        
        holder.kind.setText(getString(R.string.kind, item.kind));
        
        // 显示发行日期
        DetailHelper.showReleaseDate(getActivity(), holder.release_date,
                item.release_date_year, item.release_date_month,
                item.release_date_day);
        
        // 显示荣誉
        DetailHelper.showMedalRating(holder.rating, item.rating);
        
        // 显示旁注
        DetailHelper.showThumbTips(holder.tips, item.thumb_tips);

        return convertView;
    }


    @Override
    protected List<POMovie> onPaged(int page, int pageSize) {
        final List<POMovie> list = new ArrayList<POMovie>();

        // A blank filter, including the empty value set in onViewCreated, falls back to
        // "&sort=rank"; a non-blank filter replaces it and, being appended directly, must begin
        // with "&".
        String param = mFilterString;

        if (StringUtils.isBlank(param)) {
            param = "&sort=rank";
        }

        // Paging uses the mPage and mPageCount fields, not the page and pageSize parameters. With
        // mPageCount 20, mPage 3 and no filter, the part after kind reads
        // &count=20&is_charge=0&page=3&sort=rank.
        final String url = "http://www.verycd.com/api/v2/search/entries?" + kind + "&count=" + mPageCount + "&is_charge=0&page=" + mPage + param;

        final String result = ParseBase.getRequestString(url);

        // An empty response gives an empty page, and so does a missing "results" array.
        if (!StringUtils.isEmpty(result)) {

            try {

                JSONObject json = new JSONObject(result);

                final JSONArray array = json.optJSONArray("results");

                if (array != null) {

                    final int length = array.length();

                    for (int i = 0; i < length; i++) {
                        
                        list.add(new POMovie(array.optJSONObject(i)));
                        
                    }

                }

            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here; the error is logged and an empty
                // page is returned.
                Logger.e(e);
            }

        }

        return list;
    }
    
    
    
    @Override
    protected void onPullItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        final Intent intent = new Intent(getActivity(), DetailActiviy.class);
        // The tapped item's id goes into the "id" extra, as in the hot list.
        intent.putExtra("id", getItem(position).id);
        startActivity(intent);
        
    }

    @Override
    public void update(Observable observable, Object data) {
        
        // Acts only on a RotateImageView, and only while the fragment is added, attached and
        // marked visible to the user; a page whose user-visible hint is false ignores the event.
        if (data != null && data instanceof RotateImageView && isAdded() && getActivity() != null && getUserVisibleHint()) {
            
            final RotateImageView menuIcon = (RotateImageView) data;
            
            // The dialog and its listeners are built once and then reused, so the dismiss listener
            // keeps the icon passed in on this first call.
            if (filterDialog == null) {
                
                filterDialog = new SpinnerDialogOptions(getActivity(), options, "kind");
                filterDialog.setOnClickListener(new NewsClickListener(FragmentNews.this));
                
                filterDialog.setOnDismissListener(new RotateResetOnDismissListener(menuIcon));
            }
            
            // Turns the icon to 180 degrees before the dialog is shown.
            if (menuIcon != null)
                menuIcon.setDegree(180);
            
            if (filterDialog != null)
                filterDialog.show();
            
        }
                
    }
    
    /**
     * Null until update has built the dialog.
     */
    public static SpinnerDialogOptions getFilterDialog(FragmentNews fragmentNews) {
        return fragmentNews.filterDialog;
    }

}
