package com.tordevia.player.ui.detail;

import android.os.Bundle;

import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.category.FragmentHot;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's tab of related entries: the rows of a hot list, holding the entries of the
 * detail answer; a tap opens their detail.
 */
public class FragmentRelative extends FragmentHot {

	public static FragmentRelative instantiate(ArrayList<POMovie> movies) {
		FragmentRelative f = new FragmentRelative();
		Bundle args = new Bundle();
		args.putSerializable("movies", movies == null ? new ArrayList<POMovie>() : movies);
		f.setArguments(args);
		return f;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<POMovie> loadData() {
		return new ArrayList<POMovie>((ArrayList<POMovie>) getArguments().getSerializable("movies"));
	}
}
