/*
 * Plain mutable record of one texture update run of a pager: its time budget and what it did with
 * each page. It holds no logic, so callers keep the fields consistent.
 */
package flipboard.gui.anim;

final class FlipParams {
    final DetailPagerView owner;
    int postponedCount;
    int createdCount;
    int largeDirtyCount;
    int recentSmallCount;
    int recentLargeCount;
    long startTime;
    long deadline;
    int updatedCount;
    int releasedCount;
    boolean timeExceeded;

    FlipParams(DetailPagerView owner) {
        this.owner = owner;
    }
}
