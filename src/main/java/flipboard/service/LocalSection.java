/*
 * Labeled item built from a label alone that always reports itself as not visible.
 */
package flipboard.service;

import flipboard.model.LabeledItem;

final class LocalSection extends LabeledItem {
	final ItemUtils owner;
	
	LocalSection(ItemUtils itemUtils, String label) {
		super(label, null);
		owner = itemUtils;
	}

	@Override public final boolean isVisible() {
		return false;
	}
}
