/*
 * Observes a section on behalf of a section page and keeps that page's title view in step with it.
 * The title compared is either the owner's franchise title or the observed section's own title,
 * chosen at construction.
 */
package flipboard.gui.section;

import flipboard.gui.TextSegmentTarget;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.Observer;

final class TitleUpdateListener implements Observer {
    final SectionPageLayout owner;
    final boolean useOwnerTitle;
    final TextSegmentTarget titleView;

    TitleUpdateListener(SectionPageLayout owner, boolean useOwnerTitle, TextSegmentTarget titleView) {
        this.owner = owner;
        this.useOwnerTitle = useOwnerTitle;
        this.titleView = titleView;
    }

    @Override
    public final void onEvent(Object observed, Object event, Object arg) {
        // once the update has finished, stop observing and replace the title if it changed for this section
        final Section section = (Section) observed;
        // Events other than END_UPDATE change nothing, and the observer stays registered for later
        // events.
        boolean updateFinished = (((SectionUpdateEvent) event) == SectionUpdateEvent.END_UPDATE);
        boolean sameSectionId = (section.getSectionId() != null && section.getSectionId().equals(owner.section.getSectionId()));
        String title = useOwnerTitle ? owner.group.franchise.title : section.getTitle();
        // A null title never replaces the shown text, and an unchanged title posts no
        // SetTitleRunnable.
        boolean shouldChangeTitle = (title != null && !title.equals(titleView.getText()));
        if (updateFinished) {
            section.removeObserver(this);
            // The owner's own title refresh is posted after every finished update, even when the
            // section ids differ.
            owner.appState.postToUiThread(owner::refreshTitle);
            if (sameSectionId && shouldChangeTitle) {
                owner.appState.postToUiThread(new SetTitleRunnable(this, title));
            }
        }
    }
}
