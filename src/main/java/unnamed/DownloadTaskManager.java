/*
 * Runs download tasks on a fixed pool of six threads and keeps each task's Future under its URL so
 * it can be cancelled later. submit queues work, onDownloadCompleted and cancel look tasks up by
 * URL, and shutdown clears the map and stops the pool for good; the stopped flag keeps isRunning
 * false afterwards.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadTaskManager {
    public DownloadTaskManager() {
        this.stopped = false;
        this.futures = new HashMap<String, Future<Runnable>>(6);
        // Core and maximum size are both 6 and the queue is unbounded, so tasks beyond six wait in
        // the queue rather than adding threads.
        this.threadPoolExecutor = new ThreadPoolExecutor(6, 6, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
    }
	
	static {
        threadFactory = new DownloadThreadFactory();
    }
	
	private static final ThreadFactory threadFactory;
	
	public final void submit(Runnable r, String url) {
        synchronized (this) {
            // A second task for the same URL replaces the stored Future; the earlier task keeps
            // running but can no longer be cancelled by URL.
            this.futures.put(url, this.threadPoolExecutor.submit(r, r));
        }
    }
	public final void onDownloadCompleted(String url) {
        if (this.futures.containsKey(url)) {
            this.futures.remove(url);
        }
    }
	public final boolean cancel(String url) {
        if (this.futures.containsKey(url)) {
            // cancel(true) interrupts the task if it has started; false comes back when the task
            // already finished or was cancelled.
            return this.futures.get(url).cancel(true);
        }
        return false;
    }
	public final boolean isRunning() {
        synchronized (this) {
            return !this.stopped && this.threadPoolExecutor.getActiveCount() > 0;
        }
    }
	public final void shutdown() {
        synchronized (this) {
            if (!this.stopped) {
                this.futures.clear();
                // shutdownNow interrupts running tasks and drops queued ones; a second shutdown
                // does nothing.
                this.threadPoolExecutor.shutdownNow();
                this.stopped = true;
            }
        }
    }
	
	private ThreadPoolExecutor threadPoolExecutor;
    private HashMap<String, Future<Runnable>> futures;
    private boolean stopped;
}
