package com.tordevia.player.ui.find;

import com.tordevia.core.ui.base.fragment.FragmentBase;

/**
 * The discover page: video sites and the Douban top 250.
 */
public class FragmentFind extends FragmentBase {
	// GAP:pages
}
