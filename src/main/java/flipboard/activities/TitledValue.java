package flipboard.activities;

final class TitledValue {
    final ReportIssueActivity activity;
    private String text;
    private String value;

    public TitledValue(ReportIssueActivity activity2, String text2, String value2) {
        this.activity = activity2;
        this.text = text2;
        this.value = value2;
    }

    public final String getValue() {
        return this.value;
    }

    public final String toString() {
        return this.text;
    }
}
