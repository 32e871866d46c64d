package flipboard.service;

/** Reported to the sections of a feed update when the server says the user must log in again. */
final class LoggedOutException extends Exception {
    LoggedOutException() {
        super("logged out");
    }
}
