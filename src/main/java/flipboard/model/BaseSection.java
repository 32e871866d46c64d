/*
 * Abstract base for section models, holding shared plain fields with no behavior.
 */
package flipboard.model;

public abstract class BaseSection extends BaseModel {
	public boolean isEnabled;
	public String key;
	public int priority;
	public long timestamp;
	public String type;
	public int version;
	public String description;
}
