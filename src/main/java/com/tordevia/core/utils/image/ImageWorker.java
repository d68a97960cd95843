package com.tordevia.core.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import unnamed.BitmapWorkerTask;
import unnamed.WorkerBitmapDrawable;

/**
 * Loads images into ImageViews off the UI thread: the memory cache answers at once, else a
 * BitmapWorkerTask reads the disk cache or processBitmap, while the view shows the loading image.
 * A view that is bound again cancels its earlier task.
 */
public abstract class ImageWorker {

	public ImageCache mImageCache;
	protected Resources mResources;
	private final boolean mExitTasksEarly = false;

	protected ImageWorker(Context context) {
		mResources = context.getResources();
	}

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	public void loadImage(Object data, ImageView imageView) {
		loadImage(data, imageView, null);
	}

	public void loadImage(Object data, ImageView imageView, int loadingResId) {
		loadImage(data, imageView, BitmapFactory.decodeResource(mResources, loadingResId));
	}

	private void loadImage(Object data, ImageView imageView, Bitmap loadingBitmap) {
		if (data == null || imageView == null) {
			return;
		}
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(String.valueOf(data));
		if (bitmap != null) {
			cancelWork(imageView);
			imageView.setImageBitmap(bitmap);
		} else if (cancelPotentialWork(data, imageView)) {
			BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
			imageView.setImageDrawable(new WorkerBitmapDrawable(mResources, loadingBitmap, task));
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
		}
	}

	/** Cancels the view's task unless it already loads the same data; true when a new task is needed. */
	private static boolean cancelPotentialWork(Object data, ImageView imageView) {
		BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			if (data.equals(BitmapWorkerTask.getData(task))) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	private static void cancelWork(ImageView imageView) {
		BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			task.cancel(true);
		}
	}

	public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof WorkerBitmapDrawable) {
				return ((WorkerBitmapDrawable) drawable).getWorkerTask();
			}
		}
		return null;
	}

	public static boolean isExitingEarly(ImageWorker worker) {
		return worker.mExitTasksEarly;
	}

	public static void setImageBitmap(ImageWorker worker, ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void clearMemoryCache() {
		if (mImageCache != null) {
			mImageCache.clearMemoryCache();
		}
	}

	/** Makes the bitmap for the data; runs off the UI thread. */
	public abstract Bitmap processBitmap(Object data);
}
