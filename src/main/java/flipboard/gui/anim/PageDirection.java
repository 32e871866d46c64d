/*
 * The two ways a flip can move: to the next page or the previous one.
 */
package flipboard.gui.anim;

public enum PageDirection {
    NEXT,
    PREVIOUS
}
