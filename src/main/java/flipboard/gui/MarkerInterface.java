/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package flipboard.gui;

public interface MarkerInterface {
}
