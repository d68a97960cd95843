/*
 * Hosts the search screen as a single-pane activity whose pane is FragmentSearch; the back press
 * goes to the fragment first. search(keyword) drives two states. An empty keyword shows the hint
 * panel, starts HotKeywordsTask and lists stored search history. A non-empty keyword shows the
 * results panel, calls refresh() and records the keyword in history. onPaged builds each page of
 * results by requesting getRequestUrl(). The searching flag blocks overlapping searches until
 * onComplate or the end of the empty branch. Static accessors and setters let helper tasks and
 * listeners reach the result view, arrow and dialog, and set catalog and extraParams.
 */
package com.tordevia.player.ui.other;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordevia.core.ui.base.SingleFragmentActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.view.RotateImageView;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.PlayerApplication;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.po.POSearchHistory;
import com.tordevia.player.ui.base.fragment.FragmentPage;
import com.tordevia.player.ui.category.FragmentHot;
import com.tordevia.player.ui.detail.DetailActiviy;
import com.tordevia.player.ui.helper.DetailHelper;
import com.tordevia.player.ui.view.SearchingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HotKeywordsTask;
import unnamed.SearchDialogClickListener;
import unnamed.SearchDialogDismissListener;
import unnamed.SearchOptionsTask;

public class SearchActivity extends SingleFragmentActivity {

    @Override
    protected Fragment onCreatePane() {
        return new FragmentSearch();
    }

    /**
     * Looks up the pane by the tag "single_pane". If the fragment consumes the press, the activity
     * stays open. For example, on the results for "abc", the first back returns to the hint panel
     * and a second back closes the activity.
     */
    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("single_pane");
        if (f != null && f instanceof FragmentSearch) {
            if (((FragmentSearch) f).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Hides the keyboard using the view's application window token. HIDE_NOT_ALWAYS leaves it open
     * if it was shown with SHOW_FORCED.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static final class FragmentSearch extends FragmentPage<POMovie>
      implements View.OnClickListener, AdapterView.OnItemClickListener
    {
      private ImageView backBt;
      private ImageView searchBt;
      private EditText searchInput;
      private RotateImageView dropdownArrow;
      private View resultsPanel;
      private SearchingView resultView;
      private View emptyHintPanel;
      private SearchingView historyView;
      private View clearHistoryButton;
      /**
       * An empty keyword means the hint state rather than a result list.
       */
      private String keyword = "";
      private SpinnerDialogOptions categoryDialog;
      /**
       * Appended as-is to the end of the request URL; the default "" adds nothing.
       */
      private String extraParams = "";
      /**
       * Set when search starts and cleared either at the end of the empty branch or in onComplate;
       * while true, search() returns without doing anything.
       */
      private boolean searching = false;
      /**
       * Read only when the category dialog is first created, so a later change does not reach an
       * existing dialog.
       */
      private String catalog;

      public static SearchingView getResultView(FragmentSearch f)
      {
        return f.resultView;
      }

      public static RotateImageView getDropdownArrow(FragmentSearch f) {
        return f.dropdownArrow;
      }

      public static void setCatalog(FragmentSearch f, String catalog) {
        f.catalog = catalog;
      }

      @Override
      public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
      {
        return inflater.inflate(R.layout.f_search, container, false);
      }

      @Override
      public final void onViewCreated(View view, Bundle savedInstanceState)
      {
        super.onViewCreated(view, savedInstanceState);

        this.backBt = ((ImageView)view.findViewById(R.id.left));
        this.searchBt = ((ImageView)view.findViewById(R.id.right));
        this.dropdownArrow = ((RotateImageView)view.findViewById(R.id.spinner_search_arrow));
        this.historyView = ((SearchingView)view.findViewById(R.id.history));
        this.resultView = ((SearchingView)view.findViewById(R.id.hot));
        this.searchInput = ((EditText)view.findViewById(R.id.search_input));
        this.resultsPanel = view.findViewById(R.id.results_panel);
        this.emptyHintPanel = view.findViewById(R.id.empty_hint_panel);
        this.clearHistoryButton = view.findViewById(R.id.clear_history);

        this.backBt.setImageResource(R.drawable.ic_back);
        this.titleText.setText(R.string.search);
        this.searchBt.setVisibility(View.INVISIBLE);
        this.dropdownArrow.setVisibility(View.VISIBLE);

        this.clearHistoryButton.setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        view.findViewById(R.id.spinner_search).setOnClickListener(this);
        this.backBt.setOnClickListener(this);

        this.mListView.setOnItemClickListener(this);

        // Without arguments the keyword stays "", so the screen opens in the hint state.
        if (getArguments() != null) {
          this.keyword = getArguments().getString("query");
        }
        search(this.keyword);

        // The options task starts after the first search() call has set the initial panel.
        new SearchOptionsTask(this).execute(new Void[0]);
      }

      public final void search(String keyword)
      {
        if (this.searching) {
          return;
        }

        this.searching = true;
        this.keyword = keyword;
        this.searchInput.setText(keyword);

        if (StringUtils.isEmpty(keyword)) {
          this.resultsPanel.setVisibility(View.GONE);
          this.emptyHintPanel.setVisibility(View.VISIBLE);
          new HotKeywordsTask(this).execute(new Void[0]);

          SearchingView searchingView = this.historyView;

          List<POSearchHistory> data = new ArrayList<POSearchHistory>();
          DbHelper<POSearchHistory> db = new DbHelper<POSearchHistory>();
          // Copies the history rows returned by queryForAll, called with the updatetime column and
          // the bounds 0 and 20, into a list for the history view.
          for (POSearchHistory obj : db.queryForAll(POSearchHistory.class, "updatetime", 0L, 20L)) {
            data.add(obj);
          }

          if (this.clearHistoryButton != null) {
            // The clear button is visible only when at least one history row came back.
            this.clearHistoryButton.setVisibility(data.size() > 0 ? 0 : 8);
          }

          searchingView.refresh(data, this);
          // The empty branch ends here without a result load, so the flag is cleared now instead
          // of waiting for onComplate.
          this.searching = false;
          return;
        }

        // Puts the cursor at the end of the text set above.
        this.searchInput.setSelection(this.searchInput.getText().length());

        this.emptyHintPanel.setVisibility(View.GONE);

        this.resultsPanel.setVisibility(View.VISIBLE);
        refresh();

        // Updates or inserts a history row by key. Searching "abc" twice leaves one row whose
        // updatetime is the latest search time, which moves it up when history is read by
        // updatetime.
        DbHelper helper = new DbHelper();
        POSearchHistory obj = (POSearchHistory)helper.query(POSearchHistory.class, "key", keyword);
        if (obj == null) {
          obj = new POSearchHistory();
          obj.key = keyword;
          obj.updatetime = System.currentTimeMillis();
          helper.create(obj);
        } else {
          obj.updatetime = System.currentTimeMillis();
          helper.update(obj);
        }

        Logger.onEvent(this.getApplicationContext(), "click_search");
      }

      @Override
      protected final void onPreLoad()
      {
        super.onPreLoad();
        // Swaps the list for the progress view only when both views exist.
        if ((this.mProgressView != null) && (this.mListView != null)) {
          this.mListView.setVisibility(View.GONE);
          this.mProgressView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public final View getView(int position, View view, ViewGroup container)
      {
        // The holder is stored in the row's tag, so recycled rows skip the inflate and the
        // findViewById calls.
        FragmentHot.ViewHolder holder;
        if (view == null) {
          view = LayoutInflater.from(getActivity()).inflate(R.layout.view_movie_item, null);
          holder = new FragmentHot.ViewHolder(view);
          holder.rating.setTypeface(PlayerApplication.getRatingTypeface(), Typeface.BOLD);
          view.setTag(holder);
        } else {
          holder = (FragmentHot.ViewHolder)view.getTag();
        }
        POMovie item = (POMovie)getItem(position);

        if (this.mImageFetcher != null) {
          this.mImageFetcher.loadImage(item.getListImage(), holder.icon);
        }

        holder.title.setText(item.cname);
        // Movies with catalog_id 20 use a different string resource for the actor line.
        if (item.catalog_id == 20)
          holder.summary.setText(getString(R.string.movie_actor_link, new Object[] { item.actor }));
        else {
          holder.summary.setText(getString(R.string.movie_actor, new Object[] { item.actor }));
        }
        holder.kind.setText(getString(R.string.movie_type, new Object[] { item.kind }));

        DetailHelper.showReleaseDate(getActivity(), holder.release_date, item.release_date_year, item.release_date_month, item.release_date_day);

        DetailHelper.showMedalRating(holder.rating, item.rating);
        DetailHelper.showThumbTips(holder.tips, item.thumb_tips);

        return view;
      }

      /**
       * Appends the encoded keyword, count taken from mPageCount, page taken from mPage, and rank
       * sorting, then extraParams last. With mPageCount 20 and mPage 2 it ends in
       * "count=20&page=2&sort=rank" plus any extra params.
       */
      protected final String getRequestUrl() {
        String requestUrl = "http://www.verycd.com/api/v2/search/entries?catalog_range=12%2C14%2C22%2C15%2C20%2C24%2C27";

        requestUrl = requestUrl + String.format("&kw=%s&count=%d&page=%d&sort=rank", new Object[] { StringUtils.encode(this.keyword), Integer.valueOf(this.mPageCount), Integer.valueOf(this.mPage) });

        requestUrl = requestUrl + this.extraParams;

        return requestUrl;
      }

      @Override
      public final boolean onBackPressed() {
        // With a keyword set, back clears it and returns to the hint state instead of leaving the
        // screen.
        if (!StringUtils.isEmpty(this.keyword)) {
          search("");
          return true;
        }
        return super.onBackPressed();
      }

      public static SpinnerDialogOptions getCategoryDialog(FragmentSearch f) {
        return f.categoryDialog;
      }

      public static void setExtraParams(FragmentSearch f, String extraParams) {
        f.extraParams = extraParams;
      }

      @Override
      public final void onClick(View view)
      {
        // After clear_history the switch breaks with keyword still "", so search("") redraws the
        // hint state with the now-empty history. The left and spinner cases return early and skip
        // both search and keyboard hiding.
        String keyword = "";
        switch (view.getId()) {
        case R.id.search_btn:
          keyword = this.searchInput.getText().toString();
          break;
        case R.id.clear_history:
          DbHelper db = new DbHelper();
          db.clear(POSearchHistory.class);
          if (this.clearHistoryButton != null) {
            this.clearHistoryButton.setVisibility(View.GONE);
          }
          break;
        case R.id.left:
          finish();
          return;
        case R.id.spinner_search:
          if (this.categoryDialog == null) {
            this.categoryDialog = new SpinnerDialogOptions(getActivity(), this.catalog);
            this.categoryDialog.setOnClickListener(new SearchDialogClickListener(this));
            this.categoryDialog.setOnDismissListener(new SearchDialogDismissListener(this));
          }
          // The arrow is turned 180 degrees as the dialog opens.
          this.dropdownArrow.setDegree(180);
          this.categoryDialog.show();
          return;
        default:
          // Any other clicked view must be a TextView; its text becomes the new search keyword.
          TextView tv = (TextView)view;
          keyword = tv.getText().toString();
        }

        search(keyword);

        SearchActivity.hideSoftInput(getActivity(), view);
      }

      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Opens the detail screen with the movie's id and display name as extras.
        Intent intent = new Intent(getActivity(), DetailActiviy.class);
        intent.putExtra("id", ((POMovie)getItem(position)).id);
        intent.putExtra("title", ((POMovie)getItem(position)).cname);
        startActivity(intent);
      }

      @Override
      protected final List<POMovie> onPaged(int page, int pageSize) {
        List<POMovie> items = new ArrayList<POMovie>();

        // Reads mPage and mPageCount through getRequestUrl() rather than this method's page and
        // pageSize arguments. An empty response, invalid JSON or a missing "results" array yields
        // an empty list; JSON errors are logged.
        String data = ParseBase.getRequestStringNOUA(getRequestUrl());
        if (!StringUtils.isEmpty(data)) {
          try {
            JSONObject json = new JSONObject(data);
            JSONArray results = json.optJSONArray("results");
            if (results != null) {
              int count = results.length();
              for (int i = 0; i < count; i++) {
                items.add(new POMovie(results.optJSONObject(i)));
              }
            }
          } catch (JSONException e) {
            Logger.e(e);
          }
        }
        return items;
      }

      /**
       * Clears the searching flag after the base class has handled the data, so the next search()
       * call can run.
       */
      @Override
      protected final void onComplate(List<POMovie> data, String error)
      {
        super.onComplate(data, error);
        this.searching = false;
      }
    }
}
