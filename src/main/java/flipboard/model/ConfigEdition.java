/*
 * Edition entry with an enabled flag, an id, a locale and a name.
 */
package flipboard.model;

public final class ConfigEdition extends BaseModel {

    public boolean enabled;

    public String id;

    public String locale;

    public String name;
    public String language;
    public boolean selected;
}
