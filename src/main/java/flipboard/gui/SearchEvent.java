/*
 * Kinds of events posted to, and handled by, the search view.
 */
package flipboard.gui;

enum SearchEvent {
    ENTER_PRESSED,
    TEXT_CHANGED,
    DELAY_TIMER_FIRED,
    SEARCH_ONE_RESULT,
    SEARCH_COMPLETE,
    LOCAL_SEARCH_COMPLETE;
}
