package flipboard.model;

public final class Metadata {
	public String icon;
	public String key;
	public String label;
	public String link;
	public String type;
	public String value;
	public String descriptionKey;
	public String titleKey;
	public String imageFilename;
	public String rightButtonTitleKey;
	public String auxiliaryButtonTitleKey;
	public String customIdentifier;
}
