/*
 * Client side of the remote download interface: startDownload packs its arguments into a parcel,
 * sends them across the binder as transaction 1 and reads a boolean back.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tordevia.player.downloader.IDownloadProxyService;

public final class DownloadProxyStubProxy implements IDownloadProxyService
{
	public DownloadProxyStubProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final boolean startDownload(String url, String name, String fn, String ext, String account, int category, int page)
            throws RemoteException {
        boolean b = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token and the write order of the five strings and two ints must match
            // what the receiving stub reads.
            data.writeInterfaceToken("com.tordevia.player.downloader.IDownloadProxyService");
            data.writeString(url);
            data.writeString(name);
            data.writeString(fn);
            data.writeString(ext);
            data.writeString(account);
            data.writeInt(category);
            data.writeInt(page);
            this.binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the result is
            // read.
            reply.readException();
            // A reply int of 0 means false; any other value means true.
            if (reply.readInt() == 0) {
                b = false;
            }
            return b;
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    private IBinder binder;
}
