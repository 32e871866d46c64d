/*
 * Image model carrying URLs for several sizes along with pixel dimensions, crop options and an
 * optional focus point, and choosing the URL that best fits a requested size. The AvailabilityMap
 * created in the constructor lazily maps the non-empty URL fields to ImageSize values in ascending
 * order, and hasSizes, hasLargeSize and findUrlForSize read it. findUrlForSize also computes,
 * once, the size the image would have when fitted into 240, 500 and 1024 pixel boxes, and stores a
 * debug summary while a manager flag is set.
 */
package flipboard.model;

import android.graphics.PointF;

import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.util.Map;

public final class ImageData extends BaseModel {
    /**
     * Filled only on first use, so URL fields set after the first lookup are not seen by it.
     */
    private transient AvailabilityMap availability;
    public int width;
    public int height;
    public String credit;
    public String caption;
    public String fallbackUrl;
    public String largeUrl;
    public String mediumUrl;
    public String originalUrl;
    public String croppedUrl;
    public String options;
    /**
     * These stay -1 until the first findUrlForSize call that finds an available URL computes them.
     * sizesComputed keeps that from repeating.
     */
    private transient int smallWidth = -1;
    private transient int smallHeight = -1;
    private transient int mediumWidth = -1;
    private transient int mediumHeight = -1;
    private transient int largeWidth = -1;
    private transient int largeHeight = -1;
    private transient boolean sizesComputed = false;
    /**
     * Reads N/A until findUrlForSize runs. After that it holds the summary, or an empty string
     * when the debug flag is off.
     */
    private transient String debugInfo = "N/A";
    private transient PointF focusPoint;
    public String thumbnailURL;
    public String originalFeatures;

    public ImageData() {
        availability = new AvailabilityMap(this);
    }

    public final boolean isNoCrop() {
        return (options != null) && (options.contains("nocrop"));
    }

    public final boolean isCroppable() {
        // Croppable when options is null or contains none of graphic, tiny or nocrop, matched as
        // substrings anywhere in the string.
        return !(options != null) || (!options.contains("graphic") && !options.contains("tiny") && !options.contains("nocrop"));
    }

    public final PointF getFocusPoint() {
        // A parsed point is cached. When no valid focus entry exists the field stays null, so the
        // options are parsed again on each call.
        if (focusPoint != null){
            return focusPoint;
        }
        if (options == null){
            return null;
        }


        // options may carry "focus-<x>-<y>", optionally followed by a comma
        int focusStart = options.indexOf("focus-");
        if (focusStart >= 0) {
            try {
                int startOfX = focusStart + 6;
                int endOfX = options.indexOf('-', startOfX);
                // Without a dash after x there is no y, so the still-null point is returned.
                if (endOfX < 0) {
                    return focusPoint;
                }
                int endOfY = options.indexOf(',', endOfX + 1);
                // Example: options focus-300-150,nocrop on a 600x300 image give x 300, y 150 and
                // the point (0.5, 0.5), as fractions of width and height.
                int x = Integer.valueOf(options.substring(startOfX, endOfX));
                int y = Integer.valueOf(options.substring(endOfX + 1, endOfY < 0 ? options.length() : endOfY));
                focusPoint = new PointF(x / (float)width, y / (float)height);
            } catch (NumberFormatException e) {
                // Non-numeric coordinates are logged and leave the point null.
                Logger.mainLogger.warn(e);
            }
        }

        return focusPoint;
    }

    public final boolean hasSizes() {
        this.availability.populate();
        return !(this.availability.urls.size() <= 0);
    }

    public final boolean hasLargeSize() {
        this.availability.populate();
        ImageSize lastKey = this.availability.lastKey == null ? ImageSize.NA : this.availability.lastKey;
        // Because of the ascending insertion order, the last key is the largest present size.
        // Having only originalUrl (S) or no URL at all (NA) means not large.
        return lastKey.compareTo(ImageSize.S) > 0;
    }

    public final String getUrl() {
        // Tests only for null, not emptiness, and never returns fallbackUrl or croppedUrl.
        String url = null;
        if (this.largeUrl != null) {
            url = this.largeUrl;
        } else if (this.mediumUrl != null) {
            url = this.mediumUrl;
        } else if (this.originalUrl != null) {
            url = this.originalUrl;
        }
        return url;
    }

    public final float getAspectRatio() {
        // Example: 800x600 gives about 1.333. A zero or negative side gives 0 instead of dividing.
        return (this.width > 0) && (this.height > 0) ? 1.0F * this.width / this.height : 0.0F;
    }

    /**
     * Walks the available sizes from S upward and takes the first whose scaled dimensions cover
     * both hints. If none does, it falls back to the largest available URL, which is null when the
     * image has none.
     */
    public final String findUrlForSize(int widthHint, int heightHint) {
        String url = null;
        ImageSize size = ImageSize.NA;
        this.availability.populate();
        if (!(this.availability.urls.size() <= 0)) {
            this.availability.populate();
            for (Map.Entry entry : this.availability.urls.entrySet()) {
                size = (ImageSize) entry.getKey();
                int ok = 0;
                if (!this.sizesComputed) {
                    // Fits the image into a 240 pixel box without upscaling, rounding to the
                    // nearest pixel. Example: 1200x600 gives scale 0.2 and 240x120.
                    float smallScale = Math.min(240.0F / this.width, 240.0F / this.height);
                    if (smallScale >= 1.0F) {
                        this.smallWidth = this.width;
                        this.smallHeight = this.height;
                    } else {
                        this.smallWidth = ((int) (this.width * smallScale + 0.5F));
                        this.smallHeight = ((int) (smallScale * this.height + 0.5F));
                    }

                    float mediumScale = Math.min(500.0F / this.width, 500.0F / this.height);
                    if (mediumScale >= 1.0F) {
                        this.mediumWidth = this.width;
                        this.mediumHeight = this.height;
                    } else {
                        this.mediumWidth = ((int) (this.width * mediumScale + 0.5F));
                        this.mediumHeight = ((int) (mediumScale * this.height + 0.5F));
                    }

                    // For the same 1200x600 image, medium is 500x250 and large is 1024x512.
                    float largeScale = Math.min(1024.0F / this.width, 1024.0F / this.height);
                    if (largeScale >= 1.0F) {
                        this.largeWidth = this.width;
                        this.largeHeight = this.height;
                    } else {
                        this.largeWidth = ((int) (this.width * largeScale + 0.5F));
                        this.largeHeight = ((int) (largeScale * this.height + 0.5F));
                    }

                    this.sizesComputed = true;
                }
                // The XL entry matches any hints, so when present it always ends the search.
                // Example: hints 400x200 on 1200x600 reject S at 240x120 and accept M at 500x250.
                switch (size) {
                    case S:
                        ok = (smallWidth >= widthHint) && (this.smallHeight >= heightHint) ? 1 : 0;
                        break;
                    case M:
                        ok = (mediumWidth >= widthHint) && (this.mediumHeight >= heightHint) ? 1 : 0;
                        break;
                    case L:
                        ok = (largeWidth >= widthHint) && (this.largeHeight >= heightHint) ? 1 : 0;
                        break;
                    default:
                        ok = 1;
                        break;
                }

                if (ok == 0) {
                    continue;
                }

                url = (String) entry.getValue();
                break;
            }

        }

        if (url == null) {
            this.availability.populate();
            ImageSize lastKey = this.availability.lastKey == null ? ImageSize.NA : this.availability.lastKey;
            url = this.availability.getValue(lastKey);
            size = lastKey;
        }

        StringBuilder builder = new StringBuilder();
        // The summary is built only while the manager's isFlipsterEnabled flag is set. Otherwise
        // debugInfo is cleared and the URL is returned directly.
        if (!FlipboardManager.instance.isFlipsterEnabled) {
            this.debugInfo = "";
            return url;
        }

        if (url == null) {
            builder.append("N/A\n");
        } else {
            builder.append("O: ").append(this.width).append("x").append(this.height).append("\n");
            // Each line marks the chosen size with '>' and shows its scaled size, or N/A when that
            // size's URL field is null. XL appears only when it was chosen.
            builder.append(size == ImageSize.S ? " > " : "    ").append(ImageSize.S.name()).append(": ");
            if (this.originalUrl == null) {
                builder.append("N/A\n");
            } else {
                builder.append(this.smallWidth).append("x").append(this.smallHeight).append("\n");
            }

            builder.append(size == ImageSize.M ? " > " : "    ").append(ImageSize.M.name()).append(": ");
            if (this.largeUrl == null) {
                builder.append("N/A\n");
            } else {
                builder.append(this.mediumWidth).append("x").append(this.mediumHeight).append("\n");
            }

            builder.append(size == ImageSize.L ? " > " : "    ").append(ImageSize.L.name()).append(": ");
            if (this.mediumUrl == null) {
                builder.append("N/A\n");
            } else {
                builder.append(this.largeWidth).append("x").append(this.largeHeight).append("\n");
            }

            if (size == ImageSize.XL) {
                builder.append(" > ").append(ImageSize.XL.name());
            }
        }

        this.debugInfo = builder.toString();
        return url;
    }

    public final String getDebugInfo() {
        return this.debugInfo;
    }

    public final String getPreferredUrl() {
        // Order is originalUrl, croppedUrl, largeUrl, mediumUrl, then fallbackUrl. Each is checked
        // for null only, so the result is null only when all five are null.
        String url = this.originalUrl;

        if (url == null) {
            url = this.croppedUrl;
        }
        if (url == null) {
            url = this.largeUrl;
        }
        if (url == null) {
            url = this.mediumUrl;
        }
        return url == null ? this.fallbackUrl : url;
    }
}
