package flipboard.gui.item;

import flipboard.model.ItemContainer;

public interface ImageBindable extends ItemDataCallback {

	public abstract void setImageListener(ItemContainer itemContainer);

}
