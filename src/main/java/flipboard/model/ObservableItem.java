/*
 * Base for items that carry a state and notify registered observers when it changes. Observers are
 * held through weak references, which let them be garbage collected. The observer list is created
 * on the first addObserver call, with double-checked locking on a volatile field, and is wrapped
 * as a synchronized list. Subclasses implement the two update methods.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceLoginHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ObservableItem extends BaseModel {
	public transient long lastUpdated;
	public transient CommentaryItem state;
	protected transient ServiceLoginHandler dataStore;
	protected transient volatile List<WeakReference<ItemObserver>> observers;

	protected final void ensureState() {
		// Must run on the UI thread. The assert checks this only when assertions are enabled.
		assert FlipboardManager.instance.isOnUiThread();
		if (this.state == null) {
			this.state = CommentaryItem.create();
		}
	}

	public void addObserver(ItemObserver observer) {
		if (this.observers == null) {
			synchronized (this) {
				if (this.observers == null) {
					this.observers = Collections.synchronizedList(new ArrayList(5));
				}
			}
		}
		this.observers.add(new WeakReference(observer));
	}

	public void removeObserver(ItemObserver observer) {
		if (this.observers == null) {
			return;
		}
		// Iterating a synchronized list requires holding the list's own lock.
		synchronized (this.observers) {
			Iterator<WeakReference<ItemObserver>> iterator = this.observers.iterator();
			while (iterator.hasNext()) {
				ItemObserver current = iterator.next().get();
				// drops the given observer together with any that were garbage collected
				if ((current == null) || (current == observer)) {
					iterator.remove();
				}
			}
		}
	}

	protected final void notifyObservers() {
		if (this.observers != null) {
			// Works on a copy, so observers may add or remove others during the callbacks. Cleared
			// references are removed from the live list as they are found.
			List snapshot = new ArrayList(this.observers);
			Iterator iterator = snapshot.iterator();
			while (iterator.hasNext()) {
				WeakReference reference = (WeakReference) iterator.next();
				ItemObserver current = (ItemObserver) reference.get();
				if (current != null) {
					current.onItemChanged(this);
				} else {
					this.observers.remove(reference);
				}
			}
		}
	}

	public abstract void updateStateAt(CommentaryItem itemState, long timestamp);

	public abstract void updateState(CommentaryItem itemState);
}
