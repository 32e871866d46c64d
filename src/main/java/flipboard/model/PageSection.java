/*
 * Section model that adds only a label to BaseSection.
 */
package flipboard.model;

public final class PageSection extends BaseSection {
    public String label;
}
