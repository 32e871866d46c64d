/*
 * Loads the items of the first Section passed to execute on a background thread, then hands that
 * section to the cover page's setSectionSummary on the UI thread. Any further sections passed are
 * ignored.
 */
package flipboard.gui.toc;

import android.os.AsyncTask;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class SectionUpdateTask extends AsyncTask {
    final TOCCoverPage coverPage;

    SectionUpdateTask(TOCCoverPage page) {
        coverPage = page;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        Section section = (Section) params[0];
        FlipboardManager.instance.getCurrentUser().loadSectionItems(section);
        return section;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Section section = (Section) result;
        coverPage.setSectionSummary(section);
        super.onPostExecute(section);
    }
}
