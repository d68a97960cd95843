/*
 * Keeps bitmaps in memory in least-recently-used order, with capacity measured by each bitmap's
 * ImageCache.getBitmapSize rather than by entry count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.tordevia.core.utils.image.ImageCache;

public final class BitmapLruCache extends LruCache<Object, Bitmap>
{
    public BitmapLruCache(int maxSize)
    {
        super(maxSize);
    }

    protected final int sizeOf(Object key, Bitmap bitmap)
    {
        return ImageCache.getBitmapSize(bitmap);
    }
}
