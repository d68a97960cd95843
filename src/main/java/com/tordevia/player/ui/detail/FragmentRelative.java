package com.tordevia.player.ui.detail;

import android.support.v4.app.Fragment;

import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.player.po.POMovie;

import java.util.ArrayList;

/**
 * The detail page's tab of related entries.
 */
public class FragmentRelative extends FragmentBase {

	public static Fragment instantiate(ArrayList<POMovie> movies) {
		// GAP:detail
		return new FragmentRelative();
	}
}
