/*
 * Receives the result of a share link request and moves the handling to the UI thread. Success
 * posts a ShareRunnable with the response's result link and meta object; failure posts a
 * ShareErrorRunnable. It holds the dialog to dismiss and whether the share started from search.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class ShareResultCallback implements ResultCallback {
    final PositionedDialogFragment callback;
    final boolean fromSearch;
    final SectionFragment section;

    ShareResultCallback(SectionFragment section, PositionedDialogFragment callback, boolean fromSearch) {
        this.section = section;
        this.callback = callback;
        this.fromSearch = fromSearch;
    }

    @Override
    public final void onSuccess(JsonObject response) {
        String link = response.getString("result");
        // The meta object is passed along as returned, and ShareRunnable accepts a null meta.
        JsonObject meta = response.getObject("meta");
        this.section.sectionRestorer.postToUiThread(new ShareRunnable(this, meta, link));
    }

    @Override
    public final void onError(String error) {
        this.section.sectionRestorer.postToUiThread(new ShareErrorRunnable(this));
    }
}
