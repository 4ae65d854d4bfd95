/*
 * dispose cancels each disposable in the order it was added, then empties the list. Both methods
 * lock on this object, and a disposable added afterwards waits for the next dispose.
 */
package reactive;

import java.util.ArrayList;
import java.util.List;

/** Holds disposables and cancels them all at once. */
public final class CompositeDisposable implements Disposable {

    private final List<Disposable> disposables = new ArrayList<>();

    public synchronized void add(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public synchronized void dispose() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }
}
