/*
 * Config brick holding two child bricks and reporting itself as split.
 */
package flipboard.model;

public final class SplitNode extends ConfigBrick {
	public ConfigBrick first;
	public ConfigBrick second;

	@Override
	public final boolean isSplit() {
		return true;
	}
}
