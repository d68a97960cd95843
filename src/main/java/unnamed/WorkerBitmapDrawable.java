/*
 * A bitmap drawable that also remembers a BitmapWorkerTask, held weakly so the drawable does not
 * keep the task alive; getWorkerTask returns null once the task has been collected.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public final class WorkerBitmapDrawable extends BitmapDrawable
{
    public WorkerBitmapDrawable(Resources resources, Bitmap bitmap, BitmapWorkerTask task)
    {
        super(resources, bitmap);
        this.workerTask = new WeakReference<BitmapWorkerTask>(task);
    }

    public final BitmapWorkerTask getWorkerTask()
    {
        return this.workerTask.get();
    }

    private final WeakReference<BitmapWorkerTask> workerTask;
}
