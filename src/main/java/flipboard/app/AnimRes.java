/*
 * Gives the app's animation resources names in one class: each field holds the id that R.anim
 * assigns to an animation file, not the animation itself, so the animation must still be loaded
 * through the framework, for example with AnimationUtils.loadAnimation. Most fields use the file's
 * own underscore name; a few use camel case, as noted where they differ.
 */
package flipboard.app;

/**
 * Animation resource ids used by the application.
 */
public final class AnimRes {

    public static final int activity_enter = R.anim.activity_enter;
    public static final int activity_exit = R.anim.activity_exit;
    public static final int cancel_enter = R.anim.cancel_enter;
    public static final int cancel_exit = R.anim.cancel_exit;
    public static final int carousel_end = R.anim.carousel_end;
    public static final int carousel_start = R.anim.carousel_start;
    public static final int content_guide_enter = R.anim.content_guide_enter;
    public static final int content_guide_exit = R.anim.content_guide_exit;
    public static final int detail_enter = R.anim.detail_enter;
    public static final int detail_exit = R.anim.detail_exit;
    public static final int drawer_close_enter = R.anim.drawer_close_enter;
    public static final int drawer_close_exit = R.anim.drawer_close_exit;
    /**
     * Camel-case field names map to underscore file names: drawerIn is drawer_in, drawerOpen is
     * drawer_open and drawerOut is drawer_out.
     */
    public static final int drawerIn = R.anim.drawer_in;
    public static final int drawerOpen = R.anim.drawer_open;
    public static final int drawerOut = R.anim.drawer_out;
    public static final int enter_transition = R.anim.enter_transition;
    /**
     * enterAnimation refers to enter_animation, a different resource from enter_transition above.
     */
    public static final int enterAnimation = R.anim.enter_animation;
    /**
     * exit is the bare exit file, separate from every prefixed exit animation in this class.
     */
    public static final int exit = R.anim.exit;
    public static final int exit_transition = R.anim.exit_transition;
    public static final int fragment_enter = R.anim.fragment_enter;
    public static final int fragment_exit = R.anim.fragment_exit;
    public static final int fragment_pop_enter = R.anim.fragment_pop_enter;
    public static final int fragment_pop_exit = R.anim.fragment_pop_exit;
    public static final int image_detail_exit = R.anim.image_detail_exit;
    /**
     * inNext and inPrevious refer to in_next and in_previous; the page_next_in group further down
     * is a separate set of files.
     */
    public static final int inNext = R.anim.in_next;
    public static final int inPrevious = R.anim.in_previous;
    public static final int lightbox_enter = R.anim.lightbox_enter;
    public static final int lightbox_exit = R.anim.lightbox_exit;
    public static final int login_exit = R.anim.login_exit;
    public static final int more_activity_exit = R.anim.more_activity_exit;
    /**
     * outNext and outPrevious match inNext and inPrevious by name and point at out_next and
     * out_previous.
     */
    public static final int outNext = R.anim.out_next;
    public static final int outPrevious = R.anim.out_previous;
    public static final int page_next_in = R.anim.page_next_in;
    public static final int page_next_out = R.anim.page_next_out;
    public static final int page_previous_in = R.anim.page_previous_in;
    public static final int page_previous_out = R.anim.page_previous_out;
    public static final int pulse = R.anim.pulse;
    public static final int pulse_hint_out = R.anim.pulse_hint_out;
    /**
     * pushIn and pushOut point at push_in and push_out.
     */
    public static final int pushIn = R.anim.push_in;
    public static final int pushOut = R.anim.push_out;
    public static final int search_enter = R.anim.search_enter;
    public static final int search_exit = R.anim.search_exit;
    public static final int slide_in_left = R.anim.slide_in_left;
    public static final int slide_in_right = R.anim.slide_in_right;
    public static final int slide_out_left = R.anim.slide_out_left;
    public static final int slide_out_right = R.anim.slide_out_right;
    public static final int social_launch_enter = R.anim.social_launch_enter;
    public static final int social_launch_exit = R.anim.social_launch_exit;
    public static final int stay = R.anim.stay;
    public static final int toc_enter = R.anim.toc_enter;
    public static final int zoom_in = R.anim.zoom_in;
}
