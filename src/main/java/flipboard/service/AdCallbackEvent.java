/*
 * The single event AdManager sends its observers once a fetched ad has been accepted.
 */
package flipboard.service;

public enum AdCallbackEvent {
    AD_RECEIVED
}
