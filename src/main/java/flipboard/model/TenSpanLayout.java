/*
 * Feed item variant whose only behavior is reporting kind 10.
 */
package flipboard.model;

public final class TenSpanLayout extends FeedItemBase {
	@Override
	public final int getKind() {
		return 10;
	}
}
