/*
 * Stand-in for the Vitamio library's metadata reader (see io.vov.vitamio.Vitamio): the duration
 * that a local file's header gives, as MediaPlayer reads it.
 */
package io.vov.vitamio;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

public class MediaMetadataRetriever {

	public static final int METADATA_KEY_DURATION = 9;

	private byte[] mHead = new byte[0];

	public void setDataSource(String path) throws Exception {
		mHead = MediaPlayer.read(new FileInputStream(new File(path)));
	}

	/** The duration in ms, as text; the stand-in knows no other key. */
	public String extractMetadata(int key) {
		if (key != METADATA_KEY_DURATION) {
			return null;
		}
		String text = new String(mHead, StandardCharsets.ISO_8859_1);
		return String.valueOf(text.startsWith("#EXTM3U") ? MediaPlayer.playlistDuration(text) : MediaPlayer.mp4Duration(mHead));
	}
}
