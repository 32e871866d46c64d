/*
 * Which search ran last: Medium for searchMedium, FULL for searchFull.
 */
package flipboard.service;

public enum SearchScope {
    NONE,
    Medium,
    FULL
}
