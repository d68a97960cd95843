/*
 * Loads a bitmap in the background for one ImageView, first from the worker's disk cache and then
 * through processBitmap, stores the result in the cache, and sets it on the view on the UI thread.
 * The view is held weakly and counts as attached only while ImageWorker.getBitmapWorkerTask still
 * maps it to this task, so a view reused for another request never receives this result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import android.os.AsyncTask;
import com.tordevia.core.utils.image.ImageWorker;

import java.lang.ref.WeakReference;

public final class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap>
{
    public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView)
    {
        this.imageWorker = imageWorker;
        this.imageViewReference = new WeakReference<ImageView>(imageView);
    }

    protected final Bitmap doInBackground(Object[] params)
    {
        Bitmap bitmap = null;
        // The request object is kept so getData can report which request this task serves; its
        // String.valueOf form is the cache key.
        this.data = params[0];
        String key = String.valueOf(this.data);
        if ((this.imageWorker.mImageCache != null) && (!isCancelled()) && (getAttachedImageView() != null) && (!ImageWorker.isExitingEarly(this.imageWorker)))
            bitmap = this.imageWorker.mImageCache.getBitmapFromDiskCache(key);
        // Processing runs only on a disk miss and repeats the cancellation, attachment and
        // early-exit checks, because the disk read may have taken a while.
        if ((bitmap == null) && (!isCancelled()) && (getAttachedImageView() != null) && (!ImageWorker.isExitingEarly(this.imageWorker)))
            bitmap = this.imageWorker.processBitmap(params[0]);
        // A produced bitmap is cached even if the task was cancelled meanwhile, so a later request
        // for the same key can reuse it.
        if ((bitmap != null) && (this.imageWorker.mImageCache != null))
            this.imageWorker.mImageCache.addBitmapToCache(key, bitmap);
        return bitmap;
    }

    protected final void onPostExecute(Bitmap bitmap)
    {
        if ((isCancelled()) || (ImageWorker.isExitingEarly(this.imageWorker)))
            bitmap = null;
        ImageView imageView = getAttachedImageView();
        if ((bitmap != null) && (imageView != null))
            ImageWorker.setImageBitmap(this.imageWorker, imageView, bitmap);
    }

    public static Object getData(BitmapWorkerTask task)
    {
        return task.data;
    }

    // Returns the view only while it is still bound to this task.
    private ImageView getAttachedImageView()
    {
        ImageView imageView = this.imageViewReference.get();
        return this != ImageWorker.getBitmapWorkerTask(imageView) ? null : imageView;
    }

    private final WeakReference<ImageView> imageViewReference;
    private ImageWorker imageWorker;
    private Object data;
}
