/*
 * Size buckets for a widget instance; FlipboardWidgetMedium maps each to its content and base
 * layouts.
 */
package flipboard.widget;

public enum WidgetSize {
    Small,
    Medium,
    MedLarge,
    Large
}
