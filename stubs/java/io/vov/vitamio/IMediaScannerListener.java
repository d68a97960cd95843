/*
 * Stand-in for the Vitamio library's scan-listener binder interface (see io.vov.vitamio.Vitamio).
 */
package io.vov.vitamio;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMediaScannerListener extends IInterface {

	void scanCompleted(String path, Uri uri) throws RemoteException;

	/** A listener in this process, handed over as its own binder. */
	abstract class Stub extends Binder implements IMediaScannerListener {

		@Override
		public IBinder asBinder() {
			return this;
		}

		public static IMediaScannerListener asInterface(IBinder binder) {
			return binder instanceof IMediaScannerListener ? (IMediaScannerListener) binder : null;
		}
	}
}
