package flipboard.model;


import java.util.List;

/**
 * Photo model holding a list of TopicGroup variants, tags, a caption and a url. pickVariant
 * compares each variant's offset and pageCount against a requested width and height. The transient
 * cachedIndex and cachedAt values are set by callers and checked by isStale to decide whether a
 * ten-minute window has passed.
 */
public final class PhotoSet extends BaseModel {

    public List<TopicGroup> variants;
    public List<String> categories;
    public List<String> tags;
    public String caption;
    public String url;

    /**
     * Starts at -1, which no list index can equal.
     */
    public int selectedIndex = -1;
    private transient int cachedIndex;
    private transient long cachedAt;

    /**
     * One static instance shared by every PhotoSet.
     */
    public static final TopicGroup EMPTY_VARIANT = new TopicGroup();

    /**
     * 요청한 크기의 비율에 가장 잘 맞는 variant를 고른다.
     *
     * @param width 요청한 너비
     * @param height 요청한 높이
     * @return 가장 적합한 variant. 적합한 variant가 없을 경우 null을 반환한다
     */
    public TopicGroup pickVariant(int width, int height) {
        // Computed before the size check, but when width or height is not positive the loop is
        // skipped and null is returned.
        float ratio = width * 1.0f / height;

        float bestCloseness = Float.MAX_VALUE;
        TopicGroup best = null;
        if (variants != null && width > 0 && height > 0) {
            // Each variant that passes its tolerance test is scored, and the lowest score wins.
            // Ties keep the earlier variant because the comparison is strict.
            for (TopicGroup var : variants) {
                float v = var.offset * 1.0f / var.pageCount; // 사진의 비율
                if (v > ratio) {
                    float destFactor = var.pageCount * 1.0f * width / height;
                    // For a 200x100 request (ratio 2), a variant with offset 210, pageCount 100
                    // and limit 10 has v = 2.1. destFactor is 200, and 210 - 200 = 10 is within
                    // 20, so it scores 100 / 100 = 1. With offset 300, the difference of 100
                    // exceeds 20 and the variant is skipped.
                    if (var.offset - destFactor <= var.limit * 2) {
                        float blankSize = height / (float)var.pageCount;
                        if (blankSize < bestCloseness) {
                            best = var;
                            bestCloseness = blankSize;
                        }
                    }
                } else {
                    // Mirror case for variants whose ratio is at or below the request: pageCount
                    // is compared against offset scaled by height over width, and the score is
                    // width / offset.
                    float destFactor = var.offset * 1.0f * height / width;
                    if (var.pageCount - destFactor <= var.limit * 2) {
                        float blankSize = width / (float)var.offset;
                        if (blankSize < bestCloseness) {
                            best = var;
                            bestCloseness = blankSize;
                        }
                    }
                }
            }
        }

        return best;
    }

    public void setCachedIndex(int cachedIndex) {
        this.cachedIndex = cachedIndex;
    }

    public int getCachedIndex() {
        return cachedIndex;
    }

    public void setCachedAt(long cachedAt) {
        this.cachedAt = cachedAt;
    }

    public long getCachedAt() {
        return cachedAt;
    }

    public boolean isStale(long curTime) {
        // A cachedAt of 0 or less never counts as stale. Otherwise the difference must reach
        // 600000 (10 * 60 * 1000), so cachedAt 1000 becomes stale at curTime 601000.
        return cachedAt > 0 && curTime - cachedAt >= 10 * 60 * 1000;
    }
}
