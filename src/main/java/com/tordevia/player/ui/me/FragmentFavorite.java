/*
 * Shows favorite movies as poster rows and opens a movie's detail screen when a row is tapped.
 * loadData reads the favorites table directly through ORMLite, keeping only rows with a positive
 * movieId, newest update first. getView reuses FragmentHot's row layout and holder, drawing the
 * rating in a custom typeface that onCreate loads. Edit mode comes from FragmentEditList and is
 * toggled from outside through the Observable update callback when the value sent is 0, the index
 * of this page in FragmentFavoriteTabs.
 */
package com.tordevia.player.ui.me;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.ConvertToUtils;
import com.tordevia.player.R;
import com.tordevia.player.db.SQLiteHelperOrm;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.ui.base.fragment.FragmentEditList;
import com.tordevia.player.ui.category.FragmentHot;
import com.tordevia.player.ui.detail.DetailActiviy;
import com.tordevia.player.ui.helper.DetailHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragmentFavorite extends FragmentEditList<POFavorite> {
	private Typeface typeface;

	public FragmentFavorite() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The typeface is loaded once in onCreate, so it is ready before the first getView call.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia_Bold_Italic_Mod.ttf");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_edit_list, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mNothing.setText(R.string.status_nothing_fav_movie);
		refresh();
	}

	@Override
	protected List<POFavorite> loadData() {
		final OrmLiteSqliteOpenHelper dbHelper = new SQLiteHelperOrm();
		List<POFavorite> objs = null;
		try {
			final Dao<POFavorite, Integer> dao = dbHelper.getDao(POFavorite.class);
			final QueryBuilder<POFavorite, Integer> builder = dao.queryBuilder().orderBy("updatetime", false);
			// Ordering is by updatetime descending, and the filter keeps only rows whose movieId
			// is greater than 0.
			objs = builder.where().gt("movieId", 0).query();
		} catch (final SQLException e) {
			Logger.e(e);
			// A SQLException is logged and leaves the list empty instead of null.
			objs = new ArrayList<POFavorite>(0);
		} finally {
			dbHelper.close();
		}
		return objs;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		FragmentHot.ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_hot, null);
			holder = new FragmentHot.ViewHolder(view);
			// The typeface is set only when a row is first inflated; recycled rows keep it, so the
			// bind code below does not repeat it.
			holder.rating.setTypeface(typeface, Typeface.BOLD);
			view.setTag(holder);
		} else {
			holder = (FragmentHot.ViewHolder) view.getTag();
		}
		final POFavorite movie = getItem(position);
		if (mImageFetcher != null) {
			mImageFetcher.loadImage(movie.thumb, holder.icon);
		}
		holder.title.setText(movie.title);
		// The director format string is filled with the actor field.
		holder.summary.setText(getString(R.string.fmt_director, movie.actor));
		holder.kind.setText(getString(R.string.fmt_kind, movie.kind));
		DetailHelper.showReleaseDate(getActivity(), holder.release_date, movie.release_date_year, movie.release_date_month, movie.release_date_day);
		DetailHelper.showBigRating(getActivity(), holder.rating, movie.rating);
		DetailHelper.showThumbTips(holder.tips, movie.thumb_tips);
		// The check state is bound on every row, even while the box is hidden, so it is already
		// correct when edit mode shows it.
		holder.item_check.setChecked(movie.checked);
		if (mEditMode) {
			holder.item_check.setVisibility(View.VISIBLE);
		} else {
			holder.item_check.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onItemClick(final int position, final POFavorite po) {
		// The row is fetched again by position instead of using the po argument; only movieId and
		// title are passed to the detail screen.
		final POFavorite movie = getItem(position);
		final Intent intent = new Intent(getActivity(), DetailActiviy.class);
		intent.putExtra("id", movie.movieId);
		intent.putExtra("title", movie.title);
		startActivity(intent);
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// FragmentFavoriteTabs sends its current pager index, and this page reacts only when the
		// index converts to 0; for example, a value of 1 leaves this page unchanged.
		if (data!=null&&ConvertToUtils.toInt(data.toString())==0) {
			toggleEditMode();
		}
	}

}
