/*
 * Declares an empty final class in flipboard.app with no members or behavior.
 */
package flipboard.app;

public final class Placeholder {

}
