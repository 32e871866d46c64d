/*
 * Enumeration of usage source names, from sstream to flipboard_data_lib.
 */
package flipboard.model;

public enum UsageSource {
	sstream, web, widget, push_notification, share, system_settings, reminder_notification, flipboard_data_lib;
}
