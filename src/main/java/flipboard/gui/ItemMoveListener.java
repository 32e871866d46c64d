/*
 * Callbacks for a list whose items can be selected, deselected and moved by index.
 */
package flipboard.gui;

public interface ItemMoveListener {
	void onDeselect(Object item);

	void onMove(int from, int to);

	void onSelect(Object item);
}
