/*
 * Events broadcast by FlipManager: a flip starting, and flips going idle.
 */
package flipboard.gui.anim;

public enum FlipEvent {
	flipStarted, flipsIdle
}
