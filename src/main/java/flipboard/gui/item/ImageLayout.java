/*
 * Lists three image layouts: full bleed, image bottom and image middle.
 */
package flipboard.gui.item;

enum ImageLayout {
	FULL_BLEED,
	IMAGE_BOTTOM,
	IMAGE_MIDDLE
}
