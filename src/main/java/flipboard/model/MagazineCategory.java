package flipboard.model;

/**
 * Model extending BaseModel that pairs a title with an href string.
 */
public final class MagazineCategory extends BaseModel {
    public String title;
    public String href;
}
