/*
 * Tree node holding metadata entries and pages, a parent and one more node.
 */
package flipboard.model;

import java.util.List;

public final class TreeNode {
	public List<Metadata> entries;
	public TreeNode parent;
	public List<Metadata> pages;
	public TreeNode ipad;
}
