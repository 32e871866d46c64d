package flipboard.model;

/**
 * Model extending BaseModel that pairs a label with a url string.
 */
public final class Link extends BaseModel {
    public String label;
    public String url;
}
