/*
 * Receives the friends account load and posts ContentBuildRunnable with the result to the UI
 * thread. onError does nothing, so the loading text stays in place.
 */
package flipboard.activities;

import flipboard.model.SectionGroup;

final class SectionsLoadedCallback implements flipboard.service.AccountLoadListener {
    final ContentDrawerTabletAdapter adapter;

    SectionsLoadedCallback(ContentDrawerTabletAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onError(String msg) {
    }

    @Override
    public final void onResult(SectionGroup result) {
        flipboard.service.FlipboardManager.instance.postToUiThread(new ContentBuildRunnable(this, (flipboard.model.SectionGroup)result));
    }
}
