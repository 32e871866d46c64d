package flipboard.model;

public final class Attribution2 extends BaseModel {
	public String source;
	public String author;
	public String description;
	public String license;
	public String title;
    public String copyright;
	public String url;
	public String summary;
	public ImageData image;
}
