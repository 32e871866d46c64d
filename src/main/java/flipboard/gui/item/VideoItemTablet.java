/*
 * Video tile that binds its cover image and attribution from a feed item and tags itself with the
 * item. onToggled uses the coverAttached flag. When rotation is allowed and the flag is set, it
 * clears the flag and reloads the image source into the current view. When rotation is not allowed
 * and the flag is clear, it sets the flag and replaces the cover with a new FLImageView built from
 * the old one, reusing the saved params and background.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.ToggleListener;
import flipboard.gui.section.AttributionPhone;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

public class VideoItemTablet extends FLRelativeLayout implements ToggleListener, Bindable {
    /**
     * Layout resource for this tile, assigned in the static initializer.
     */
    public static final int LAYOUT_ID;

    static {
        LAYOUT_ID = LayoutRes.videoItemTablet;
    }

    FeedItem2 item;
    FLImageView coverImage;
    AttributionPhone attribution;
    private ViewGroup.LayoutParams coverLayoutParams;
    private Drawable coverBackground;
    private boolean coverAttached;

    public VideoItemTablet(final Context context, final AttributeSet attr) {
        super(context, attr);
        // Starting as true means the first not-allowed toggle does nothing until an allowed toggle
        // has cleared the flag.
        coverAttached = true;
        // Children may draw into this view's padding area.
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        coverImage = (FLImageView) findViewById(Ids.image);
        coverLayoutParams = coverImage.getLayoutParams();
        coverBackground = coverImage.getBackground();
        attribution = (AttributionPhone) findViewById(Ids.attribution);
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.item = item;
        setTag(item);
        // If no cover view was found, binding skips the image.
        if (coverImage != null) {
            coverImage.setImageSource(item);
        }
        attribution.bind(section, item);
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    @Override
    public final void onToggled(boolean isPortrait, final int offset) {
        FlipboardManager.instance.checkUiThread("VideoItemTablet:onPageOffsetChange");

        if (AndroidUtil.isRotationAllowed(isPortrait, offset)) {
            if (coverAttached) {
                // Just reset the bitmap.
                coverAttached = false;
                coverImage.setImageSource(item);
            }
        } else {
            if (!coverAttached) {
                coverAttached = true;
                removeView(coverImage);
                coverImage = new FLImageView(getContext(), coverImage);
                coverImage.setBackgroundDrawable(coverBackground);
                // Index 0 keeps the new cover behind the other children. Unlike
                // SectionItemCoverImage, no click listener is set on it here.
                addView(coverImage, 0, coverLayoutParams);
            }
        }
    }
}
