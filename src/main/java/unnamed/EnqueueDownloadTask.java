/*
 * Resolves each selected episode to its real video URL off the UI thread and hands it to the bound
 * downloader service. The episode being resolved is reported as progress. The fragment supplies
 * the movie, the service and the progress dialog, and the task checks isAdded before using it.
 * enqueueAll keeps going after a failed episode and returns false if any one failed; onPostExecute
 * shows that as a failure toast and leaves the page open.
 */
package unnamed;

import com.tordevia.core.log.Logger;
import android.os.AsyncTask;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.core.vdownloader.utils.Crypto;
import com.tordevia.player.R;
import com.tordevia.player.po.POEpisode;
import com.tordevia.player.ui.helper.VideoHelper;

import java.util.ArrayList;

final class EnqueueDownloadTask extends AsyncTask {
	
	private EpisodeDownloadFragment fragment;
	private final ArrayList<POEpisode> episodes;

	EnqueueDownloadTask ( EpisodeDownloadFragment fragment, ArrayList<POEpisode> episodes ) {
		this.fragment = fragment;
		this.episodes = episodes;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return enqueueAll ();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Progress, toast and finish are skipped if the fragment detached while the task ran. An
		// episode that could not be queued is reported instead, and the page stays open.
		if ( fragment.isAdded() ) {
			fragment.hideProgress();
			if ( Boolean.FALSE.equals( result ) ) {
				ToastUtils.showToast( R.string.download_failed );
				return;
			}
			ToastUtils.showToast("成功加入下载队列");
			fragment.finish();
		}
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		// publishProgress is given a one-element POEpisode array, which arrives here as the
		// varargs array itself, so the cast holds.
		POEpisode[] resolving = (POEpisode[]) values;
		super.onProgressUpdate(resolving);
		if ( resolving != null && resolving.length > 0 ) {
			if ( fragment.isAdded() ) {
				fragment.showProgress(
						fragment.getString(R.string.download_dlg_enqueue_prompt),
						fragment.getString( R.string.download_dlg_enqueue_message, resolving[ 0 ].title ) );
			}
		}
	}
	
	private Boolean enqueueAll () {
		boolean queued = true;
		for ( POEpisode episode : episodes ) {
			// Episodes reached after the fragment detaches are skipped silently and do not count
			// as failures.
			if ( fragment.isAdded() ) {
				publishProgress ( new POEpisode[] { episode } );
				try {
					// Get real video URL
					String url = VideoHelper.getVideoRealUrl( fragment.getBaseActivity(), episode.uri );
					
					// Destination file
					String filename = Crypto.md5( url ) + ".mv";
					String directory = DownloaderProvider.DOWLADER_ROOT;
					
					// Download title
					String title = fragment.mMovie.cname;
					// The episode title is appended after two spaces unless it is empty or one of
					// the two generic online-play labels. For example, movie "A" with episode "Ep
					// 2" gives "A  Ep 2".
					if ( !StringUtils.isEmpty( episode.title ) && !"在线播放".equals( episode.title ) && !"在线观看".equals( episode.title ) ) {
						title += "  " + episode.title; 
					}
					 
					// Enqueue
					fragment.downloaderService.startDownload(
							title,	// Download title
							url, // Video URL
							episode.getImage(),	// Thumb uri
							filename,
							directory,
							fragment.mMovie.id, // movie id
							episode.id ); // episode id

					Logger.onEvent(fragment.getApplicationContext(), 
							"click_download", 
							String.valueOf( fragment.mMovie.catalog_id ) );
					
				} catch (Exception e) {
					Logger.e( e );
					// Later episodes are still tried; a single failure makes the whole result
					// false.
					queued = false;
				}
			}
		}
		return queued;
	}
}
