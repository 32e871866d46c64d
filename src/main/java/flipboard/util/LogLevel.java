package flipboard.util;

/** Log levels, in increasing order of severity. */
public enum LogLevel {
    CUSTOM, DEBUG, INFO, WARN, ERROR
}
