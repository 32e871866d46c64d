/*
 * Receives the result of loading a further page of subsections and moves the handling to the UI
 * thread. sectionId holds the page URL that was requested, so a failure can put it back for
 * another try.
 */
package flipboard.activities;

import flipboard.model.SectionGroup;
import flipboard.service.AccountLoadListener;
import flipboard.service.FlipboardManager;

final class PageLoadCallback implements AccountLoadListener {
    final SubsectionAdapter adapter;
    final String sectionId;

    PageLoadCallback(SubsectionAdapter adapter, String str) {
        this.adapter = adapter;
        this.sectionId = str;
    }

    @Override
    public final void onResult(SectionGroup response) {
        FlipboardManager.instance.postToUiThread(new PageLoadSuccessRunnable(this, response));
    }

    @Override
    public final void onError(String errorMessage) {
        FlipboardManager.instance.postToUiThread(new PageLoadFailureRunnable(this));
    }
}
