/*
 * Stand-in for the Vitamio library's video player (see io.vov.vitamio.Vitamio). It decodes and
 * draws nothing: it opens the source (a local file must exist, an http URL must answer), reads
 * the duration where a header gives it (an MP4's mvhd box, the sum of an HLS playlist's #EXTINF,
 * from a master playlist's first variant) and the size (an MP4's tkhd box), then plays by the
 * clock: position, pause, seek and completion, and the lines of an SRT subtitle file as their
 * times come.
 */
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnHWRenderFailedListener {
		void onFailed();
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnTimedTextListener {
		void onTimedText(String text);

		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Uri mUri;
	private Map<String, String> mHeaders;
	private long mDuration;
	private int mWidth, mHeight;
	private long mPosition;
	private long mStartedAt = -1;
	private boolean mPrepared;
	private final List<long[]> mCueTimes = new ArrayList<long[]>();
	private final List<String> mCueTexts = new ArrayList<String>();
	private int mShownCue = -1;
	private OnPreparedListener mOnPrepared;
	private OnCompletionListener mOnCompletion;
	private OnErrorListener mOnError;
	private OnInfoListener mOnInfo;
	private OnBufferingUpdateListener mOnBuffering;
	private OnVideoSizeChangedListener mOnVideoSize;
	private OnTimedTextListener mOnTimedText;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	public MediaPlayer(Context context, boolean preferHWDecoder) {
	}

	public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
		mUri = uri;
		mHeaders = headers;
	}

	/** The stand-in draws nothing, so any surface will do. */
	public void setDisplay(SurfaceHolder holder) {
	}

	/** Opens the source off the main thread; the prepared or error listener then gets the result. */
	public void prepareAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] head = open(mUri);
					final long duration = readDuration(head);
					final int[] size = mp4Size(head);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mDuration = duration;
							mWidth = size[0];
							mHeight = size[1];
							mPrepared = true;
							if (mOnBuffering != null) {
								mOnBuffering.onBufferingUpdate(MediaPlayer.this, 100);
							}
							if (mOnVideoSize != null) {
								mOnVideoSize.onVideoSizeChanged(MediaPlayer.this, mWidth, mHeight);
							}
							if (mOnPrepared != null) {
								mOnPrepared.onPrepared(MediaPlayer.this);
							}
						}
					});
				} catch (final Exception e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mOnError != null) {
								mOnError.onError(MediaPlayer.this, 1, 0);
							}
						}
					});
				}
			}
		}, "MediaPlayer prepare").start();
	}

	private long readDuration(byte[] head) throws IOException {
		String text = new String(head, 0, Math.min(head.length, 7), StandardCharsets.ISO_8859_1);
		if (!text.startsWith("#EXTM3U")) {
			return mp4Duration(head);
		}
		String playlist = new String(head, StandardCharsets.UTF_8);
		// a master playlist: its first variant is played
		Matcher variant = Pattern.compile("#EXT-X-STREAM-INF.*\\R\\s*([^#\\s]\\S*)").matcher(playlist);
		if (variant.find()) {
			playlist = new String(open(Uri.parse(URI.create(mUri.toString()).resolve(variant.group(1)).toString())),
					StandardCharsets.UTF_8);
		}
		return playlistDuration(playlist);
	}

	/** The first bytes of the source, from its file or over HTTP. */
	private byte[] open(Uri uri) throws IOException {
		String scheme = uri.getScheme();
		byte[] head;
		long started = System.currentTimeMillis();
		if (scheme == null || "file".equals(scheme)) {
			File file = new File(uri.getPath());
			if (!file.isFile()) {
				throw new IOException("no file " + file);
			}
			head = read(new FileInputStream(file));
		} else {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
			if (mHeaders != null) {
				for (Map.Entry<String, String> header : mHeaders.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			head = read(connection.getInputStream());
			final int kbPerSec = (int) (head.length / Math.max(1, System.currentTimeMillis() - started));
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mOnInfo != null) {
						mOnInfo.onInfo(MediaPlayer.this, MEDIA_INFO_DOWNLOAD_RATE_CHANGED, kbPerSec);
					}
				}
			});
		}
		return head;
	}

	/** At most the first megabyte: the headers are there. */
	static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; out.size() < (1 << 20) && (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The sum of the playlist's segment lengths, in ms. */
	static long playlistDuration(String playlist) {
		double seconds = 0;
		Matcher m = Pattern.compile("#EXTINF:([0-9.]+)").matcher(playlist);
		while (m.find()) {
			seconds += Double.parseDouble(m.group(1));
		}
		return (long) (seconds * 1000);
	}

	/** The duration in the MP4's mvhd box, in ms; 0 when there is none. */
	static long mp4Duration(byte[] data) {
		for (int i = 4; i + 24 < data.length; i++) {
			if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
				int version = data[i + 4];
				long timescale = version == 1 ? uint(data, i + 24) : uint(data, i + 16);
				long duration = version == 1 ? (uint(data, i + 28) << 32 | uint(data, i + 32)) : uint(data, i + 20);
				return timescale == 0 ? 0 : duration * 1000 / timescale;
			}
		}
		return 0;
	}

	/** The width and height in the MP4's first tkhd box that gives a size; 0 and 0 when none does. */
	static int[] mp4Size(byte[] data) {
		for (int i = 4; i + 8 < data.length; i++) {
			if (data[i] == 't' && data[i + 1] == 'k' && data[i + 2] == 'h' && data[i + 3] == 'd') {
				int at = i + (data[i + 4] == 1 ? 92 : 80);
				if (at + 8 <= data.length && uint(data, at) > 0) {
					return new int[] { (int) (uint(data, at) >> 16), (int) (uint(data, at + 4) >> 16) };
				}
			}
		}
		return new int[2];
	}

	private static long uint(byte[] d, int at) {
		return ((d[at] & 0xffL) << 24) | ((d[at + 1] & 0xffL) << 16) | ((d[at + 2] & 0xffL) << 8) | (d[at + 3] & 0xffL);
	}

	/** Reads an SRT file: its cues are shown as playback reaches them. */
	public void addTimedTextSource(String path) {
		try {
			String srt = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile(
					"(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*\\R(.*?)(?:\\R\\s*\\R|\\s*$)",
					Pattern.DOTALL).matcher(srt);
			while (m.find()) {
				mCueTimes.add(new long[] { millis(m, 1), millis(m, 5) });
				mCueTexts.add(m.group(9).trim());
			}
		} catch (IOException e) {
			// no subtitles then
		}
	}

	private static long millis(Matcher m, int group) {
		return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
				+ Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
	}

	public void setTimedTextShown(boolean shown) {
	}

	public void start() {
		if (mPrepared && mStartedAt < 0) {
			if (mPosition >= mDuration) {
				mPosition = 0;
			}
			mStartedAt = SystemClock.uptimeMillis();
			tick();
		}
	}

	public void pause() {
		if (mStartedAt >= 0) {
			mPosition = getCurrentPosition();
			mStartedAt = -1;
			mHandler.removeCallbacks(mTick);
		}
	}

	public boolean isPlaying() {
		return mStartedAt >= 0;
	}

	public long getDuration() {
		return mDuration;
	}

	public long getCurrentPosition() {
		long position = mStartedAt < 0 ? mPosition : mPosition + SystemClock.uptimeMillis() - mStartedAt;
		return Math.min(position, mDuration);
	}

	public void seekTo(long msec) {
		boolean playing = isPlaying();
		pause();
		mPosition = Math.max(0, Math.min(msec, mDuration));
		if (playing) {
			start();
		}
	}

	public int getVideoWidth() {
		return mPrepared ? mWidth : 0;
	}

	public int getVideoHeight() {
		return mPrepared ? mHeight : 0;
	}

	/** The current picture: blank, since the stand-in draws nothing; none when the source gives no size. */
	public Bitmap getCurrentFrame() {
		return mPrepared && mWidth > 0 && mHeight > 0 ? Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565) : null;
	}

	public void release() {
		pause();
		mPrepared = false;
	}

	/** Shows the subtitle due now and ends playback at the duration. */
	private void tick() {
		long position = getCurrentPosition();
		int cue = -1;
		for (int i = 0; i < mCueTimes.size(); i++) {
			if (position >= mCueTimes.get(i)[0] && position < mCueTimes.get(i)[1]) {
				cue = i;
			}
		}
		if (cue != mShownCue && mOnTimedText != null) {
			mOnTimedText.onTimedText(cue < 0 ? "" : mCueTexts.get(cue));
		}
		mShownCue = cue;
		if (position >= mDuration) {
			mPosition = mDuration;
			mStartedAt = -1;
			if (mOnCompletion != null) {
				mOnCompletion.onCompletion(this);
			}
		} else {
			mHandler.postDelayed(mTick, Math.min(200, mDuration - position));
		}
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPrepared = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletion = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		mOnError = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		mOnInfo = l;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		mOnBuffering = l;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		mOnVideoSize = l;
	}

	public void setOnTimedTextListener(OnTimedTextListener l) {
		mOnTimedText = l;
	}

	/** The stand-in renders nothing, so hardware rendering never fails. */
	public void setOnHWRenderFailedListener(OnHWRenderFailedListener l) {
	}
}
