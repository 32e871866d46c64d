/*
 * States a search view's search can be in; section search sets SEARCHING.
 */
package flipboard.gui;

enum SearchState {
    IDLE,
    DELAYING,
    SEARCHING,
    DONE;
}
