/*
 * Outcome of a load: success, plain failure, or failure carrying a message.
 */
package flipboard.service;

public enum LoadResult {
    SUCCEEDED,
    FAILED,
    FAILED_WITH_MESSAGE
}
