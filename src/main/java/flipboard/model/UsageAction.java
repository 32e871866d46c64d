/*
 * Enumerates the usage action kinds, from item display and entry or exit through likes, flips and
 * magazine options.
 */
package flipboard.model;

public enum UsageAction {
    display_item,
    enter,
    exit,
    activated,
    flip_response_dialog,
    flip_response_also_flipped_tap,
    like,
    unlike,
    show_default_mag_opts,
    flip_to_default_mag
};
