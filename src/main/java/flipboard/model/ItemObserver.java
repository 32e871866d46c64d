/*
 * Callback interface notified when an observable item's state changes.
 */
package flipboard.model;

public interface ItemObserver {
	void onItemChanged(ObservableItem item);
}
