/*
 * Binder interface for asking a download proxy to start one download, built in the shape of an
 * AIDL-generated interface. Callers turn an IBinder into the interface with Stub.asInterface. A
 * server subclasses Stub, implements startDownload and returns it from onBind. onTransact then
 * unmarshals incoming calls into that method.
 */
package com.tordevia.player.downloader;

import android.os.IInterface;
import android.os.RemoteException;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import unnamed.DownloadProxyStubProxy;

public interface IDownloadProxyService extends IInterface {
	
	public boolean startDownload(String url, String title, String mime, String localFilePath, String userAgent, int type, int duration) throws RemoteException;
	

	public abstract class Stub extends Binder implements IDownloadProxyService {
		private static final java.lang.String DESCRIPTOR = "com.tordevia.player.downloader.IDownloadProxyService";
		/**
		 * The code whoever writes the transaction must send for startDownload.
		 */
		static final int TRANSACTION_startDownload = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDownloadProxyService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// If the binder lives in the same process, queryLocalInterface returns the Stub itself
			// and calls skip marshalling. Otherwise the binder is wrapped in a
			// DownloadProxyStubProxy.
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IDownloadProxyService)) {
				return (IDownloadProxyService) iin;
			}
			return new DownloadProxyStubProxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_startDownload: {
					// The read order must match the writer exactly: five strings (url, title,
					// mime, localFilePath, userAgent), then two ints (type, duration).
					// enforceInterface rejects parcels that carry a different descriptor.
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg0 = data.readString();
					java.lang.String arg1 = data.readString();
					java.lang.String arg2 = data.readString();
					java.lang.String arg3 = data.readString();
					java.lang.String arg4 = data.readString();
					int arg5 = data.readInt();
					int arg6 = data.readInt();
					boolean result = this.startDownload(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
					reply.writeNoException();
					// The boolean travels as an int: 1 for true, 0 for false.
					reply.writeInt(result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

	}
}
