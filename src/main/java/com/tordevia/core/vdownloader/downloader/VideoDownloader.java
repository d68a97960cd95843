/*
 * Base for the downloaders: holds the positive info codes and negative error codes sent to the two
 * listener interfaces, and picks an implementation from the URL. Interrupting the thread that runs
 * start() stops a download with ERR_INTERUPT.
 */
package com.tordevia.core.vdownloader.downloader;

import com.tordevia.core.vdownloader.utils.Log;

public abstract class VideoDownloader {
	public static final int INF_COMPLETE = 103;
	public static final int INF_DOWNLOAD = 102;
	public static final int INF_PROGRESS = 101;
	public static final int INF_STARTING = 100;
	
	public static final int ERR_URL_EMPTY = -204;
	public static final int ERR_INTERUPT = -203;
	public static final int ERR_IO_EXCEP = -202;
	public static final int ERR_TIME_OUT = -201;
	
	public abstract void start();
	
	public static interface OnInfoListener {
		boolean onInfo(int infoCode, long info);
	}
	
	public static interface OnErrorListener {
		boolean onError(int errorCode, long info);
	}
	
    /**
     * A URL ending in .m3u8 goes to HLSDownloader whatever its scheme, because that test comes
     * first. Other http or https URLs go to HTTPDownloader, which takes localDir as the target
     * file path, and anything else throws UnknownStreamException.
     */
    public static VideoDownloader create(String url, String localDir, OnInfoListener info, OnErrorListener error) throws UnknownStreamException {
        VideoDownloader downloader = null;
        
    	if (url.endsWith(".m3u8")) {
            downloader = HLSDownloader.newInstance(url, localDir, info, error);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            downloader = HTTPDownloader.newInstance(url, localDir, info, error);
        }else {
        	Log.e("[VideoDownloader]UnknownStreamException:", url);
            throw new UnknownStreamException();
        }
        
        return downloader;
    }
}
