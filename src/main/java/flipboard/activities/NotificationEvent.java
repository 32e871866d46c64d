/*
 * Stages of a notification's life: scheduled, triggered and clicked.
 */
package flipboard.activities;

enum NotificationEvent {
    notificationScheduled,
    notificationTriggered,
    notificationClicked
}
