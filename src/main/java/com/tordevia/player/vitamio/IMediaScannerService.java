/*
 * Defines a binder interface for asking the media scanner to scan one file or a folder, each with
 * a listener to call back. Stub is the service side: asInterface gives callers either the local
 * object or a MediaScannerServiceProxy, and onTransact decodes calls 1 and 2 into the two methods.
 */
package com.tordevia.player.vitamio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import io.vov.vitamio.IMediaScannerListener;

import unnamed.MediaScannerServiceProxy;

/**
 * The media scanner's binder interface: scan one file or a whole folder into the media store.
 */
public interface IMediaScannerService extends IInterface {

	void requestScanFile(String path, String mimeType, IMediaScannerListener listener) throws RemoteException;

	void requestScanDirectory(String path, IMediaScannerListener listener) throws RemoteException;

	abstract class Stub extends Binder implements IMediaScannerService {

		/**
		 * Must match the token the proxy writes; enforceInterface rejects calls carrying any other
		 * token.
		 */
		static final String DESCRIPTOR = "com.tordevia.player.vitamio.IMediaScannerService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMediaScannerService asInterface(IBinder binder) {
			if (binder == null) {
				// A null binder gives a null interface.
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			// In the same process the Stub itself is returned, so calls skip parceling.
			return local instanceof IMediaScannerService ? (IMediaScannerService) local
					: new MediaScannerServiceProxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Code 1 reads path, MIME type and listener binder in the order the caller wrote them.
			case 1:
				data.enforceInterface(DESCRIPTOR);
				requestScanFile(data.readString(), data.readString(),
						IMediaScannerListener.Stub.asInterface(data.readStrongBinder()));
				// Marks success, so the caller's reply reading finds no exception.
				reply.writeNoException();
				return true;
			case 2:
				data.enforceInterface(DESCRIPTOR);
				requestScanDirectory(data.readString(), IMediaScannerListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			default:
				// Other codes go to Binder, which handles the framework's own transaction codes.
				return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
