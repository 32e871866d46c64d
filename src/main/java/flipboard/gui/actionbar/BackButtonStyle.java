/*
 * Picks the back button's drawable and padding when the bar rebuilds it.
 */
package flipboard.gui.actionbar;

public enum BackButtonStyle {
	REGULAR,
	INVERTED,
	OVERLAY
}
