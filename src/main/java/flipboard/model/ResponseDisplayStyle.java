/*
 * Two-value display choice for responses: display or hide.
 */
package flipboard.model;

public enum ResponseDisplayStyle {
    display,
    hide
};
