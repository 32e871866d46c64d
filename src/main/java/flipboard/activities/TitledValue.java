/*
 * Pairs a display text with a value. toString returns the text, so adapters that render items
 * through toString show the text, while getValue supplies the value.
 */
package flipboard.activities;

final class TitledValue {
    final ReportIssueActivity activity;
    private String text;
    private String value;

    public TitledValue(ReportIssueActivity activity, String text, String value) {
        this.activity = activity;
        this.text = text;
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final String toString() {
        return this.text;
    }
}
