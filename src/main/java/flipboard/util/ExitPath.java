/*
 * Ways a login flow can end, sent as the optional exitPath usage field.
 */
package flipboard.util;

public enum ExitPath {
    signIn,
    cancel,
    readArticle,
    subscribe
}
