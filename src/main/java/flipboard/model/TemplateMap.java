/*
 * Model mapping string keys to NodePair values.
 */
package flipboard.model;

import java.util.Map;

public final class TemplateMap extends BaseModel {
	public Map<String, NodePair> templates;
}
