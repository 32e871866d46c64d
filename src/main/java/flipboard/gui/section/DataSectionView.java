/*
 * A compact section page that carries a PhotoSet alongside its group and drops the action bar by
 * setting it to null.
 */
package flipboard.gui.section;

import android.content.Context;

import flipboard.model.PhotoSet;

public final class DataSectionView extends SectionPageLayout {
    private PhotoSet sectionData;

    public DataSectionView(Context context, Group group, PhotoSet sectionData) {
        super(context, group);
        this.sectionData = sectionData;
        this.actionBar = null;
        this.compact = true;
    }

    /**
     * Returns the PhotoSet given to the constructor unchanged, which may be null.
     */
    public final PhotoSet getAd() {
        return this.sectionData;
    }
}
