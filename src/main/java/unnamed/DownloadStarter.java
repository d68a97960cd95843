/*
 * Runs one download on a worker thread: the downloader is created lazily for the given URL and
 * file name with its info and error listeners, then started.
 */
package unnamed;

import com.tordevia.core.vdownloader.downloader.VideoDownloader;

public final class DownloadStarter implements Runnable {
    @Override
    public final void run() {
        try {
            // A downloader kept from an earlier run is reused instead of being created again.
            if (downloader == null) {
                downloader = VideoDownloader.create(url, fn, onInfoListener, onErrorListener);
            }
            downloader.start();
        } catch (Exception e) {
        	// Any failure to create or start is reported to the error listener as an IO error with
        	// extra 0, then the stack trace is printed.
        	onErrorListener.onError(VideoDownloader.ERR_IO_EXCEP, 0L);
            e.printStackTrace();
        }
    }
	
	public DownloadStarter(String url, String fn, VideoDownloader.OnInfoListener onInfoListener, VideoDownloader.OnErrorListener onErrorListener) {
        this.downloader = null;
        this.url = url;
        this.fn = fn;
        this.onInfoListener = onInfoListener;
        this.onErrorListener = onErrorListener;
    }
	
	private VideoDownloader.OnErrorListener onErrorListener;	
    private VideoDownloader.OnInfoListener onInfoListener;
    private String url;
    private String fn;
    private VideoDownloader downloader;
}
