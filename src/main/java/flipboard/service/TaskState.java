package flipboard.service;

/** Outcome of a login that {@link FlipboardManager#login} reports to its observer. */
public enum TaskState {
    SUCCEEDED,
    FAILED,
    SWITCHAROO,
    CANCELED
}
