/*
 * Two layout choices for where an item's image sits: top or left.
 */
package flipboard.gui.item;

enum ImagePosition {
    IMAGE_TOP,
    IMAGE_LEFT
}
