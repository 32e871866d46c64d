/*
 * Callback for removing an item by index and reporting a selected item id.
 */
package flipboard.gui.grid;

public interface ItemCallback {

	void removeItemAt(int index);

	void notifySelection(String itemId);

}
