/*
 * Direction the last cover pan ran; each pan flips it.
 */
package flipboard.gui.toc;

enum FlipDirection {
	NORMAL, OPPOSITE,
}
