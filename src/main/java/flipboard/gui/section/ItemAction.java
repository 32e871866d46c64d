/*
 * Names the actions that can be taken on a section item.
 */
package flipboard.gui.section;

public enum ItemAction {
    comment,
    like,
    share,
    flip,
    author
}
