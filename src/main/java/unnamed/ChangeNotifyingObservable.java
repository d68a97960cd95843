/*
 * An Observable whose notify calls always mark it changed first, so each call reaches the
 * observers, and then clear the flag again.
 */
package unnamed;

import java.util.Observable;

public final class ChangeNotifyingObservable extends Observable {

    @Override
    public final void notifyObservers() {
        setChanged();
        super.notifyObservers();
        clearChanged();
    }

    @Override
    public final void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
        clearChanged();
    }

}
