package flipboard.gui.section.item;

public enum ImageLayout {
    NO_IMAGE,
    IMAGE_RIGHT,          // image to the right of the text, the caption wraps around it
    IMAGE_RIGHT_FULL_HEIGHT, // image to the right of the text at full height
    IMAGE_TOP,            // image above the text
    FULL_BLEED
}
