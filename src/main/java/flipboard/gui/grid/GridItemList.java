/*
 * Holds the grid's ordered section list and changes it in place by swapping or removing positions.
 */
package flipboard.gui.grid;

import flipboard.service.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GridItemList {

	private List<Section> items;

	public final List<Section> getItems() {
		return this.items;
	}

	public final void setItems(List<Section> items) {
		this.items = new ArrayList<>(items.size());

		// The caller's list itself is kept, so changes made here show up in the caller's list and
		// changes there show up here.
		this.items = items;
	}

	/**
	 * Collections.swap throws IndexOutOfBoundsException for a position outside the list.
	 */
	public final void swapItems(int first, int second) {
		Collections.swap(this.items, first, second);
	}

	public final void removeItem(int index) {
		items.remove(index);
	}
}
