/*
 * Lists the video sites from a string array and adds one more row for the Douban top 250. Tapping
 * a site opens its page in VideoWebActivity, and tapping the last row opens the top-250 list.
 */
package com.tordevia.player.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.player.R;
import com.tordevia.player.ui.find.top.DoubanTop250Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FindToggleListener;

/**
 * The discover page: the video sites of R.array.video_sites ("name|url"), each opening its page,
 * and the Douban top 250 list last.
 */
public class FragmentFind extends FragmentBase implements AdapterView.OnItemClickListener {

	/**
	 * Holds each site's split "name|url" pair in the same order as the list rows, so a row's
	 * position indexes it directly.
	 */
	private final List<String[]> mSites = new ArrayList<String[]>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_find, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleText.setText(R.string.menu_find);
		titleLeft.setOnClickListener(new FindToggleListener(this));
		List<String> names = new ArrayList<String>();
		for (String site : getResources().getStringArray(R.array.video_sites)) {
			mSites.add(site.split("\\|"));
			names.add(site.split("\\|")[0]);
		}
		// Added after all the sites, so its position equals mSites.size(). With three sites, rows
		// 0 to 2 are sites and row 3 is the Douban list.
		names.add(getString(R.string.douban_top_title));
		ListView list = (ListView) view.findViewById(android.R.id.list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == mSites.size()) {
			startActivity(DoubanTop250Activity.class);
			return;
		}
		Intent intent = new Intent(getActivity(), VideoWebActivity.class);
		intent.putExtra("name", mSites.get(position)[0]);
		intent.putExtra("url", mSites.get(position)[1]);
		// parse true turns on playing video links in the opened page.
		intent.putExtra("parse", true);
		startActivity(intent);
	}
}
