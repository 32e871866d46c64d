/*
 * Tablet tile for a section item. It registers for a context menu, tags itself with the item, and
 * passes binding to its SectionItemCoverImage child. It also shows the curated indicator for
 * curated items.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.Ids;
import flipboard.gui.FLRelativeLayout;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.Logger;

public class SectionItemTablet extends FLRelativeLayout implements Bindable {
    public static final Logger LOG = Logger.getLogger("section-item");
    Section section;
    FeedItem2 item;
    SectionItemCoverImage coverImage;

    public SectionItemTablet(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        coverImage = (SectionItemCoverImage) findViewById(Ids.cover_image);
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.item = item;
        this.section = section;
        setTag(item);
        coverImage.bind(section, item);
        // bind only ever makes the indicator visible and never hides it.
        if (item.isCurated) {
            findViewById(Ids.curatedIndicator).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final FeedItem2 getItem() {
        return this.item;
    }
}
