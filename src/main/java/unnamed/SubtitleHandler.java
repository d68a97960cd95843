/*
 * Shows subtitles on the video activity in one of two modes: message 0 carries text under
 * "sub_text", and message 1 carries raw pixels with "sub_width" and "sub_height", as
 * VideoPlayerListener posts them. The text and image views swap visibility only when the mode
 * changes, and one bitmap is reused across image messages.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordevia.core.log.Logger;
import com.tordevia.player.ui.player.VideoActivity;

import java.nio.ByteBuffer;

/**
 * 为字幕设置播放模式
 * 
 * @ClassName: SubtitleHandler
 */
public final class SubtitleHandler extends Handler {
	private Bundle data;
	private byte[] subPixels;
	private int subWidth = 0, subHeight = 0;
	private String subText;
	private Bitmap subBitmap = null;
	/**
	 * Mode of the last message; because it starts at 0, the first text subtitle changes no
	 * visibility.
	 */
	private int subMode = 0;
	private VideoActivity activity;

	public SubtitleHandler(VideoActivity video) {
		this.activity = video;
	}

	@Override
	public void handleMessage(Message msg) {
		data = msg.getData();
		switch (msg.what) {
		case 0:

			if (subMode != 0) {
				VideoActivity.getSubImageView(activity).setVisibility(View.GONE);
				VideoActivity.getSubTextView(activity).setVisibility(View.VISIBLE);
				subMode = 0;
			}

			subText = data.getString("sub_text");
			// A null text clears the view; surrounding whitespace is trimmed.
			VideoActivity.getSubTextView(activity).setText(subText == null ? "" : subText.trim());
			break;
		case 1:

			if (subMode != 1) {
				VideoActivity.getSubTextView(activity).setVisibility(View.GONE);
				VideoActivity.getSubImageView(activity).setVisibility(View.VISIBLE);
				subMode = 1;
			}

			subPixels = data.getByteArray("sub_pixels");

			// The bitmap is rebuilt only on first use or when the size changes; two 320x40
			// subtitles in a row share it.
			if (subBitmap == null || subWidth != data.getInt("sub_width") || subHeight != data.getInt("sub_height")) {

				subWidth = data.getInt("sub_width");
				subHeight = data.getInt("sub_height");

				try {
					subBitmap = Bitmap.createBitmap(subWidth, subHeight, Bitmap.Config.ARGB_8888);
				} catch (IllegalArgumentException e) {
					Logger.e(e);
					subBitmap = null;
				}
			}

			if (subPixels != null && subBitmap != null) {
				// Pixels are read as ARGB_8888 at four bytes each, so a 320x40 subtitle needs at
				// least 51200 bytes.
				subBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(subPixels));
			}

			VideoActivity.getSubImageView(activity).setImageBitmap(subBitmap);
			break;
		}
	}
}
