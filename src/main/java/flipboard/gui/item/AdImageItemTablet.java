/*
 * Shows a full-size ad image and turns taps on marked regions into navigation plus a click report.
 * computeHitRects must run first: it stores the ad and tracking ids and maps each exit-point topic
 * into view coordinates. bind then loads the ad image and, when AdManager asks, paints those
 * regions over it. onTouchEvent matches a completed tap against the regions. For a match with a
 * slug, it opens that slug by its prefix and reports the click.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.model.FeedItem2;
import flipboard.model.Topic;
import flipboard.model.TopicGroup;
import flipboard.service.AdCandidate;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A tablet sized view to display an advertisement image.  Supports a touch rect to display different exit points.
 */
public class AdImageItemTablet extends FLRelativeLayout implements Bindable {

    /**
     * Found in onFinishInflate. It receives the ad image and the optional hit-rect overlay.
     */
    FLImageView imageView;
    /**
     * A list of tracking ids.  These should be sent back when an ad click is reported.
     */
    private List<String> trackingIds;
    /**
     * The ad's image and the topics that mark its exit points.
     */
    TopicGroup ad;
    /**
     * Semi-transparent red fill used only to paint hit rects over the image when
     * AdManager.shouldShowHitRects() is true.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Section section;
    FeedItem2 feedItem;
    /**
     * True from ACTION_DOWN until the matching ACTION_UP or ACTION_CANCEL. An ACTION_UP only acts
     * when a down came first.
     */
    boolean pressed;
    /**
     * View-space rectangle for each ad topic. It stays null when the ad has no topics, and then
     * taps never match.
     */
    private Map<RectF, Topic> hitRects;

    /**
     * Create an ad image view. computeHitRects needs to be called before any data is bound.
     *
     * @param context Context your view will run in
     * @param attrs   Attributes given from XML layout
     */
    public AdImageItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setWillNotDraw(false);
        // Red at alpha 100 of 255, so the image stays visible under the debug overlay.
        paint.setColor(0xffff0000);
        paint.setAlpha(100);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Compute the hit rects for this ad and width.
     *
     * @param ad the fetched ad metadata
     * @param w  the image width
     * @param h  the image height
     */
    public final void computeHitRects(AdCandidate ad, int w, int h) {
        this.trackingIds = ad.ad.tags;
        this.ad = ad.adView;
        if (this.ad.topics != null) {
            float scale;
            // Center-crop scaling with the ad's offset and pageCount taken as its width and
            // height. When the ad is relatively wider than the view, height decides the scale and
            // the sides overflow. Example: offset 1000, pageCount 500, view 800x600: ratio 2 >
            // 1.33, so scale = 600/500 = 1.2.
            if (this.ad.offset * 1f / this.ad.pageCount > w * 1f / h) {
                scale = h * 1f / this.ad.pageCount;
            } else {
                scale = w * 1f / this.ad.offset;
            }
            hitRects = new HashMap<RectF, Topic>(this.ad.topics.size());
            for (Topic topic : this.ad.topics) {
                // Each rect is placed relative to the view center: sortIndex and level give the
                // offset from the ad's center, and count and position give the size. Continuing
                // the example, a topic with sortIndex 500, level 250, count 100 and position 50
                // maps to (400, 300, 520, 360).
                hitRects.put(new RectF(w / 2f + (topic.sortIndex - (this.ad.offset / 2f)) * scale, h / 2f + (topic.level - (this.ad.pageCount / 2f)) * scale,
                        w / 2f + (topic.sortIndex - (this.ad.offset / 2f)) * scale + topic.count * scale,
                        h / 2f + (topic.level - (this.ad.pageCount / 2f)) * scale + topic.position * scale), topic);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        // Casting the context to Activity means this view must be inflated in an Activity.
        imageView = (FLImageView) findViewById(Ids.ad_image);
        imageView.setForeground(getResources().getDrawable(Drawables.ad_image_foreground));
        imageView.setAnimated(true);
        FlipboardManager.instance.postToUiThread(new AdPageOffsetRunnable(this));
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.feedItem = item;
        this.section = section;
        assert item != null;
        assert section != null;
        // Fails when computeHitRects has not run yet, since ad is only set there.
        assert ad != null;
        setTag(item);
        imageView.clearDrawable();
        // The focus point is the image center, the same point the hit rects are laid out around.
        imageView.setImageUrlWithFocus(ad.name, new PointF(0.5F, 0.5F));
        if (hitRects != null && AdManager.shouldShowHitRects()){
            for (Map.Entry<RectF, Topic> rectTopicEntry : hitRects.entrySet()) {
                imageView.drawInto(rectTopicEntry.getKey(), paint);
            }
        }
    }

    @Override
    public final FeedItem2 getItem() {
        return feedItem;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    if (!FlipboardManager.instance.isDisplayStateActive()) {
                        Topic hitTopic = null;
                        if (hitRects != null) {
                            // Returns the first rect in HashMap order that contains the tap, so
                            // the winner among overlapping rects is not defined.
                            for (Map.Entry<RectF, Topic> entry : hitRects.entrySet()) {
                                if (entry.getKey().contains(event.getX(), event.getY())) {
                                    hitTopic = entry.getValue();
                                    break;
                                }
                            }
                        }
                        if (hitTopic != null && hitTopic.slug != null) {
                            String slug = hitTopic.slug;
                            // "market:" slugs go to the platform via ACTION_VIEW. "flipboard:"
                            // slugs go to the in-app URL handler with the source section's id and
                            // fall back to a detail view. Any other slug opens the detail view
                            // directly.
                            if (slug.startsWith("market:")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slug));
                                getContext().startActivity(intent);
                            } else if (slug.startsWith("flipboard:")) {
                                Bundle extras = new Bundle();
                                extras.putString("source", "advertisement");
                                extras.putString("originSectionIdentifier", section.getSectionId());
                                if (!FlipboardUrlHandler.handleUri(getContext(), Uri.parse(slug), extras, null)) {
                                    AndroidUtil.openDetailActivity(getContext(), slug, section.getTitle());
                                }
                            } else {
                                AndroidUtil.openDetailActivity(getContext(), slug, section.getTitle());
                            }
                            // Reported only after a matched topic with a slug. Taps that hit
                            // nothing are not reported and fall through to the superclass.
                            AdManager.reportClick(hitTopic.label, trackingIds);
                            handled = true;
                        }
                    }
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                }
                break;
            default:
                break;
        }
        if (handled) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
