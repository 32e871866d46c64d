/*
 * Section page shown when a section has no content: a page built around a single group holding
 * only a no-content view, drawn on the section background color. Binding a section hands it to
 * that view as its message source, and the two loading methods post their work to the UI thread
 * instead of running it directly.
 */
package flipboard.gui.section;

import android.content.Context;
import android.view.View;

import flipboard.app.ColorRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.LayoutRes;
import flipboard.gui.NoContentView;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EmptySectionView extends SectionPageLayout {
    private AtomicBoolean loading;
    NoContentView noContentView;

    public EmptySectionView(Context context) {
        super(context, new Group(null, FlipboardApplication.sInstance.matchingLayouts.get(0), new FeedItem2(), false));
        setBackgroundColor(getResources().getColor(ColorRes.section_background));
        this.noContentView = (NoContentView) View.inflate(context, LayoutRes.no_content, null);
        addItemView(this.noContentView);
        this.loading = new AtomicBoolean();
    }

    @Override
    final void bindSection(Section section) {
        // The superclass binding runs first; the message source below is then read from the
        // section field rather than from the parameter.
        super.bindSection(section);
        this.noContentView.setMessageSource(this.section);
    }

    final void shouldShowFooter() {
        FlipboardManager.instance.postToUiThread(new LoadingShowRunnable(this));
    }

    public final void loadNextPage() {
        FlipboardManager.instance.postToUiThread(new LoadingHideRunnable(this));
    }
}
