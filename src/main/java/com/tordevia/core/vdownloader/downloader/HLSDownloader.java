/*
 * Downloads an HLS stream into a local directory and builds a local playlist for it. start() first
 * fetches the remote playlist, following a master playlist to one chosen variant, and saves it
 * with absolute URIs to origin.bak. It then reads that copy line by line, appends consecutive
 * segments into one numbered .ts file per discontinuity block, and writes index.m3u8 as it goes.
 * After every line the writer position is saved in the shared DownloadStatus, and prepareResume()
 * uses it on the next run to skip the lines already handled.
 */
package com.tordevia.core.vdownloader.downloader;

import com.tordevia.core.utils.IOUtils;
import com.tordevia.core.vdownloader.utils.Crypto;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

import unnamed.DownloadStatus;
import unnamed.TsFileFilter;

public class HLSDownloader extends VideoDownloader {
	private String url;
	private String localDir;
	private OnInfoListener infoListener;
	private OnErrorListener errorListener;
	/**
	 * Resume record for localDir, loaded in the constructor and updated after every playlist line
	 * and progress step.
	 */
	private DownloadStatus index;
	
	protected static HLSDownloader newInstance(String url, String localDir, OnInfoListener infoListener, OnErrorListener errorListener) {
	    return new HLSDownloader(url, localDir, infoListener, errorListener);
	}
	
	private HLSDownloader(String url, String localDir, OnInfoListener infoListener, OnErrorListener errorListener) {
		this.url = url;
		this.localDir = localDir;
		this.infoListener = infoListener;
		this.errorListener = errorListener;
		
		File dirFile = new File(this.localDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		index = DownloadStatus.load(localDir);
	}
	
	@Override
	public void start() {
		BufferedReader reader = null;
		BufferedWriter writer = null;
		
		try {
			notifyInfo(INF_STARTING, 0);
			
			// Returns the summed EXTINF duration in whole seconds, or a negative ERR_ code; 8192
			// is the retry budget for network failures.
			long total = fetchPlaylist(this.url, 8192);
			
			if(total < 0) {
				notifyError((int)total);
				
				return;
			}
			
			boolean isComplete = true;
			String line;
			int calDuration = 0, duration;
			long len = 0;

			reader = new BufferedReader(new FileReader(new File(localDir, "origin.bak")));
			
			// Must run before the writer opens index.m3u8, because a fresh start deletes that file
			// along with the old .ts files.
			prepareResume(reader);
			
			// Opened in append mode so a resumed run continues its playlist; num, calDuration and
			// len are restored from the saved writer state for the same reason.
			writer = new BufferedWriter(new FileWriter(new File(localDir, "index.m3u8"), true));
            int num = index.getWriterCurSegNum();
            String name = "";
            calDuration = index.getWriterCurSegDur();
            len = index.getWriterCurSegLen();
	        
	        while(!Thread.currentThread().isInterrupted() && (line = reader.readLine()) != null) {
				// A discontinuity or end tag closes the current .ts file: one EXTINF with the
				// summed duration is written for it, then the tag itself, and later segments go to
				// num + 1 starting at offset 0. A block with no duration gets no entry.
				if(line.startsWith("#EXT-X-DISCONTINUITY") || line.startsWith("#EXT-X-ENDLIST")) {
				    if(calDuration > 0) {
				        writer.write("#EXTINF:" + calDuration + ",");
				        writer.write("\n");
				        writer.write(num + ".ts");
				        writer.write("\n");
				    }
			        writer.write(line);
			        writer.write("\n");
				    
				    num ++;
				    calDuration = 0;
				    len = 0;
				    
				    index.saveWriterSegment(line, num, calDuration, len);
				} else if(line.startsWith("#EXTINF:")) {
				    // Takes the text between the colon and the first comma and truncates it, so
				    // "#EXTINF:9.97," counts as 9 seconds.
				    duration = (int)Float.parseFloat(line.split(":")[1].split(",")[0]);
				    index.updateProgress(total, duration);
				    
				    calDuration += duration;
				    
		            index.saveWriterSegment(line, num, calDuration, len);
				} else if(line.startsWith("#EXT-X-TARGETDURATION")) {
					// The target duration becomes the whole playlist's total, because one merged
					// file can hold every segment of the stream.
					writer.write("#EXT-X-TARGETDURATION:" + total);
					writer.write("\n");
					
		            index.saveWriterSegment(line, num, calDuration, len);
				} else if(line.startsWith("#")) {
					writer.write(line);
					writer.write("\n");
					
		            index.saveWriterSegment(line, num, calDuration, len);
				} else {
					// Segments of a block keep appending to the same file; len is the file's
					// length after each download and becomes the write offset for the next
					// segment.
					name = num + ".ts";
					len = downloadSegment(line, localDir + "/" + name, len, 8192);
					
					// A result of zero or below ends the walk and goes to the error listener, and
					// completion is then not reported.
					if(len <= 0) {
						notifyError((int)len);
						isComplete = false;
						
						break;
					}
					
		            index.saveWriterSegment(line, num, calDuration, len);
				}
				// Flushing every line keeps index.m3u8 in step with the position just saved in
				// index.
				writer.flush();
	        }
	        
	        if(Thread.currentThread().isInterrupted()) {
				notifyError(ERR_INTERUPT);
			} else if(isComplete) {
				notifyInfo(INF_COMPLETE, 0);
			}
		} catch (IOException exp) {
			notifyError(ERR_IO_EXCEP);
			
			exp.printStackTrace();
		} finally {
			IOUtils.closeSilently(writer);
			IOUtils.closeSilently(reader);
		}
	}
	
	/**
	 * Fetches the playlist at url and retries only on network exceptions; each retry uses one of
	 * count attempts, and ERR_TIME_OUT is returned once none are left. Lines that are not tags are
	 * resolved to absolute URLs before they are kept. A master playlist is not saved; the method
	 * recurses into the chosen variant with the remaining budget. A media playlist is written to
	 * origin.bak, its MD5 is stored in index, and its total duration is returned.
	 */
	private long fetchPlaylist(String url, int count) {
		for (;; count--) {
			long total = 0;
	        BufferedReader reader = null;
	        InputStream is = null;
        
			if(count <= 0) {
				total = ERR_TIME_OUT;
			} else {
		        StringBuilder builder = new StringBuilder();
		        BufferedWriter writer = null;
	        
				try {
		            URLConnection connection = new URL(url).openConnection();
		            connection.setConnectTimeout(3000);
		            connection.setReadTimeout(5000);
	            
		            is = connection.getInputStream();
		            reader = new BufferedReader(new InputStreamReader(is));
		            // The file is truncated here even for a master playlist; the recursive call
		            // then rewrites it with the variant's content.
		            writer = new BufferedWriter(new FileWriter(new File(localDir, "origin.bak")));
	            
		            String line;
		            while(!Thread.currentThread().isInterrupted() && (line = reader.readLine()) != null) {
						// A playlist may hold blank lines; they are not URIs and are not saved.
						if (line.trim().isEmpty()) {
							continue;
						}
						if (!line.startsWith("#")) {
							line = resolveUrl(url, line);
						}
						builder.append(line);
						builder.append("\n");
					
						if(line.startsWith("#EXTINF:")) {
						    total += (int)Float.parseFloat(line.split(":")[1].split(",")[0]);
						}
		            }
	            
		            if(Thread.currentThread().isInterrupted()) {
						total = ERR_INTERUPT;
					} else {
					    if(builder.indexOf("#EXT-X-STREAM-INF:") >= 0) {
		                    int maxBitrate = 0;
		                    String extItem = null;
		                    {
		                        String[] lines = builder.toString().split("\n");
	                        
			                    for (int i = 0; i < lines.length; i++) {
			                        String item = lines[i];
			                        // The tag needs a following line, which is taken as the
			                        // variant URI; blank lines were dropped above, so that line is
			                        // the URI. Only a strictly greater value replaces the pick, so
			                        // the first of several equal variants wins.
			                        if (item.startsWith("#EXT-X-STREAM-INF:") && i < lines.length - 1) {
		                                String strBitrate = item.split("BANDWIDTH=")[1];
		                                int curBitrate = 0;
		                                for (char one : strBitrate.toCharArray()) {
		                                    if (Character.isDigit(one)) {
		                                        curBitrate = curBitrate * 10 + one;
		                                    }else {
		                                        break;
		                                    }
		                                }
		                                if (curBitrate > maxBitrate) {
		                                    maxBitrate = curBitrate;
		                                    extItem = lines[i + 1];
		                                }
			                        }
			                    }
		                    }
	                    
		                    // With no variant line found, the master playlist cannot be followed,
		                    // and this is reported as an I/O error.
		                    if(extItem != null) {
		    					extItem = resolveUrl(url, extItem);
	    					
		                        total = fetchPlaylist(extItem, count);
		                    } else {
								total = ERR_IO_EXCEP;
		                    }
					    } else {
					        writer.write(builder.toString());
					        writer.flush();
				        
					        index.setM3u8Md5(Crypto.md5(builder.toString()));
					    }
					}
				} catch (Exception e) {
			        e.printStackTrace();
		        
					if(Thread.currentThread().isInterrupted()) {
						total = ERR_INTERUPT;
					} else if(NetworkException.isNetworkException(e)) {
			        	// continue moves to the next loop pass with count reduced by one; the
			        	// finally block closes the streams first.
			        	continue;
			        } else {
			        	total = ERR_IO_EXCEP;
			        }
			    } finally {
			    	IOUtils.closeSilently(writer);
					IOUtils.closeSilently(reader);
					IOUtils.closeSilently(is);
				}
			}
		
			return total;
		}
	}
	
	/**
	 * Streams one segment into filePath starting at byte offset and returns the file's length
	 * afterwards, or a negative ERR_ code. Network exceptions are retried the same way as in
	 * fetchPlaylist, up to count attempts.
	 */
	private long downloadSegment(String url, String filePath, long offset, int count) {
		for (;; count--) {
		    long len = 0;
		
			if(count <= 0) {
				len = ERR_TIME_OUT;
			} else {
				BufferedInputStream bis = null;
				RandomAccessFile raf = null;
			
				try {
			        URLConnection connection = new URL(url).openConnection();
			        connection.setConnectTimeout(3000);
			        connection.setReadTimeout(5000);
		        
			        // getContentLength() returns -1 when the length is unknown, and progress then
			        // reports the segment's full share at once.
			        double size = 0;
					try {
						size = connection.getContentLength();
			        } catch (Exception e) {
				        e.printStackTrace();
			        }
		        
				    bis = new BufferedInputStream(connection.getInputStream());
				    raf = new RandomAccessFile(filePath, "rw");
		        
					if(offset > 0) {
	                    raf.seek(offset);
					}

					byte[] buffer = new byte[1024 * 8];
				    double progress = index.getCurrentProgress();
			    
				    int bytesRead = 0;
				    int bytesWritten = 0;
				    int writeCount = 0;
			    
	                long curTs = System.currentTimeMillis();
	                long lastTs = curTs;
				    while(!Thread.currentThread().isInterrupted() && (bytesRead = bis.read(buffer)) != -1) {
				    	bytesWritten += bytesRead;
					
	                    curTs = System.currentTimeMillis();
		                // Reports every twelfth read: writeCount must get past 10 before it is
		                // reset.
		                if(writeCount++ > 10) {
	                    	if(curTs - lastTs > 0) {
		                    	// Bytes per second since this response began, because lastTs never
		                    	// moves: 600000 bytes over 2000 ms gives 300000.
		                    	long kbPerSec = (long) (bytesWritten * 1000.0 / (curTs - lastTs));
	                    	
		                    	notifyInfo(INF_DOWNLOAD, kbPerSec);
	                    	}

	                    	// The segment's share from index is scaled by how much of this
	                    	// response has arrived: a share of 0.02 with 50000 of 100000 bytes
	                    	// read and a previous total of 0.40 gives 0.41, sent as 41.
	                    	double current = progress;
	                    	if(size > 0) {
			                    double ratio = bytesWritten / size;
			                    current = progress * ratio;
		                    }
                    	
	                    	double percent = index.getPreviousProgress() + current;
                    	
	                    	notifyInfo(INF_PROGRESS, (long)(100 * percent));
	                    	writeCount = 0;
	                    }
	                
						raf.write(buffer, 0, bytesRead);
				    }
			    
				    if(Thread.currentThread().isInterrupted()) {
						len = ERR_INTERUPT;
					} else {
					    // The file length, not bytesWritten, is returned, so the next segment in
					    // the same block is written after everything already in the file.
					    len = raf.length();
					}
				} catch (Exception e) {
			        e.printStackTrace();
		        
					if(Thread.currentThread().isInterrupted()) {
						len = ERR_INTERUPT;
					} else if(NetworkException.isNetworkException(e)) {
						// 重新下载整个分片，从原来的位置开始写入
						continue;
			        } else {
			        	len = ERR_IO_EXCEP;
			        }
			    } finally {
					IOUtils.closeSilently(raf);
					IOUtils.closeSilently(bis);
				}
			}

		    return len;
		}
	}

    /**
     * Skips the lines of origin.bak already handled when index holds a current reader line and a
     * positive line count. Otherwise it removes the .ts files and index.m3u8 so the run starts
     * from nothing.
     */
    private void prepareResume(BufferedReader reader) throws IOException {
        if(index.getReaderCurLine() != null && index.getReaderCurLineNum() > 0) {
        	// 断点续传
        	for(int i = 0; i < index.getReaderCurLineNum(); i ++) {
        		reader.readLine();
        	}
        } else {
			File dir = new File(localDir);
			File[] files = dir.listFiles(new TsFileFilter());
			
			for(File file : files) {
				file.delete();
			}
			
			File local = new File(localDir, "index.m3u8");
			if(local.exists()) {
				local.delete();
			}
        }
    }
	
	/**
	 * 通知下载错误，所有的错误都会有对应的状态码
	 * 
	 * @param errorCode
	 */
	private void notifyError(int errorCode) {
		// The second argument to onError is 0 here.
		if(errorListener != null) {
			errorListener.onError(errorCode, 0);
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
	
	private static String resolveUrl(String playlistUrl, String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (url.startsWith("/")) {
				int rootIdx = playlistUrl.indexOf('/', playlistUrl.indexOf("://") + 3);
				url = playlistUrl.substring(0, rootIdx) + url;
			} else {
				url = playlistUrl.substring(0, playlistUrl.lastIndexOf('/') + 1) + url;
			}
		}
		return url;
	}
}
