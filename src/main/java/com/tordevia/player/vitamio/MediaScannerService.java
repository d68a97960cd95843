package com.tordevia.player.vitamio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.MediaScannerStub;
import unnamed.ScannerListenerRegistry;

/**
 * Scans video files into the media store, for MediaScannerConnection.
 */
public class MediaScannerService extends Service {

	private final ScannerListenerRegistry mListeners = new ScannerListenerRegistry((byte) 0);
	private final IBinder mBinder = new MediaScannerStub(this);

	public static ScannerListenerRegistry getListenerRegistry(MediaScannerService service) {
		return service.mListeners;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// GAP:media
		return START_NOT_STICKY;
	}
}
