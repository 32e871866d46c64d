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

		this.items = items;
	}

	public final void swapItems(int index, int index1) {
		Collections.swap(this.items, index, index1);
	}

	public final void removeItem(int index) {
		items.remove(index);
	}
}
