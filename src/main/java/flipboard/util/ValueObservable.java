/*
 * Observers receive the wrapped value instead of the observable itself.
 */
package flipboard.util;

public final class ValueObservable<E,M,A> extends Observable<E,M,A> {
    final E value;

    public ValueObservable(E value) {
        this.value = value;
    }

    @Override public final E getSelf() {
        return value;
    }
}
