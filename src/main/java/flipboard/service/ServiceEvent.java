package flipboard.service;

/** Events that {@link FlipboardManager#observers} sends about the accounts and sections of the current user. */
public enum ServiceEvent {
    ADD_ACCOUNT,
    REMOVE_ACCOUNT,
    SECTIONS_CHANGED,
    MAGAZINES_CHANGED,
    RESET_SECTIONS,
    FLIPBOARD_ACCOUNT_CREATED,
    FLIPBOARD_ACCOUNT_UPDATED,
    FLIPBOARD_ACCOUNT_LOGGED_IN,
    TOC_SECTIONS_CREATED
}
