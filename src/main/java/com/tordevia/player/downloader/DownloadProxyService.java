/*
 * Android service that starts and binds DownloaderService when it is created, and gives every
 * client the same proxy binder from onBind. The connection and the stub are both built with this
 * instance. The downloader reference lives in a private field that is reached only through the
 * static get and set methods.
 */
package com.tordevia.player.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tordevia.core.vdownloader.service.DownloaderService;

import unnamed.DownloadProxyStub;
import unnamed.DownloadServiceConnection;

public class DownloadProxyService extends Service {
	private DownloaderService downloaderService;
	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	private final IDownloadProxyService.Stub proxyStub = new DownloadProxyStub(this);

	public DownloadProxyService() {
	}
	
	/**
	 * Returns null until something calls setDownloaderService.
	 */
	public static DownloaderService getDownloaderService(DownloadProxyService downloadProxyService) {
		return downloadProxyService.downloaderService;
	}

	public static void setDownloaderService(DownloadProxyService downloadProxyService, DownloaderService downloaderService) {
		downloadProxyService.downloaderService = downloaderService;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Intent service = new Intent(getApplicationContext(), DownloaderService.class);
		// Starting the service as well as binding it keeps DownloaderService running after
		// onDestroy unbinds. With BIND_AUTO_CREATE alone, its life would end with the binding.
		startService(service);
		bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unbindService(serviceConnection);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return proxyStub;
	}

}
