/*
 * Downloads one file over HTTP into filePath, resuming from the byte position kept in a
 * PersistedRecord. start() passes that position to downloadFile(), which probes the URL for its
 * final address and size, asks for the rest with a Range header, writes at the matching offset and
 * saves the new position after each write. A network exception restarts downloadFile() from the
 * offset reached, until the retry budget runs out.
 */
package com.tordevia.core.vdownloader.downloader;

import com.tordevia.core.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import unnamed.PersistedRecord;
import unnamed.UrlSize;

public class HTTPDownloader extends VideoDownloader {
	private String url;
	private String filePath;
	private OnInfoListener infoListener;
	private OnErrorListener errorListener;
	/**
	 * Loaded for filePath; holds the saved byte position and the values set from Last-Modified and
	 * ETag.
	 */
	private PersistedRecord state;
	
	protected static HTTPDownloader newInstance(String url, String filePath, OnInfoListener infoListener, OnErrorListener errorListener) {
	    return new HTTPDownloader(url, filePath, infoListener, errorListener);
	}
	
	private HTTPDownloader(String url, String filePath, OnInfoListener infoListener, OnErrorListener errorListener) {
		this.url = url;
		this.filePath = filePath;
		this.infoListener = infoListener;
		this.errorListener = errorListener;
		
		state = PersistedRecord.load(this.filePath);
	}
	
	@Override
	public void start() {
		notifyInfo(VideoDownloader.INF_STARTING, 0);
		
		downloadFile(state.getPosition(), 8192);
	}
	
	/**
	 * Opens the URL once, following redirects, and returns the final URL with the reported content
	 * length, which is -1 when the server gives none; the connection is closed before returning.
	 */
	private static UrlSize probeUrl(final String url) throws IOException {
	    HttpURLConnection connection = null;
	    InputStream in = null;
	    try {
	      connection = (HttpURLConnection) new URL(url).openConnection();
	      connection.setConnectTimeout(10000);
	      connection.setReadTimeout(10000);
	      // Redirects are followed, so the returned URL and length belong to the file itself.
	      connection.setInstanceFollowRedirects(true);
	      connection.connect();
	      in = connection.getInputStream();
	      return new UrlSize(connection.getURL(), connection.getContentLength());
	    }
	    finally {
	      if (connection != null) {
	          connection.disconnect();
	      }
	      IOUtils.closeSilently(in);
	    }
	  }
	
	private void downloadFile(long offset, int count) {
		// Each network retry calls back in with count - 1, so the 8192 passed from start() bounds
		// the number of attempts.
		if(count <= 0) {
			notifyError(ERR_TIME_OUT);
		} else {
			RandomAccessFile raf = null;
			BufferedInputStream bis = null;
			
			UrlSize urlSize = null;
			try {
				urlSize = probeUrl(url);
			} catch (Exception e) {
				// A failed probe is not retried; it ends the download with an error.
				if(Thread.currentThread().isInterrupted()) {
					notifyError(ERR_INTERUPT);
		        } else {
		        	notifyError(ERR_IO_EXCEP);
		        }
				
				return;
			}
			
			try {
			    // An offset at or past the known size means the file is already complete, for
			    // example when start() runs again after a finished download.
			    if(urlSize.size > 0 && offset >= urlSize.size) {
		        	notifyInfo(INF_COMPLETE, 0);
			    	
			    	return;
			    }
			    
		        URLConnection connection = urlSize.url.openConnection();
		        connection.setConnectTimeout(10000);
		        connection.setReadTimeout(10000);
		        
				if(offset > 0) {
					// If-Range carries the value from state.getTitle(), so a server whose file has
					// changed can answer with the full body instead of the range.
					if(state.getTitle() != null) {
				        connection.setRequestProperty("If-Range", state.getTitle());
					}
			        connection.setRequestProperty("Range", "bytes=" + offset + "-");
				}
				
		        bis = new BufferedInputStream(connection.getInputStream());
		        // A server that ignores the range answers with the whole file, written from the start.
		        if(offset > 0 && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
		        	offset = 0;
		        }

                // The probed size comes first because a 206 response reports only the remaining
                // bytes; the response length is used only when the probe gave none.
                long length = urlSize.size > 0 ? urlSize.size : connection.getContentLength();
                
                String lastModified = connection.getHeaderField("Last-Modified");
                String etag = connection.getHeaderField("ETag");
                
                state.setSource(lastModified, etag);
                
			    raf = new RandomAccessFile(filePath, "rw");

				if(offset > 0) {
                    raf.seek(offset);
				}

				byte[] buffer = new byte[1024 * 8];
                int bytesRead = 0;
                long bytesWritten = 0;
                int bytesPost = 0;
                
                long curTs = System.currentTimeMillis();
                long lastTs = curTs;
			    while(!Thread.currentThread().isInterrupted() && (bytesRead = bis.read(buffer)) != -1) {
					raf.write(buffer, 0, bytesRead);
			    	offset += bytesRead;
			    	// Saving after every write lets a later start() resume at the last byte
			    	// written.
			    	state.setPosition(offset);
			    	bytesWritten += bytesRead;
			    	
                    curTs = System.currentTimeMillis();
	                if(bytesPost++ > 10) {
                    	if(curTs - lastTs > 0) {
	                    	// Bytes per second since this attempt began, because lastTs never
	                    	// moves.
	                    	long kbPerSec = (long) (bytesWritten * 1000.0 / (curTs - lastTs));
	                    	
	                    	notifyInfo(INF_DOWNLOAD, kbPerSec);
                    	}
	                    bytesPost = 0;
                    	
                    	if(length > 0) {
	                    	// Progress uses the absolute offset, so a resumed download continues
	                    	// from its earlier percentage: 5000000 of 20000000 bytes gives 25.
	                    	notifyInfo(INF_PROGRESS, (100 * offset / length));
                    	}
                    }
			    }
			    
			    if(Thread.currentThread().isInterrupted()) {
					notifyError(ERR_INTERUPT);
				} else {
                    notifyInfo(INF_COMPLETE, 0);
				}
			} catch (Exception e) {
				if(Thread.currentThread().isInterrupted()) {
					notifyError(ERR_INTERUPT);
		        } else if(NetworkException.isNetworkException(e)) {
		        	// Retries with the offset reached so far, so the next request asks only for
		        	// the missing bytes.
		        	downloadFile(offset, count - 1);
		        } else {
		        	notifyError(ERR_IO_EXCEP);
		        }
				
		        e.printStackTrace();
		    } finally {
				IOUtils.closeSilently(raf);
				IOUtils.closeSilently(bis);
			}
		}
	}
	
	/**
	 * 通知下载任务状况的信息
	 * 
	 * @param infoCode
	 * @param info
	 */
	private void notifyInfo(int infoCode, long info) {
		if(infoListener != null) {
			infoListener.onInfo(infoCode, info);
		}
	}
	
	/**
	 * 通知下载错误，所有的错误都会有对应的状态码
	 * 
	 * @param errorCode
	 */
	private void notifyError(int errorCode) {
		if(errorListener != null) {
			errorListener.onError(errorCode, 0);
		}
	}
}
