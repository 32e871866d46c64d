package flipboard.model;

/**
 * Model extending BaseModel with five public string fields for colors, a logo address and a font
 * name.
 */
public final class Branding extends BaseModel {

    public String primaryColor;
    public String secondaryColor;
    public String logoUrl;
    public String accentColor;
    public String fontName;
}
