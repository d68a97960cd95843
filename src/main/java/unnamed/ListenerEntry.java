package unnamed;

import io.vov.vitamio.IMediaScannerListener;

final class ListenerEntry {
    IMediaScannerListener listener;
    int count;

    /**
     * Each new entry counts its first registration as 1.
     */
    public ListenerEntry(IMediaScannerListener iMediaScannerListener) {
        this.listener = iMediaScannerListener;
        this.count = 1;
    }
}
