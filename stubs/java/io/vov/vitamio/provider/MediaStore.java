/*
 * Stand-in for the Vitamio library's media store (see io.vov.vitamio.Vitamio): the URIs and
 * columns of its videos, which MediaProvider keeps.
 */
package io.vov.vitamio.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public final class MediaStore {

	public static final String AUTHORITY = "com.tordevia.player.vitamio.media";

	public static final class Video {

		public static final class Media {
			public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos/media");
		}

		public static final class Thumbnails {

			/** The path of the video's thumbnail: null, since the stand-in makes none. */
			public static String getThumbnailPath(Context context, ContentResolver resolver, long id) {
				return null;
			}
		}
	}
}
