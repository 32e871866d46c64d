/*
 * Names the app's style and theme resources; each field holds an R.style id to pass where Android
 * takes a style or theme id, such as a dialog theme or a text appearance.
 */
package flipboard.app;

/**
 * Style and theme resource ids used by the application.
 */
public final class ThemeRes {

    public static final int button_disabled_text = R.style.button_disabled_text;
    public static final int button_enabled_text = R.style.button_enabled_text;
    public static final int comments_dialog = R.style.comments_dialog;
    public static final int custom_dialog = R.style.custom_dialog;
    /**
     * defaultLayoutStyle and defaultStyle refer to default_layout_style and default_style; the
     * other camel-case names map to their underscore files the same way.
     */
    public static final int defaultLayoutStyle = R.style.default_layout_style;
    public static final int defaultStyle = R.style.default_style;
    public static final int dialog_theme = R.style.dialog_theme;
    public static final int fullscreen_theme = R.style.fullscreen_theme;
    public static final int hint_dialog = R.style.hint_dialog;
    public static final int labelStyle = R.style.label_style;
    public static final int lightbox_dialog = R.style.lightbox_dialog;
    public static final int popover_animation = R.style.popover_animation;
    public static final int shareDialogTheme = R.style.share_dialog_theme;
    /**
     * SlideDown keeps a capital first letter but still maps to slide_down.
     */
    public static final int SlideDown = R.style.slide_down;
    public static final int social_card = R.style.social_card;
    public static final int tile_text = R.style.tile_text;
    public static final int tocLabelStyle = R.style.toc_label_style;
}
