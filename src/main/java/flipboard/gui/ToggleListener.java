/*
 * Callback that gets a toggle's new filled state and its position.
 */
package flipboard.gui;

public interface ToggleListener {
    void onToggled(boolean filled, int position);
}
