/*
 * Detail view for a video item. onFinishInflate sets the image up with a VideoDetailListener,
 * hardware acceleration, a cleared drawable and FIT scaling. setItem then loads the image from the
 * item, shows the item's sourceUrl in titleView and its display domain in sourceView, and tags the
 * image and play button with the item. onFinishInflate must run before setItem, because setItem
 * writes into the views it finds.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.ScaleType;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.FeedItem2;
import flipboard.util.Logger;

public class VideoDetailTabletView extends FLRelativeLayout implements MagazineProvider {

    public static final Logger LOG = Logger.getLogger("videodetail");
    private FeedItem2 item;
    FLImageView image;
    String title;
    String caption;
    private TextSegmentTarget titleView;
    private TextSegmentTarget sourceView;
    private View playButton;

    public VideoDetailTabletView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setItem(FeedItem2 item) {
        this.item = item;
        // The title field takes getImageUrl2, while the caption is the sourceUrl, or null when
        // there is none.
        this.title = item.getImageUrl2();
        this.caption = item != null && item.sourceUrl != null ? item.sourceUrl : null;
        image.setImageSource(item);
        titleView.setText(caption);
        image.setTag(item);
        // The image and the play button both carry the item as their tag.
        playButton.setTag(item);
        sourceView.setText(item.getDisplayDomain());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (FLImageView) findViewById(Ids.image);
        image.setImageListener(new VideoDetailListener(this));
        image.setHwAccelerated(true);
        image.clearDrawable();
        image.setScaleMode(ScaleType.FIT);

        titleView = (TextSegmentTarget) findViewById(Ids.title);
        sourceView = (TextSegmentTarget) findViewById(Ids.domain);
        playButton = findViewById(Ids.playButton);
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }
}
