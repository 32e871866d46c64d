/*
 * Geographic place for an item's geoPlace: name, address and coordinates.
 */
package flipboard.model;

public final class Place extends BaseModel {
	public String address;
	public String name;
	public double latitude;
	public double longitude;
}
