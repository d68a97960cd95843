/*
 * Stand-in for the Vitamio library's connection to the media scanner (see io.vov.vitamio.Vitamio).
 * It binds the app's scanner service (the service that answers ACTION_MEDIA_SCANNER in the app's
 * package), asks it to scan each folder, and tells the listener of each folder scanned.
 */
package io.vov.vitamio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

public class MediaScannerConnection {

	public static final String ACTION_MEDIA_SCANNER = "io.vov.vitamio.action.MEDIA_SCANNER";
	/** The scanner's transaction that scans a folder: the path, then the listener. */
	private static final int TRANSACTION_SCAN_DIRECTORY = 2;

	public interface OnScanCompletedListener {
		void onScanCompleted(String path, Uri uri);
	}

	public static void scanDirectories(final Context context, final String[] directories,
			final OnScanCompletedListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		final int[] left = { directories.length };
		final IMediaScannerListener.Stub callback = new IMediaScannerListener.Stub() {
			@Override
			public void scanCompleted(final String path, final Uri uri) {
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onScanCompleted(path, uri);
						}
					}
				});
			}
		};
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				for (String directory : directories) {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken(service.getInterfaceDescriptor());
						data.writeString(directory);
						data.writeStrongBinder(callback.asBinder());
						service.transact(TRANSACTION_SCAN_DIRECTORY, data, reply, 0);
						reply.readException();
					} catch (Exception e) {
						Log.e("MediaScannerConnection", "scan of " + directory + " failed", e);
					} finally {
						reply.recycle();
						data.recycle();
					}
				}
				context.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(ACTION_MEDIA_SCANNER).setPackage(context.getPackageName());
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
