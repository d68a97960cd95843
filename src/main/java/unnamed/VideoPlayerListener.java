/*
 * Receives playback events from PlayerService and turns them into work for the video activity.
 * Most events only post a code to the activity's handler (VideoActivityHandler), subtitle events
 * go to the subtitle handler, and a successful open also records a history row in the database.
 * Completion either restarts the video from the start or ends playback through the activity's
 * remaining-plays count.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.MediaUtils;
import com.tordevia.player.po.POPlayerHistory;
import com.tordevia.player.ui.player.PlayerService;
import com.tordevia.player.ui.player.VideoActivity;

import io.vov.vitamio.utils.Log;

/**
 * 视频播放器监听
 * 
 * @ClassName: VideoPlayerListener
 */
public final class VideoPlayerListener implements PlayerService.VPlayerListener {
	private VideoActivity activity;
	
	public VideoPlayerListener(VideoActivity video){
		this.activity = video;
	}
	
	@Override
	public void onHWRenderFailed() {
	     // Only below Honeycomb with hardware decoding on; message 4 is posted at once and again
	     // 200 ms later, so the surface reset runs twice.
	     if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && VideoActivity.isHwDecodeEnabled(activity)){
	          VideoActivity.getHandler(activity).sendEmptyMessage(4);
	          VideoActivity.getHandler(activity).sendEmptyMessageDelayed(4, 200);
	     }
	}
		
	@Override
	public void onSubChanged(String text) {
		// Text subtitles go as message 0 under "sub_text", the key SubtitleHandler reads.
		Message message = new Message();
		Bundle data = new Bundle();	
		data.putString("sub_text", text);	
		message.setData(data);	
		message.what = 0;
		VideoActivity.getSubtitleHandler(activity).sendMessage(message);
	}
		
	@Override
	public void onSubChanged(byte[] pixels, int width, int height) {
		// Bitmap subtitles go as message 1, with pixels and size under the keys SubtitleHandler
		// reads.
		Message message = new Message();
		Bundle data = new Bundle();	
		data.putByteArray("sub_pixels", pixels);	
		data.putInt("sub_width", width);	
		data.putInt("sub_height", height);
		message.setData(data);	
		message.what = 1;
		VideoActivity.getSubtitleHandler(activity).sendMessage(message);
	}
		
	@Override
	public void onOpenStart() {
		VideoActivity.getHandler(activity).sendEmptyMessage(1);
	}
		
	@Override
	public void onOpenSuccess() {
		VideoActivity.getHandler(activity).sendEmptyMessage(2);

		// The history row is found by movie id when that is positive and by URL otherwise; every
		// field is then overwritten from the activity and written back.
		DbHelper<POPlayerHistory> dbHelper = new DbHelper<POPlayerHistory>();
		POPlayerHistory param = null;
		if (VideoActivity.getMovieId(activity) > 0) {
			param = dbHelper.query(POPlayerHistory.class, "movieId", VideoActivity.getMovieId(activity));
		} else {
			param = dbHelper.query(POPlayerHistory.class, "url", VideoActivity.getUrl(activity));
		}
		if (param == null) {
			param = new POPlayerHistory();
		}
		param.ext1 = VideoActivity.getExt1(activity);
		param.updatetime = System.currentTimeMillis();
		param.movieId = VideoActivity.getMovieId(activity);
		param.episode = VideoActivity.getEpisode(activity);
		param.url = VideoActivity.getUrl(activity);
		param.title = VideoActivity.getTitle(activity);

		// A positive _id means the row came from the query, so it is updated; otherwise a new row
		// is created.
		if (param._id > 0) {
			dbHelper.update(param);
		} else {
			dbHelper.create(param);
		}
	}
		
	@Override
	public void onOpenFailed() {
		VideoActivity.getHandler(activity).sendEmptyMessage(3);
		Logger.onEvent(activity.getApplicationContext(), "click_video", "faild");
	}
		
	@Override
	public void onBufferStart() {
		VideoActivity.getHandler(activity).sendEmptyMessage(11);
		// Message 11 starts the buffering poll, and the player is stopped until buffering
		// completes.
		activity.stopPlayer();
	}
		
	@Override
	public void onBufferComplete() {
		Log.i("VideoActivity#onBufferComplete " + (VideoActivity.getPlayer(activity) != null && VideoActivity.getPlayer(activity).needResume()));
		VideoActivity.getHandler(activity).sendEmptyMessage(13);
		// Message 13 ends the poll; the player is restarted here only when it does not report
		// needing a resume.
		if (VideoActivity.getPlayer(activity) != null && !VideoActivity.getPlayer(activity).needResume()) activity.startPlayer();
	}
		
	@Override
	public void onPlaybackComplete() {
		VideoActivity.handleCompletion(activity);
		// A count of zero loops without limit. Otherwise the count drops by one and playback ends
		// when it was 1 or less: 2 becomes 1 and the video restarts, then 1 becomes 0 and error -1
		// is reported.
		if (VideoActivity.getRemainingPlays(activity) != 0){
			int remaining = VideoActivity.getRemainingPlays(activity);
			VideoActivity.setRemainingPlays(activity, remaining - 1);
			if (remaining <= 1){
				VideoActivity.reportError(activity, -1);
				return;
			}
		}
		// Looping starts the player and seeks back to position 0.
		VideoActivity.getPlayer(activity).start();
		VideoActivity.getPlayer(activity).seekTo(0.0F);
	}
		
	@Override
	public void onCloseStart() {
		VideoActivity.getHandler(activity).sendEmptyMessage(21);
	}
		
	@Override
	public void onCloseComplete() {
		VideoActivity.getHandler(activity).sendEmptyMessage(22);
	}
		
	@Override
	public void onVideoSizeChanged(int width, int height) {
		if (VideoActivity.getSurfaceView(activity) != null){
			VideoActivity.updateVideoLayout(activity);
		}
	}
		
	@Override
	public void onDownloadRateChanged(int kbPerSec) {
		// The rate is shown only for paths MediaUtils does not count as native and only when a
		// rate view exists; 256 shows as "256KB/s".
		if (!MediaUtils.isNative(VideoActivity.getVideoPath(activity).toString()) && VideoActivity.getRateView(activity) != null)
			VideoActivity.getRateView(activity).setDownloadRate(String.format("%dKB/s", kbPerSec));
	}
}
