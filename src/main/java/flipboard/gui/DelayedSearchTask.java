/*
 * Timer task that, when it fires, posts a DELAY_TIMER_FIRED event with no arguments to its search
 * view.
 */
package flipboard.gui;

import java.util.TimerTask;

final class DelayedSearchTask extends TimerTask {
    final FLSearchView searchView;

    DelayedSearchTask(FLSearchView view) {
        this.searchView = view;
    }

    @Override
    public final void run() {
        searchView.postEvent(SearchEvent.DELAY_TIMER_FIRED, new Object[0]);
    }
}
