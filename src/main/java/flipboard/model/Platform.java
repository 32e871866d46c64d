/*
 * Platform enumeration whose only constant is android.
 */
package flipboard.model;

public enum Platform {
    android
}
