/*
 * Pairs a media scanner listener with the number of times it has been registered, starting at one.
 */
package unnamed;

import io.vov.vitamio.IMediaScannerListener;

public final class ListenerEntry {
    public IMediaScannerListener listener;
    public int count;

    public ListenerEntry(IMediaScannerListener iMediaScannerListener) {
        this.listener = iMediaScannerListener;
        this.count = 1;
    }
}
