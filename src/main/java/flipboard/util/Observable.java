package flipboard.util;

public class Observable<E, M, A> {
    static final Object[] EMPTY = new Object[0];

    /*
        The object passed to observers; this observable itself unless a
        subclass returns another object.
     */
    public E getSelf() {
        return (E)this;
    }

    protected Object[] observers = EMPTY;

    public final boolean hasObservers() {
        return observers.length > 0;
    }

    public final int observerCount() {
        return observers.length;
    }

    public synchronized final void addObserver(Observer<E,M,A> observer) {
        if (observer == null) {
            throw new NullPointerException("null observer");
        }

        // Copy into a new array, so that any ongoing iterations are unaffected.
        Object[] newObservers = new Object[observers.length+1];
        System.arraycopy(observers, 0, newObservers, 0, observers.length);
        newObservers[newObservers.length-1] = observer;
        observers = newObservers;
    }
    
    public synchronized final void removeObserver(Observer<E,M,A> observer) {
    	int removeCount = 0;
        if (observer == null) {
            throw new NullPointerException("null observer");
        }
        
        // Remove ALL instances of our observer, if it was added multiple times.
        // A new array is built each time, so an ongoing iteration of our observers is unaffected.
        for (int i = observers.length; --i >= 0;) {
        	if(observers[i] == observer) {
        		if (observers.length == 1) {
        			observers = EMPTY;
        		} else {
        			Object newObservers[] = new Object[observers.length - 1];
        			System.arraycopy(observers, 0, newObservers, 0, i);
        			if (i + 1 < observers.length) {
        				System.arraycopy(observers, i + 1, newObservers, i, observers.length - (i + 1));
        			}
        			observers = newObservers;
        		}
        		removeCount++;
        	}
        }
        
        // Warn when the observer was not registered.
        if (removeCount == 0) {
        	Logger.mainLogger.warn("cannot remove observer: %s from %s, %t", observer, this);
        }
    }

    public final void notifyObservers(M message, A args) {
        final Object[] list = observers;
        final int sz = list.length;
        for (int i = 0; i < sz; i++) {
            @SuppressWarnings({"ConstantConditions"}) final Observer<E,M,A> observer = (Observer<E,M,A>)list[i];
            if (observer != null) {
                observer.onEvent(getSelf(), message, args);
            }
        }
    }
}
