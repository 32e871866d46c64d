/*
 * Chooses the home button's image and padding in setHomeButtonStyle.
 */
package flipboard.gui.actionbar;

public enum HomeButtonStyle {
	NORMAL,
	INVERTED,
	GREY,
	SMALL_GRAY
}
