/*
 * Hint kinds, each mapped to the key that looks up its templates in the lightbox data.
 */
package flipboard.gui.hints;

public enum Hint {
    welcome("welcome"),
    welcome_noAccount("welcome-noAccount"),
    firstFlip("firstFlip"),
    firstFlip_noAccount("firstFlip-noAccount"),
    learn_more("learn-more");
    private String value;

    private Hint(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
