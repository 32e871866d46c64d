/*
 * Topic model with label, sort index, nesting level and count.
 */
package flipboard.model;

public final class Topic extends BaseModel {
	public String slug;
	public String label;
	public String name;
	public int sortIndex;
	public int level;
	public int count;
    public int position;
}
