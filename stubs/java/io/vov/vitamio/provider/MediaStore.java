/*
 * Stand-in for the Vitamio library's media store (see io.vov.vitamio.Vitamio).
 */
package io.vov.vitamio.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public final class MediaStore {

	public static final String AUTHORITY = "me.abitno.vplayer.mediaprovider";

	public static final class Video {

		public static final class Media {
			public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos/media");
		}

		public static final class Thumbnails {

			public static String getThumbnailPath(Context context, ContentResolver resolver, long id) {
				// GAP:media
				return null;
			}
		}
	}
}
