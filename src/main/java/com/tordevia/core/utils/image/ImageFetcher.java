package com.tordevia.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.github.kevinsawicki.http.HttpRequest;
import com.tordevia.core.log.Logger;

/**
 * An ImageWorker whose data is an image URL, fetched over HTTP, or a local file path.
 */
public class ImageFetcher extends ImageWorker {

	private static final int TIMEOUT = 15000;

	public ImageFetcher(FragmentActivity activity) {
		super(activity);
	}

	public void loadLocalImage(String path, ImageView imageView) {
		loadImage(path, imageView);
	}

	/** The image at the URL, from the caches or the network; blocks, so call it off the UI thread. */
	public Bitmap getImage(String url) {
		Bitmap bitmap = null;
		if (mImageCache != null) {
			bitmap = mImageCache.getBitmapFromMemCache(url);
			if (bitmap == null) {
				bitmap = mImageCache.getBitmapFromDiskCache(url);
			}
		}
		if (bitmap == null) {
			bitmap = processBitmap(url);
			if (bitmap != null && mImageCache != null) {
				mImageCache.addBitmapToCache(url, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public Bitmap processBitmap(Object data) {
		String source = String.valueOf(data);
		try {
			if (source.startsWith("http://") || source.startsWith("https://")) {
				byte[] bytes = HttpRequest.get(source).connectTimeout(TIMEOUT).readTimeout(TIMEOUT).bytes();
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			return BitmapFactory.decodeFile(source);
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
	}
}
