/*
 * Named list of topics with paging fields for count, offset and limit.
 */
package flipboard.model;

import java.util.List;

public final class TopicGroup extends BaseModel {
	public String name;
	public List<Topic> topics;
	public int pageCount;
    public int offset;
    public int limit;
}
