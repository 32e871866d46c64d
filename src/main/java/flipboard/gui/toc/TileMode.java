/*
 * The three modes a tile can be in; addSections applies editing to new tiles.
 */
package flipboard.gui.toc;

public enum TileMode {normal,editing,dragging }
