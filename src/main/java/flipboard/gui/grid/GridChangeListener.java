/*
 * Callbacks a grid uses to ask for its size and to report removals and drag start and end.
 */
package flipboard.gui.grid;

public interface GridChangeListener {

	int getColumnCount();

	int getRowCount();

	int getItemCount();

	void removeItemAt(int i);

	void onDragEnd();

	void onDragStart();
}
