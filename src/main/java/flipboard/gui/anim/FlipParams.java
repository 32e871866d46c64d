/*
 * Plain mutable record of a flip's indices, times and flipped state, bound to one pager; it holds
 * no logic, so callers keep the fields consistent.
 */
package flipboard.gui.anim;

final class FlipParams {
    final DetailPagerView owner;
    int fromIndex;
    int toIndex;

    int currentIndex;

    int startIndex;
    int endIndex;
    long startTime;
    long endTime;

    int pendingIndex;
    int lastIndex;

    boolean flipped;

    FlipParams(DetailPagerView owner) {
        this.owner = owner;
    }
}
