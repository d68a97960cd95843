/*
 * Counts registrations of media scanner listeners in a concurrent map keyed by each listener's
 * hash code.
 */
package unnamed;

import io.vov.vitamio.IMediaScannerListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScannerListenerRegistry {
    // Listeners keyed by their hash code, each with a registration count
    public final Map<Integer, ListenerEntry> listeners;

    public ScannerListenerRegistry() {
        this.listeners = new ConcurrentHashMap<>();
    }

    public final void addListener(IMediaScannerListener listener) {
        // Two listeners with equal hash codes share one entry and one count; the listener
        // registered first stays stored.
        ListenerEntry listenerEntry = this.listeners.get(listener.hashCode());
        if (listenerEntry != null) {
            listenerEntry.count++;
        } else {
            this.listeners.put(listener.hashCode(), new ListenerEntry(listener));
        }
    }
}
