/*
 * Attribute keys for usage events, used by name through setEnumAttribute.
 */
package flipboard.model;

public enum UsageKey {
	type, success, method, target_id, nav_from, time_spent, display_style, item_id, magazine_id, section_id, partner_id, item_partner_id, url;
}
