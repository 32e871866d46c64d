/*
 * Callback for changes to section data and to the current position.
 */
package flipboard.gui.section;

public interface SectionListener {
    void onDataChanged();

    void onPositionChanged(int i);
}
