package flipboard.service;

import flipboard.model.LabeledItem;

final class LocalSection extends LabeledItem {
	final ItemUtils owner;
	
	LocalSection(ItemUtils paramItemUtils, String paramString) {
		super(paramString, null);
		owner = paramItemUtils;
	}

	@Override public final boolean isVisible() {
		return false;
	}
}
