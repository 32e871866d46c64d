/*
 * Filter lists of device models, locales, carriers and manufacturers.
 */
package flipboard.model;

import java.util.List;

public final class DeviceFilter extends BaseModel {

    public List<String> models;

    public List<String> locales;

    public List<String> carriers;

    public List<String> manufacturers;
    public List<String> brands;
}
