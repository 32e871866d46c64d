/*
 * Records which motion the last cover image used: a zoom, or a pan along x or y.
 */
package flipboard.gui.toc;

enum CoverAnimationType {
	ZOOM,
	TRANSLATE_X,
	TRANSLATE_Y,
}
