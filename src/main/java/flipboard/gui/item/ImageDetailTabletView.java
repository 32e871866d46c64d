/*
 * Shows one feed item's image with caption and source domain, plus a play button for video items.
 * onFinishInflate looks up and configures the child views, so setItem must run after inflation to
 * fill them from the item.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.ScaleType;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.FeedItem2;
import flipboard.util.Logger;

public class ImageDetailTabletView extends FLRelativeLayout implements MagazineProvider {
    public static final Logger LOG = Logger.getLogger("imagedetail");

    private FeedItem2 item;
    FLImageView image;
    private TextSegmentTarget captionView;
    String title;
    String caption;
    private TextSegmentTarget sourceView;
    private ImageButton playButton;
    public ImageDetailTabletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setItem(FeedItem2 item) {
        this.item = item;
        // title takes the image URL; caption is the item's sourceUrl, or null when there is none.
        title = item.getImageUrl2();
        caption = null;
        if (item != null) {
            if (item.sourceUrl != null) {
                caption = item.sourceUrl;
            }
        }

        image.setImageSource(item);

        captionView.setText(caption);
        image.setTag(item);
        sourceView.setText(item.getDisplayDomain());
        
        // The play button is shown and tagged with the item only for items of type "video".
        if (item.type.equals("video")) {
            playButton.setVisibility(VISIBLE);
            playButton.setTag(item);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        image = (FLImageView) findViewById(R.id.image);
        // The listener is bound to this view; the image is hardware-accelerated, cleared of any
        // drawable and scaled to fit.
        image.setImageListener(new ImageDetailListener(this));
        image.setHwAccelerated(true);
        image.clearDrawable();
        image.setScaleMode(ScaleType.FIT);
        captionView = (TextSegmentTarget) findViewById(R.id.caption);
        sourceView = (TextSegmentTarget) findViewById(R.id.source);
        playButton = (ImageButton) findViewById(R.id.image_play_button);
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }
}
