/*
 * Callback that Observable.notifyObservers calls with the source, message and arguments.
 */
package flipboard.util;

public interface Observer<E,M,A> {
    void onEvent(E observed, M message, A args);
}
