/*
 * Shows a two-tab screen of live channels: tab 0 lists TV channels, each with its own icon, and
 * tab 1 lists radio stations that all share one radio icon. FragmentTabs asks getFragment for each
 * page, which builds a FragmentLiveList carrying its tab index in its arguments. The list reads
 * that index in onViewCreated before calling refresh, so loadData picks the right string arrays.
 * Tapping a row plays the channel through VideoHelper and logs a click event. Switching tabs
 * changes the touch mode of the host HomeActivity's sliding menu, and the search button opens
 * SearchActivity.
 */
package com.tordevia.player.ui.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.player.R;
import com.tordevia.player.po.POLive;
import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.base.fragment.FragmentTabs;
import com.tordevia.player.ui.helper.VideoHelper;
import com.tordevia.player.ui.other.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveToggleListener;

public class FragmentLive extends FragmentTabs {
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_base_tabs, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleText.setText(R.string.title_activity_live);
		view.findViewById(R.id.action_search).setOnClickListener(this);
		bindMenuToggle(view);
	}

	public final void bindMenuToggle(final View view) {
		// The close button gets a LiveToggleListener that holds this fragment.
		view.findViewById(R.id.btn_close).setOnClickListener(new LiveToggleListener(this));
	}

	@Override
	public Fragment getFragment(final int position) {
		// The tab index travels in the fragment's arguments rather than a constructor, so it is
		// still there when the system recreates the fragment with the empty constructor.
		return FragmentLiveList.instantiate(position);
	}

	@Override
	public void onTabSelected(final int position) {
		super.onTabSelected(position);
		// The isAdded and isFinishing checks skip the menu change when the callback arrives while
		// the fragment is detached or the activity is closing; the cast also requires the host to
		// be a HomeActivity.
		if (isAdded()) {
			final HomeActivity activity = (HomeActivity) getActivity();
			if (activity != null && !activity.isFinishing()) {
				// Tab 0 sets touch mode 1 on the sliding menu and every other tab sets mode 2.
				switch (position) {
					case 0:
						activity.getSlidingMenu().setTouchModeAbove(1);
						break;
					default:
						activity.getSlidingMenu().setTouchModeAbove(2);
						break;
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.action_search:
				startActivity(SearchActivity.class);
				break;
			default:
				// Any other id falls through to FragmentTabs, which handles its own buttons.
				super.onClick(v);
				break;
		}
	}

	@Override
	public int getTabCount() {
		// This must match loadData, which treats index 0 as TV and every other index as radio.
		return 2;
	}

	public static class FragmentLiveList extends FragmentList<POLive> implements AdapterView.OnItemClickListener {
		/**
		 * Icons line up with the TV keys by index, so the first key gets the first icon; only tab
		 * 0 reads this ten-entry table.
		 */
		private static final int[] icons = { R.drawable.ic_live_antv, R.drawable.ic_live_atv, R.drawable.ic_live_cctv, R.drawable.ic_live_cqtv, R.drawable.ic_live_ge,
				R.drawable.ic_live_heibaixiong, R.drawable.ic_live_hntv, R.drawable.ic_live_hntv1, R.drawable.ic_live_shantou, R.drawable.ic_live_twtv, };

		private int position;

		public FragmentLiveList() {
		}

		public static FragmentLiveList instantiate(final int position) {
			final FragmentLiveList fragment = new FragmentLiveList();
			final Bundle b = new Bundle();
			b.putInt("position", position);
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			return inflater.inflate(R.layout.layout_base_list, container, false);
		}

		@Override
		public void onViewCreated(final View view, final Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			final Bundle b = getArguments();
			// The tab index must be stored before refresh below, because loadData branches on it.
			position = b.getInt("position");
			mListView.setOnItemClickListener(this);
			refresh();
		}

		@Override
		protected List<POLive> loadData() {
			final String[] names, keys;
			// The names arrays are looked up by raw resource ids, while the keys come from named
			// arrays; the names are paired with the keys by index.
			if (position == 0) {
				names = getResources().getStringArray(2131361797);
				keys = getResources().getStringArray(R.array.live_tv_keys);
			} else {
				names = getResources().getStringArray(2131361799);
				keys = getResources().getStringArray(R.array.radio_tv_keys);
			}
			final List<POLive> ret = new ArrayList<POLive>(keys.length);
			int count = 0;
			// The same count walks keys, names and, on tab 0, icons, so those arrays need at least
			// as many entries as keys.
			for (final String key : keys) {
				if (position == 0) {
					ret.add(new POLive(icons[count], names[count], key));
				} else {
					ret.add(new POLive(R.drawable.ic_live_radio, names[count], key));
				}
				count++;
			}
			return ret;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_live, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final POLive live = getItem(position);
			holder.title.setText(live.title);
			holder.icon.setImageResource(live.icon);
			return view;
		}

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			final POLive live = getItem(position);
			VideoHelper.playVideo(getBaseActivity(), live);
			// The event is logged with the channel key rather than its display name.
			Logger.onEvent(getApplicationContext(), "click_live", live.key);
		}

		public static class ViewHolder {
			public TextView title;
			public ImageView icon;

			public ViewHolder(final View view) {
				title = (TextView) view.findViewById(R.id.title);
				icon = (ImageView) view.findViewById(R.id.icon);
			}
		}
	}
}
