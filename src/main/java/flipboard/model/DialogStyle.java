/*
 * Enumerates the dialog styles: section, first launch, app, alert and magazine.
 */
package flipboard.model;

public enum DialogStyle {
    section,
    firstlaunch,
    app,
    alert,
    magazine
};
