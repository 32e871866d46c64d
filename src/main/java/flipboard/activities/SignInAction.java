/*
 * Chooses which sign-in path SignInFragment takes with the Facebook token.
 */
package flipboard.activities;

public enum SignInAction {
    CREATE_FLIPBOARD_ACCOUNT,
    LOGIN_TO_FLIPBOARD,
    ADD_TO_EXISTING_ACCOUNT,
    RELOGIN_TO_FACEBOOK_SERVICE
}
