/*
 * Single-method callback with no arguments and no result.
 */
package flipboard.gui;

public interface SimpleCallback {
    public void execute();
}
