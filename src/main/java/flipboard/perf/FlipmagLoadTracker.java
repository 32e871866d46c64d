package flipboard.perf;

/**
 * The flipmag load being timed: FlipmagDetailViewTablet sets it when it starts loading an item,
 * and FlipmagWebViewClient reports the time once that item's page is ready.
 */
public final class FlipmagLoadTracker {
    public static String itemId;
    public static long startTime;
}
