package com.tordevia.player.downloader;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDownloadProxyService extends IInterface {
	
	public boolean startDownload(String url, String title, String mime, String localFilePath, String userAgent, int type, int duration) throws RemoteException;
	
}
