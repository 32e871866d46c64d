/*
 * Exposes the app's generated R.styleable attribute arrays as public static fields, so other code
 * can pass them to obtainStyledAttributes-style lookups under these names.
 */
package flipboard.app;

/**
 * Styleable attribute arrays used by the application.
 */
public final class StyleableIds {

    /**
     * Each field holds the same array reference as its R.styleable entry, so the matching index
     * constants from R still apply to it.
     */
    public static final int[] pagerAttrs = R.styleable.pager;
    public static final int[] tabAttrs = R.styleable.tab;
    public static final int[] cardAttrs = R.styleable.card;
    public static final int[] themeAttrs = R.styleable.theme;
    public static final int[] layoutAttrs = R.styleable.layout;
    public static final int[] stripAttrs = R.styleable.strip;
    public static final int[] sliderAttrs = R.styleable.slider;
    public static final int[] itemAttrs = R.styleable.item;
    public static final int[] badgeAttrs = R.styleable.badge;
    public static final int[] frameAttrs = R.styleable.frame;
    public static final int[] gridAttrs = R.styleable.grid;
    public static final int[] flowAttrs = R.styleable.flow;
    public static final int[] borderAttrs = R.styleable.border;
}
