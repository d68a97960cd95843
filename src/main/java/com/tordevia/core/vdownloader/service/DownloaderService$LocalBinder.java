package com.tordevia.core.vdownloader.service;

import android.os.Binder;

/**
 * In-process binder that gives bound clients the service instance directly.
 */
public class DownloaderService$LocalBinder extends Binder {
	private DownloaderService service;

	public DownloaderService$LocalBinder(DownloaderService service) {
		this.service = service;
	}

	public DownloaderService getService() {
		return service;
	}
}
