/*
 * Removes the loading row and puts the failed page URL back into nextPageUrl, so the next scroll
 * to the end requests it again.
 */
package flipboard.activities;

final class PageLoadFailureRunnable implements Runnable {
    final PageLoadCallback parent;

    PageLoadFailureRunnable(PageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        SubsectionAdapter.removeLoadingItem(this.parent.adapter);
        this.parent.adapter.nextPageUrl = this.parent.sectionId;
    }
}
