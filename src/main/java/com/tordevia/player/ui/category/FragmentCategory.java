/*
 * Shows one category screen: a header whose title depends on the category id, a tab strip, and a
 * ViewPager whose pages come from a JSON array. instantiate stores the id in the arguments.
 * onViewCreated reads the id back, binds the header views, attaches the page-change and
 * menu-toggle listeners and starts CategorySearchTask. showPages then installs a
 * CategoryPagerAdapter built from the array. The static accessors expose the views, the id and the
 * kind filter to other classes, and the views they return are null until onViewCreated has run.
 */
package com.tordevia.player.ui.category;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevia.core.ui.base.volley.FragmentVolley;
import com.tordevia.core.ui.view.RotateImageView;
import com.tordevia.player.R;
import com.tordevia.player.ui.other.SearchActivity;
import com.tordevia.player.ui.view.PagerSlidingTabStrip;

import org.json.JSONArray;

import unnamed.CategoryPageChangeListener;
import unnamed.CategorySearchTask;
import unnamed.CategoryPagerAdapter;
import unnamed.CategoryToggleListener;

public class FragmentCategory extends FragmentVolley implements View.OnClickListener {

    private ViewPager pager;
    private PagerSlidingTabStrip toggleView;
    /**
     * tabStrip holds the header toggle view (vHeaderToggle), not the tab strip; the
     * PagerSlidingTabStrip is kept in toggleView.
     */
    private View tabStrip, emptyView;
    private RotateImageView menuIcon;
    private int category_id;
    /**
     * Selected filter value; null until setKindFilter stores one.
     */
    private String kindFilter;

    /**
     * Created with this fragment at field initialization, before any view exists, and attached to
     * the tab strip only in onViewCreated.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new CategoryPageChangeListener(FragmentCategory.this);

    /**
     * Stores the id under "category_id", which onViewCreated reads back; a fragment built without
     * this method has no arguments to read.
     */
    public static FragmentCategory instantiate(int id) {
        final FragmentCategory f = new FragmentCategory();
        final Bundle args = new Bundle();
        args.putInt("category_id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.vHeaderToggle:

            // Hands the menu icon to the activity's observers; nothing is sent while either the
            // activity or the icon is null, for example before onViewCreated has bound the icon.
            if (getBaseActivity() != null && menuIcon != null)
                getBaseActivity().mObservable.notifyObservers(menuIcon);

            break;

        case R.id.vHeaderFilter:

            startActivity(SearchActivity.class);

            break;

        default:
            break;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = (ViewPager) view.findViewById(R.id.vCategoryPager);

        toggleView = (PagerSlidingTabStrip) view.findViewById(R.id.viewPageIndicator);
        tabStrip = view.findViewById(R.id.vHeaderToggle);
        emptyView = view.findViewById(R.id.vEmpty);

        // Requires the arguments set by instantiate.
        category_id = getArguments().getInt("category_id");

        // The id only selects the header title; an id not listed here leaves the inherited
        // titleText unchanged.
        switch (category_id) {
        case 12:

            titleText.setText(R.string.header_movie);

            break;
        case 14:

            titleText.setText(R.string.header_tv);

            break;
        case 15:

            titleText.setText(R.string.header_vari);

            break;
        case 20:

            titleText.setText(R.string.header_audio);

            break;
        case 22:

            titleText.setText(R.string.header_avid);

            break;
        case 24:

            titleText.setText(R.string.header_book);

            break;
        case 27:

            titleText.setText(R.string.header_doc);

            break;

        default:
            break;
        }

        menuIcon = (RotateImageView) view.findViewById(R.id.vHeaderToggleImage);

        // 添加搜索事件
        view.findViewById(R.id.vHeaderFilter).setOnClickListener(this);

        // 添加弹出页面菜单
        bindMenuToggle(view);

        // Listeners and the search task come last, after every field above is set, so from here on
        // the static accessors return bound views and the id.
        toggleView.setOnPageChangeListener(pageChangeListener);
        new CategorySearchTask(FragmentCategory.this).execute();
    }

    public static void showPages(FragmentCategory category, JSONArray array) {
        // Replaces the pager's adapter with one built from the array; using the child fragment
        // manager nests the page fragments under this fragment. Must run after onViewCreated,
        // because pager is null before it.
        category.pager.setAdapter(new CategoryPagerAdapter(category, category.getChildFragmentManager(), array));
    }

    /**
     * 绑定处理弹出页面的事件
     * 
     * @param view
     */
    public final void bindMenuToggle(View view) {
        view.findViewById(R.id.vHeaderMenuToggle).setOnClickListener(new CategoryToggleListener(FragmentCategory.this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_category, container, false);
    }

    /**
     * Returns toggleView, the PagerSlidingTabStrip, while getToggleView returns the header toggle
     * view.
     */
    public static PagerSlidingTabStrip getTabStrip(FragmentCategory category) {
        return category.toggleView;
    }

    public static RotateImageView getMenuIcon(FragmentCategory category) {
        return category.menuIcon;
    }

    public static ViewPager getPager(FragmentCategory category) {
        return category.pager;
    }

    public static View getToggleView(FragmentCategory category) {
        return category.tabStrip;
    }

    public static View getEmptyView(FragmentCategory fragmentCategory) {
        return fragmentCategory.emptyView;
    }

    public static void setKindFilter(FragmentCategory fragmentCategory, String kind_value) {
        fragmentCategory.kindFilter = kind_value;
    }

    /** 获取所选择的筛选值 */
    public static String getKindFilter(FragmentCategory fragmentCategory) {
        return fragmentCategory.kindFilter;
    }

    public static int getCategoryId(FragmentCategory fragmentCategory) {
        return fragmentCategory.category_id;
    }

}
