package flipboard.activities;

final class SectionsLoadedCallback implements flipboard.service.AccountLoadListener {
    final ContentDrawerTabletAdapter adapter;

    SectionsLoadedCallback(ContentDrawerTabletAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFailed(String msg) {
    }

    @Override
    public final void onLoaded(Object result) {
        flipboard.service.FlipboardManager.instance.postToUiThread(new ContentBuildRunnable(this, (flipboard.model.SectionGroup)result));
    }
}
