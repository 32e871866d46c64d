/*
 * Two image scaling modes: fill or fit.
 */
package flipboard.gui;

public enum ScaleType {
    FILL,
    FIT
}
