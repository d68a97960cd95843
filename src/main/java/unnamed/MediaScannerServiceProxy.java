/*
 * Client-side binder proxy for the media scanner service. Each request writes the interface token
 * and its arguments into a fresh parcel and sends them to the remote binder under a fixed
 * transaction code. It then rethrows any exception that the remote side wrote into the reply. Both
 * parcels are returned to the pool in a finally block, even when the call throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tordevia.player.vitamio.IMediaScannerService;

import io.vov.vitamio.IMediaScannerListener;

public final class MediaScannerServiceProxy implements IMediaScannerService {
    private IBinder remote;

    public MediaScannerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void requestScanFile(String path, String mimeType, IMediaScannerListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The receiving stub checks this token to confirm the caller targets the same
            // interface.
            _data.writeInterfaceToken("com.tordevia.player.vitamio.IMediaScannerService");
            _data.writeString(path);
            _data.writeString(mimeType);
            // A null listener is sent as a null binder, so the remote side reads null rather than
            // failing.
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Code 1 selects a file scan; flag 0 makes the call synchronous, so it waits for the
            // reply.
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void requestScanDirectory(String path, IMediaScannerListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tordevia.player.vitamio.IMediaScannerService");
            _data.writeString(path);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Code 2 selects a directory scan; the argument order must match what the stub reads
            // back.
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
