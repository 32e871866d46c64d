/*
 * Holder for two TreeNode references, left and right.
 */
package flipboard.model;

public final class NodePair {
	public TreeNode left;
	public TreeNode right;
}
