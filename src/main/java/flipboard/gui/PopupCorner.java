/*
 * Two popup corner positions, both on the right side.
 */
package flipboard.gui;

public enum PopupCorner {
    TOP_RIGHT,
    BOTTOM_RIGHT;
}
