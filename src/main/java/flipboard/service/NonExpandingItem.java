/*
 * Config section tied to an ItemUtils owner; its isExpanded always returns false.
 */
package flipboard.service;

import flipboard.model.ConfigSection;

final class NonExpandingItem extends ConfigSection {
	final ItemUtils owner;
	
	NonExpandingItem(ItemUtils itemUtils) {
		owner = itemUtils;
	}

	@Override public final boolean isExpanded() {
		return false;
	}
}
