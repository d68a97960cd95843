/*
 * Keeps bitmaps under string keys at two levels: an in-memory LRU and a disk LRU in a folder named
 * after the cache. Writes go to both levels; reads name the level, and a disk hit is not copied
 * back into memory. The disk cache opens on first use and reopens on later calls if opening
 * failed. Callers share one instance per name through findOrCreateCache.
 */
package com.tordevia.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;

import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.IOUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.BitmapLruCache;

/**
 * Bitmaps kept in memory (an LRU weighed by bytes) and on disk (PNG files in the app's cache
 * folder). One cache per name, shared by every activity that asks for it.
 */
public class ImageCache {

	/**
	 * 10 MiB, that is 10,485,760 bytes, as the disk cache's size limit.
	 */
	private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;
	/**
	 * Caches by name, read and filled only under the class lock of findOrCreateCache.
	 */
	private static final Map<String, ImageCache> sCaches = new HashMap<String, ImageCache>();

	private final BitmapLruCache mMemoryCache;
	private final File mDiskCacheDir;
	private DiskLruCache mDiskCache;

	public ImageCache(Context context, String uniqueName) {
		// An eighth of the heap for the memory cache.
		mMemoryCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));
		mDiskCacheDir = new File(context.getCacheDir(), uniqueName);
	}

	/**
	 * The same name always returns the same instance. The application context is used so a cache
	 * kept in the static map does not hold the activity.
	 */
	public static synchronized ImageCache findOrCreateCache(FragmentActivity activity, String uniqueName) {
		ImageCache cache = sCaches.get(uniqueName);
		if (cache == null) {
			cache = new ImageCache(activity.getApplicationContext(), uniqueName);
			sCaches.put(uniqueName, cache);
		}
		return cache;
	}

	/**
	 * Bytes a bitmap's pixels take: a 100x50 ARGB_8888 bitmap has 400 row bytes, so 400 * 50 =
	 * 20,000.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/** Disk cache keys may hold only [a-z0-9_-]: the key's hash names the file. */
	private static String diskKey(String key) {
		// The key "a" has hash code 97, so it becomes "61_1". A negative hash prints as eight hex
		// digits, so the result stays in [0-9a-f_].
		return Integer.toHexString(key.hashCode()) + "_" + key.length();
	}

	/**
	 * Opens lazily under the instance lock so only one open happens. If opening throws, the result
	 * stays null and the next call tries again. Callers treat null as "no disk level".
	 */
	private synchronized DiskLruCache diskCache() {
		if (mDiskCache == null) {
			try {
				mDiskCache = DiskLruCache.open(mDiskCacheDir, 1, 1, DISK_CACHE_SIZE);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return mDiskCache;
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		mMemoryCache.put(key, bitmap);
		DiskLruCache disk = diskCache();
		if (disk == null) {
			return;
		}
		OutputStream out = null;
		try {
			// edit may give null, for example while the entry is already being edited; then only
			// the memory copy is stored.
			DiskLruCache.Editor editor = disk.edit(diskKey(key));
			if (editor != null) {
				out = editor.newOutputStream(0);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				// Closed before commit so all PNG bytes are written first. The finally block's
				// second close handles an exception thrown earlier.
				out.close();
				editor.commit();
			}
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			IOUtils.closeSilently(out);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public Bitmap getBitmapFromDiskCache(String key) {
		DiskLruCache disk = diskCache();
		if (disk == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = disk.get(diskKey(key), 0);
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Logger.e(e);
			return null;
		} finally {
			IOUtils.closeSilently(in);
		}
	}

	public void clearMemoryCache() {
		mMemoryCache.evictAll();
	}
}
