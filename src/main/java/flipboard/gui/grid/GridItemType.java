/*
 * Kinds of item a grid tile can represent.
 */
package flipboard.gui.grid;

public enum GridItemType {

	DYNAMIC_GRID_ITEM,
	MY_MAGAZINE_ITEM,
	MY_PROFILE_ITEM,
	EDIT_OR_MORE_ITEM

}
