/*
 * A Bindable that also takes an ItemContainer as its image listener.
 */
package flipboard.gui.item;

import flipboard.model.ItemContainer;

public interface ImageBindable extends Bindable {

	public abstract void setImageListener(ItemContainer itemContainer);

}
