/*
 * Tablet version of the cover story container: non-editable and non-draggable, with a
 * CoverStoryTabletTile whose title view is the summary view. After a section END_UPDATE with
 * loaded items, it asks its TOC page to reload the cover story.
 */
package flipboard.gui.toc;

import android.content.Context;

import flipboard.gui.FLStaticTextView;
import flipboard.json.JsonObject;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.CommonUtil;

public final class CoverStoryTabletPage extends TileContainer {
	public CoverStoryTabletPage(Context context, Section section) {
		super(context, section);
	}
 
	@Override
	public final boolean isEditable() {
		return false;
	}
	
	@Override
	protected final boolean isDraggable() {
		return false;
	}
 
	@Override
	protected final TocTileView createTile(boolean animated) {
		return new CoverStoryTabletTile(this, animated);
	}
	
	public final FLStaticTextView getSummaryView() {
		CoverStoryTabletTile ctv = (CoverStoryTabletTile) currentTile;
		return ctv.getTitleView();
	}

	@Override
    public final void onEvent(Section section, SectionUpdateEvent type, Object message) {
	    super.onEvent(section, type, message);
	    switch (type) {
        case END_UPDATE:
            if (section.hasLoadedItems()) {
                JsonObject data = (JsonObject) message;
                CoverStoryTabletTile ctv = (CoverStoryTabletTile) currentTile;
                // The update data's "changes" flag or a title text matching a URL triggers the
                // reload; unlike the phone page, TV mode is not checked.
                boolean hasChanges = data.getBoolean("changes")
                        || CommonUtil.matchesUrl(ctv.titleView.getText());
                if (hasChanges) {
                    ((TOCCoverStoryPageTablet) getTocPage()).loadCoverStory(section);
                }
            }
            break;
        default:
            break;
	    }
	    
    }
}
