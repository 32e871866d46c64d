package flipboard.service;

/**
 * Kinds of notifications sent to a section's observers while the section updates.
 */
public enum SectionUpdateEvent {
    IN_PROGRESS,
    NEW_TOC_ITEM,
    RELOGIN,
    END_UPDATE,
    EXCEPTION,
    NEW_COVER_ITEM,
    NEW_SIDEBAR_DATA,
    ACCEPT_INVITE,
}
