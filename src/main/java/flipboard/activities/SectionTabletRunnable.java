/*
 * Finishes every other section tablet activity, then removes the intent extra that requested this,
 * so the sweep does not run again for the same intent.
 */
package flipboard.activities;

final class SectionTabletRunnable implements Runnable {
    final SectionTabletActivity activity;

    SectionTabletRunnable(SectionTabletActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        FlipboardActivity.forEachActivityOfType(SectionTabletActivity.class, new SectionActivityFinisher(this));
        this.activity.getIntent().getExtras().remove("should_finish_other_section_activites");
    }
}
