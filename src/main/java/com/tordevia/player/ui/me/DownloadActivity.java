package com.tordevia.player.ui.me;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.app.Fragment;

import com.tordevia.core.ui.base.SingleFragmentActivity;
import com.tordevia.core.vdownloader.service.DownloaderService;

import unnamed.DownloadActivityConnection;

public class DownloadActivity extends SingleFragmentActivity {
	/**
	 * True only when bindService succeeded, so onStop unbinds only a connection that was actually
	 * made.
	 */
	private boolean bound = false;
	/**
	 * Null until the connection hands over the service, so every caller has to check for null.
	 */
	private DownloaderService downloaderService;
	// Defines callbacks for service binding, passed to bindService()
	private ServiceConnection serviceConnection = new DownloadActivityConnection(this);

	@Override
	protected Fragment onCreatePane() {
		return new FragmentDownload();
	}

	// Used by the service connection to hand over the bound service
	public static void setDownloaderService(final DownloadActivity activity, final DownloaderService service) {
		activity.downloaderService = service;
	}

	/**
	 * Binding here and unbinding in onStop keeps one bind per start/stop pair.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Bind to Service
		bound = bindService(new Intent(this, DownloaderService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unbind from the service
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
	}

	/**
	 * Returns null until the connection has delivered the service.
	 */
	public DownloaderService getDownloaderService() {
		return downloaderService;
	}
}
