/*
 * Plain record of a keyed entry with label, value, link, icon and button title keys.
 */
package flipboard.model;

public final class Metadata {
	public String icon;
	public String key;
	public String label;
	public String link;
	public String type;
	public String value;
	public String rightButtonTitleKey;
	public String auxiliaryButtonTitleKey;
}
