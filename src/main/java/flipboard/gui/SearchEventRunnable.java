/*
 * Carries one search event and its arguments, so the search view's handleEvent runs with them when
 * the runnable is run.
 */
package flipboard.gui;

final class SearchEventRunnable implements Runnable {
    final FLSearchView searchView;
    final SearchEvent event;
    final Object[] args;

    SearchEventRunnable(FLSearchView searchView, SearchEvent event, Object[] args) {
        this.searchView = searchView;
        this.event = event;
        this.args = args;
    }

    @Override
    public final void run() {
        searchView.handleEvent(event, args);
    }
}
