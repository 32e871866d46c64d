package flipboard.app;

/**
 * Menu resource ids used by the application.
 */
public final class MenuRes {

    public static final int choose_avatar_menu = R.menu.choose_avatar_menu;
    public static final int create_menu = R.menu.create_menu;
    public static final int section_page_menu = R.menu.section_page_menu;
    public static final int toc_menu = R.menu.toc_menu;
}
