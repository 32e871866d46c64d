package flipboard.service;

import flipboard.model.ItemGroup2;

final class NonExpandingItem extends ItemGroup2 {
	final ItemUtils owner;
	
	NonExpandingItem(ItemUtils itemUtils) {
		owner = itemUtils;
	}

	@Override public final boolean isExpanded() {
		return false;
	}
}
