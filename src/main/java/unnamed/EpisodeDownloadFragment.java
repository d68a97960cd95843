/*
 * Episode picker for downloads. It reuses the episode list so that each tap toggles an episode's
 * checked flag, the title bar selects or clears all, and the count button starts an
 * EnqueueDownloadTask for the checked episodes. It starts DownloaderService in onCreate and binds
 * to it between onStart and onStop. EpisodeServiceConnection fills downloaderService and
 * serviceBound, which the enqueue path requires. The checked flags live on the POEpisode objects
 * in mObjects, so the count label is recomputed from them after every change.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.core.vdownloader.service.DownloaderService;
import com.tordevia.player.ui.detail.FragmentEpisode;
import com.tordevia.player.R;
import com.tordevia.player.po.POEpisode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择下载剧集页面
 * 
 */
public final class EpisodeDownloadFragment extends FragmentEpisode {

	private TextView selectedCountView;
	private TextView closeButton;

	/**
	 * Set and cleared by EpisodeServiceConnection; package-visible so that class and
	 * EnqueueDownloadTask can reach it.
	 */
	DownloaderService downloaderService;
	boolean serviceBound = false;
	/**
	 * True only when bindService accepted the request, so onStop unbinds only a binding that was
	 * actually made.
	 */
	private boolean serviceBinding = false;
	/**
	 * One connection instance per fragment, so unbindService receives the same object that
	 * bindService was given.
	 */
	private ServiceConnection serviceConnection = new EpisodeServiceConnection(
			this);

	public EpisodeDownloadFragment() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_episode, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		selectedCountView = (TextView) view
				.findViewById(R.id.episode_selected_count);
		closeButton = (TextView) view.findViewById(R.id.episode_select_close);

		titleLeft.setOnClickListener(this);
		selectedCountView.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		titleLeft.setImageResource(R.drawable.select_download_close);
		titleText.setText(R.string.download_dlg_title_down);
		
		titleRight.setImageResource(R.drawable.button_episodes_all_seleted);
		titleRight.setOnClickListener(this);
		
		// Shows the starting count, which is nonzero when episodes arrive already checked.
		getSavedPage();
	}

	/**
	 * 显示已选择的剧集数量
	 */
	private void getSavedPage() {
		// Counts the checked episodes in mObjects. Zero uses its own message string; any other
		// count is formatted into the select text, so three checked episodes give that text with
		// 3.
		int selected = 0;
		for (POEpisode episode : mObjects) {
			if (episode.checked) {
				selected++;
			}
		}
		if (selected == 0) {
			selectedCountView
					.setText(getString(R.string.download_text_select_0));
		} else {
			selectedCountView.setText(getString(R.string.download_text_select,
					selected));
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.episode_select_close:
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRight:
			//点击全选 
			if(mObjects!=null){
				// selected becomes true if at least one episode is unchecked. A partial or empty
				// selection therefore selects all, and only a fully checked list is cleared.
				boolean selected = false;
				for (POEpisode episode : mObjects) {
					if(!episode.checked){
						selected = true;
						break;
					}
				}
				//设置全选或清空全选
				for (POEpisode episode : mObjects) {
					episode.checked = selected;
				}
				// Redraws the rows so their checked backgrounds change, then refreshes the count
				// label.
				notifyDataSetChanged();
				getSavedPage();
			}
			break;
		case R.id.episode_selected_count:
			ArrayList<POEpisode> selectedEpisodes = new ArrayList<POEpisode>();
			for (POEpisode episode : mObjects) {
				if (episode.checked) {
					selectedEpisodes.add(episode);
				}
			}
			// With nothing checked, only a toast is shown. If the fragment is detached or the
			// service is not yet bound, the click is ignored silently.
			if (selectedEpisodes.size() == 0) {
				ToastUtils.showToast("请选择要下载的剧集");
				break;
			} else if (isAdded() && serviceBound && downloaderService != null) {
				EnqueueDownloadTask task = new EnqueueDownloadTask(this,
						selectedEpisodes);
				task.execute();
				hideProgress();
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Stores the movie in the arguments bundle under the key "movie", and the framework keeps that
	 * bundle when it recreates the fragment.
	 */
	public static EpisodeDownloadFragment newInstance(Serializable movie) {
		EpisodeDownloadFragment downloadFragment = new EpisodeDownloadFragment();
		// 把参数带到动态添加中
		Bundle bundle = new Bundle();
		bundle.putSerializable("movie", movie);
		downloadFragment.setArguments(bundle);
		return downloadFragment;
	}

	/**
	 * 重写适配器内的一个视图显示，返回一个视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FragmentEpisode.ViewHolder holder;
		// A new row inflates the download item layout and keeps its holder as the view tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_episode_download, null);

			holder = new FragmentEpisode.ViewHolder(convertView);
			convertView.setTag(holder);

			if (mOneItem) {
				holder.title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
		} else {
			holder = (FragmentEpisode.ViewHolder) convertView.getTag();
		}

		POEpisode episode = getItem(position);
		// catalog_id 为 14 时显示影片名称
		if (mMovie.catalog_id == 14) {
			holder.title.setText(mMovie.cname);
		} else { // 否则显示小标题
			holder.title.setText(episode.title);
		}

		// 处理单级结构的情况
		if (mOneItem && mImageFetcher != null) {
			// The icon is hidden when the episode has no image, but loadImage is still called with
			// the placeholder drawable.
			if (StringUtils.isEmpty(episode.getImage())) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
			}
			mImageFetcher.loadImage(episode.getImage(), holder.icon,
					R.drawable.ic_item_mini_bg);
		}
		// Checked rows get the second background so the selection is visible.
		if (episode.checked) {
			holder.title.setBackgroundResource(R.drawable.ic_item_episodes_2);
		} else {
			holder.title.setBackgroundResource(R.drawable.ic_item_episodes);
		}
		return convertView;
	}

	/**
	 * 切换剧集的选中状态
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		POEpisode episode = getItem(position);
		// Flips only this episode, then refreshes the list and the count label.
		episode.checked = !episode.checked;
		notifyDataSetChanged();
		getSavedPage();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Start the Downloader service
		Intent intent = new Intent(getActivity(), DownloaderService.class);
		// Starting the service as well as binding to it keeps it from being tied only to this
		// binding; a service that is only bound stops when its last client unbinds.
		getActivity().startService(intent);
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (isAdded()) {
			Intent intent = new Intent(getActivity(), DownloaderService.class);
			// bindService only reports whether the request was accepted; the connection callback
			// comes later, so serviceBound can still be false right after this.
			serviceBinding = getActivity().bindService(intent,
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Unbind from the service
		if (serviceBinding) {
			// A removed fragment is no longer added here but still has its activity, which
			// unbinds it.
			if (getActivity() != null) {
				getActivity().unbindService(serviceConnection);
			}
			serviceBinding = false;
		}
	}
}
