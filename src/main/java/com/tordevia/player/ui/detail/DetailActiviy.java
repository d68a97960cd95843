/*
 * Shows the detail screen for one movie: a header with poster, country, kind, release date,
 * rating, tips and player platform, four tabs, and a title-bar popup menu of share, download,
 * favorite and screenshot actions. onCreate reads the id and title from the Intent and binds the
 * header views. init starts a DetailLoadTask instead of building tabs. bindMovie later fills the
 * header and calls callSuperInit, so the tabs are built only after the movie is set, because
 * getFragment hands the movie to each tab. Static accessors that take the activity as an argument
 * let other classes read and write its private movie, related list and favoriting flag.
 */
package com.tordevia.player.ui.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.ImageUtils;
import com.tordevia.core.utils.IntentActionUtils;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.po.POPlatform;
import com.tordevia.player.ui.base.TabsActivity;
import com.tordevia.player.ui.helper.DetailHelper;

import java.util.ArrayList;

import unnamed.DetailLoadTask;
import unnamed.FavoriteRemoveListener;
import unnamed.PlatformChoiceListener;

public class DetailActiviy extends TabsActivity {
    /**
     * Id of the movie to show, taken from the Intent extra "id"; it stays 0 when the extra is
     * missing.
     */
    private int movieId;
    private POMovie movie;
    public ImageView icon;
    /**
     * Public header views, filled by bindMovie once the movie is loaded.
     */
    public TextView kind, release_date, rating, tips, country, platform, platform_label;
    /**
     * Created on the first tap of the title-bar button and reused for every later tap.
     */
    private PopupWindow menuPopup;
    /**
     * List passed to the related-movies tab; it is null until setRelativeMovies is called.
     */
    private ArrayList<POMovie> relativeMovies;

    /**
     * The static accessors below take the activity as a parameter, so classes outside it can reach
     * its private state without an instance method.
     */
    public static int getMovieId(DetailActiviy context) {
        return context.movieId;
    }

    public static void setMovie(DetailActiviy context, POMovie movie) {
        context.movie = movie;
    }

    public static POMovie getMovie(DetailActiviy context) {
        return context.movie;
    }

    public static void setRelativeMovies(DetailActiviy context, ArrayList<POMovie> movies) {
        context.relativeMovies = movies;
    }

    public static ArrayList<POMovie> getRelativeMovies(DetailActiviy context) {
        return context.relativeMovies;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movieId = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.activity_detail);
        icon = (ImageView) findViewById(R.id.icon);
        kind = (TextView) findViewById(R.id.kind);
        release_date = (TextView) findViewById(R.id.release_date);
        rating = (TextView) findViewById(R.id.rating);
        tips = (TextView) findViewById(R.id.tips);
        country = (TextView) findViewById(R.id.country);
        platform = (TextView) findViewById(R.id.platform);
        platform_label = (TextView) findViewById(R.id.platform_label);
        // The activity is the click listener for the title-bar button and the poster, and onClick
        // tells them apart by view id.
        titleRight.setOnClickListener(this);
        icon.setOnClickListener(this);
        attachBack();
        // The title from the Intent is shown while loading, and bindMovie replaces it with the
        // movie's cname.
        titleText.setText(getIntent().getStringExtra("title"));
        titleLeft.setImageResource(R.drawable.title_button_back);
        titleRight.setImageResource(R.drawable.title_button_more);
    }

    @Override
    public Fragment getFragment(int index) {
        // Maps tab index to fragment: 0 is intro, 1 episodes, 2 related, 3 comments, and any other
        // index falls through to intro. movie and relativeMovies are read at call time, so they
        // must be set before the tabs are built.
        if (index == 3) {
            return FragmentComment.instantiate(movie);
        } else if (index == 2) {
            return FragmentRelative.instantiate(relativeMovies);
        } else if (index == 1) {
            return FragmentEpisode.instantiate(movie);
        } else {
            return FragmentIntro.instantiate(movie);
        }
    }

    @Override
    public int getTabCount() {
        // Must stay in step with the four branches of getFragment.
        return 4;
    }

    @Override
    public void init() {
        // Only starts the load. Tab setup is deferred until bindMovie runs with a non-null movie.
        new DetailLoadTask(this).execute();
    }

    /**
     * Fills the header from the loaded movie, swaps the loading view for the content view, shows
     * the platform row and then builds the tabs. With a null movie it only shows a toast, so the
     * loading view stays up and the tabs are never created.
     */
    public static void bindMovie(DetailActiviy context) {
        if (context.movie != null) {
            context.titleText.setText(context.movie.cname);
            // The poster is loaded only when the base class has an image fetcher. Otherwise the
            // icon keeps its layout image.
            if (context.mImageFetcher != null) {
                context.mImageFetcher.loadImage(context.movie.getListImage(), context.icon);
            }
            context.country.setText(context.getString(R.string.detail_country, context.movie.country));
            context.kind.setText(context.getString(R.string.detail_kind, context.movie.kind));
            DetailHelper.showReleaseDate(context, context.release_date, context.movie.release_date_year,
                    context.movie.release_date_month, context.movie.release_date_day);
            DetailHelper.showBigRating(context, context.rating, context.movie.rating);
            DetailHelper.showThumbTips(context.tips, context.movie.thumb_tips);
            // For catalog 14 the tab held in mTab2 gets the course title string instead of its
            // default label.
            if (context.movie.catalog_id == 14) {
                context.mTab2.setText(R.string.titles_course);
            }
            context.findViewById(R.id.loading).setVisibility(View.GONE);
            context.findViewById(R.id.content).setVisibility(View.VISIBLE);
            context.updatePlatform();
            // This must come after movie is set, because the tab fragments receive movie through
            // getFragment.
            context.callSuperInit();
        } else {
            ToastUtils.showLongToast(R.string.tip_none_data);
        }
    }

    /**
     * Guards the favorite action against re-entry. It is set while that action runs and cleared at
     * its end or by resetFavoriting.
     */
    private boolean favoriting;

    public static void resetFavoriting(DetailActiviy context) {
        context.favoriting = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // The popup acts on the movie, so it opens once the movie has loaded. It is
                // inflated once and reused; the movie decides whether the download row is hidden.
                if (movie == null) {
                    break;
                }
                if (menuPopup == null) {
                    LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View contentView = mLayoutInflater.inflate(R.layout.popup_video_download, null);
                    contentView.findViewById(R.id.popup_video_share).setOnClickListener(this);
                    // Catalog 24 entries get no download option
                    if (movie != null && movie.catalog_id == 24) {
                        ((LinearLayout) contentView.findViewById(R.id.popup_video_download).getParent())
                                .setVisibility(View.GONE);
                    } else {
                        // The download row gets a click listener only when it is shown.
                        contentView.findViewById(R.id.popup_video_download).setOnClickListener(this);
                    }
                    contentView.findViewById(R.id.popup_video_collect).setOnClickListener(this);
                    contentView.findViewById(R.id.popup_video_screen_shot).setOnClickListener(this);
                    contentView.findViewById(R.id.popup_video_cancel).setOnClickListener(this);
                    menuPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
                    // Focusable plus outside-touchable, with the background set above, lets a tap
                    // outside the popup dismiss it.
                    menuPopup.setFocusable(true);
                    menuPopup.setOutsideTouchable(true);
                }
                menuPopup.showAsDropDown(v);
                break;
            case R.id.icon:
                if (movie == null) {
                    break;
                }
                Intent poster = new Intent(this, PosterActivity.class);
                poster.putExtra("id", movie.id);
                poster.putExtra("title", movie.cname);
                poster.putExtra("thumbnail", movie.thumbnail);
                startActivity(poster);
                break;
            case R.id.popup_video_share:
                // Share text is the movie's cname, its entry address built from movie.id, and the
                // app's share string.
                String content = movie.cname
                        + " : " +
                        " : http://www.verycd.com/entries/" + movie.id + " " + getString(R.string.tip_player_app_share);
                Intent mIntent = IntentActionUtils.getSend(movie.cname, content);
                startActivity(mIntent);
                Logger.onEvent(getApplicationContext(), "click_share", "web");
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                break;
            case R.id.popup_video_cancel:
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                break;
            // updatePlatform sets this listener only when the movie has at least one platform, so
            // this case is reached only then.
            case R.id.platform:
                showPlatformDialog();
                break;
            case R.id.popup_video_screen_shot:
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                // Captures the content view as an image and shares it with the same title and
                // entry address as the text share.
                ImageUtils.shareCapture(this, findViewById(R.id.content), movie.cname, movie.cname + " : "
                        + "http://www.verycd.com/entries/" + movie.id + "/  " + getString(R.string.tip_player_app_share));
                break;
            case R.id.popup_video_download:
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                Intent intent = new Intent(this, EpisodeDownloadActivity.class);
                // The movie travels as a Serializable extra under "movie", which
                // EpisodeDownloadActivity reads back.
                intent.putExtra("movie", movie);
                startActivity(intent);
                break;
            case R.id.popup_video_collect:
                // Looks up a favorite by movieId. If there is none, it inserts one and shows a
                // success toast when create returns a positive count, or a failure toast
                // otherwise. If one exists, a dialog offers removal through
                // FavoriteRemoveListener.
                if (!favoriting && movie != null) {
                    favoriting = true;
                    DbHelper helper = new DbHelper<POFavorite>();
                    POFavorite favorite = (POFavorite) helper.query(POFavorite.class, "movieId", movie.id);
                    if (favorite == null) {
                        long num = helper.create(new POFavorite(movie));
                        if (num > 0) {
                            ToastUtils.showToast(getApplicationContext(), 0,
                                    R.string.tip_add_favorite_success);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), 0,
                                    R.string.tip_add_favorite_fail);
                        }
                        Logger.onEvent(getApplicationContext(), "click_favorite",
                                "video_detail");
                    } else {
                        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(R.string.tip_add_favorite_alread_title)
                                .setMessage(R.string.tip_add_favorite_alread).setPositiveButton(R.string.tip_ok,
                                        new FavoriteRemoveListener(this, helper, favorite)).setNegativeButton(R.string.tip_cancel,
                                        null)
                                .show();
                    }
                    // The dialog does not block, so the flag is cleared right after it is shown
                    // and does not wait for the user's answer.
                    favoriting = false;
                }
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                break;
            default:
                // Ids not handled here go to the base class handler.
                super.onClick(v);
                break;
        }
    }

    public static void refreshPlatform(DetailActiviy context) {
        context.updatePlatform();
    }

    /**
     * Shows the icon and label of the platform at movie.platform_index, which must be a valid
     * index into movie.platform. A null or empty platform list hides both the row and its label. A
     * null movie leaves everything unchanged.
     */
    private void updatePlatform() {
        if (movie != null) {
            if (movie.platform != null && movie.platform.size() > 0) {
                findViewById(R.id.platform).setOnClickListener(this);
                int img = movie.platform.get(movie.platform_index).getImageResource();
                platform.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
                platform_label.setText(getString(R.string.detail_player,
                        movie.platform.get(movie.platform_index).title));
            } else {
                platform_label.setVisibility(View.GONE);
                platform.setVisibility(View.GONE);
            }
        }
    }

    private void showPlatformDialog() {
        // Lists the platform titles in list order, with platform_index pre-checked. The chosen
        // item is handled by PlatformChoiceListener.
        String[] platforms = new String[movie.platform.size()];
        int index = 0;
        for (POPlatform platform : movie.platform) {
            platforms[index] = platform.title;
            index++;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setSingleChoiceItems(platforms, movie.platform_index,
                        new PlatformChoiceListener(this)).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // init() is overridden to start loading, so the base tab setup is reached through here
    private void callSuperInit() {
        super.init();
    }

}
