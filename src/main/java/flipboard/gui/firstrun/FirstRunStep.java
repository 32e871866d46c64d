package flipboard.gui.firstrun;

/**
 * Steps along the path of first run
 */
public enum FirstRunStep {
    cover,
    category_selector
}
