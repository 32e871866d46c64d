/*
 * Pairs a category with an order, which defaults to -1, and a device filter.
 */
package flipboard.model;

public final class ConditionalFirstLaunchSection extends BaseModel {

    public Category category;

    public int order = -1;

    public DeviceFilter filter;
    public int position;

}
