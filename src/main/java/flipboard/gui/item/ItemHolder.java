/*
 * Mutable holder pairing a title, subtitle, image and selected flag with the cover section item
 * that built it; the constructor only stores its arguments.
 */
package flipboard.gui.item;

import flipboard.model.ImageData;

final class ItemHolder {
    final CoverSectionItemTablet tablet;
    String title;
    String subtitle;
    ImageData image;
    boolean selected;

    public ItemHolder(CoverSectionItemTablet coverSectionItemTablet, String title, String subtitle, ImageData image, boolean selected) {
        this.tablet = coverSectionItemTablet;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.selected = selected;
    }
}
