package flipboard.gui.toc;

/**
 * What a table-of-contents page asks of the view that holds it.
 */
public interface TOCCallbacks {
    boolean isEditable();
}
