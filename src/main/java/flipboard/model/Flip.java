/*
 * Plain data holder for one flip: text fields, image sets, a Counter of stats, and ImageRef-typed
 * created, expires and itemCreated values, with no logic.
 */
package flipboard.model;

import java.util.List;

public final class Flip extends BaseModel {
    public List<ImageSet> albumArt;
    public String author;
    public ImageRef created;
    public String display;
    public String domain;
    public ImageRef expires;
    public boolean fullscreen;
    public List<ImageSet> images;
    public ImageRef itemCreated;
    public String language;
    public Counter stats;
    public String title;
    public String type;
    public String url;
}
