/*
 * Notified by the remove flow after a contributor has been removed from the section.
 */
package flipboard.gui.section;

public interface ContributorsChangeListener {
    void onContributorsChanged();
}
