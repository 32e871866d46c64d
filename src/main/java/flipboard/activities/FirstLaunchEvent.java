/*
 * The two kinds of first-launch notification: reminder and survey.
 */
package flipboard.activities;

enum FirstLaunchEvent {
    firstLaunchReminder,
    firstLaunchSurvey
}
