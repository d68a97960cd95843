/*
 * Service-side handler for media scanner requests. Each request logs itself and records the
 * listener in the service's registry. It then starts the service again with an intent whose extras
 * describe the scan. The listener travels in the intent only as its hash code, the same key the
 * registry stores it under.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.tordevia.player.vitamio.IMediaScannerService;
import com.tordevia.player.vitamio.MediaScannerService;

import io.vov.vitamio.IMediaScannerListener;
import io.vov.vitamio.utils.Log;

public final class MediaScannerStub extends IMediaScannerService.Stub {
    private MediaScannerService service;

    public MediaScannerStub(MediaScannerService mediaScannerService) {
        super();
        this.service = mediaScannerService;
    }

    @Override
    public final void requestScanFile(String filePath, String mimeType, IMediaScannerListener listener) {
        Log.d("IMediaScannerService.scanFile: %s, mimetype: %s, listener: %d", filePath, mimeType, listener.hashCode());
        Bundle bundle = new Bundle();
        bundle.putString("filepath", filePath);
        bundle.putString("mimetype", mimeType);
        // The hash code matches the registry's key for this listener, tying the intent to its
        // registry entry.
        bundle.putInt("listener", listener.hashCode());
        // A repeat request from the same listener raises that entry's count instead of adding a
        // second one.
        MediaScannerService.getListenerRegistry(this.service).addListener(listener);
        this.service.startService(new Intent(this.service, MediaScannerService.class).putExtras(bundle));
    }

    @Override
    public final void requestScanDirectory(String filePath, IMediaScannerListener listener) {
        Log.d("IMediaScannerService.scanDirectory: %s, listener: %d", filePath, listener.hashCode());
        Bundle bundle = new Bundle();
        bundle.putString("filepath", filePath);
        bundle.putInt("listener", listener.hashCode());
        // The is_directory flag marks directory scans; file scans carry a mimetype extra instead.
        bundle.putBoolean("is_directory", true);
        MediaScannerService.getListenerRegistry(this.service).addListener(listener);
        this.service.startService(new Intent(this.service, MediaScannerService.class).putExtras(bundle));
    }
}
