/*
 * First launch configuration holding two Category lists, categories and featured.
 */
package flipboard.model;

import java.util.List;

public final class FirstLaunchConfig extends BaseModel {

    public List<Category> categories;

    public List<Category> featured;
    public List<Category> defaultSections;
}
