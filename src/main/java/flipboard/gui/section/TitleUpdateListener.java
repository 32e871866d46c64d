package flipboard.gui.section;

import flipboard.gui.TextSegmentTarget;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.Observer;

final class TitleUpdateListener implements Observer {
    final SectionPageLayout owner;
    final boolean useOwnerTitle;
    final TextSegmentTarget titleView;

    TitleUpdateListener(SectionPageLayout owner, boolean z, TextSegmentTarget textSegmentTarget) {
        this.owner = owner;
        this.useOwnerTitle = z;
        this.titleView = textSegmentTarget;
    }

    @Override
    public final void onEvent(Object o1, Object o2, Object obj2) {
        // once the update has finished, stop observing and replace the title if it changed for this section
        final Section section = (Section) o1;
        boolean updateFinished = (((SectionUpdateEvent) o2) == SectionUpdateEvent.END_UPDATE);
        boolean sameSectionId = (section.getSectionId() != null && section.getSectionId().equals(owner.section.getSectionId()));
        String title = useOwnerTitle ? owner.group.franchise.title : section.getTitle();
        boolean shouldChangeTitle = (title != null && !title.equals(titleView.getText()));
        if (updateFinished) {
            section.removeObserver(this);
            owner.appState.postToUiThread(owner::refreshTitle);
            if (sameSectionId && shouldChangeTitle) {
                owner.appState.postToUiThread(new SetTitleRunnable(this, title));
            }
        }
    }
}
