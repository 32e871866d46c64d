/*
 * Mutable holder bundling the first-run activity with its selected categories, first-launch config
 * and build callbacks; only the activity reference is final.
 */
package flipboard.activities;

import flipboard.model.Category;
import flipboard.model.FirstLaunchConfig;
import flipboard.util.ActivityCallbacks;

import java.util.Set;

final class FirstRunState {
    final FirstRunActivity activity;
    Set<Category> sections;
    FirstLaunchConfig config;
    ActivityCallbacks task;

    public FirstRunState(FirstRunActivity activity, Set<Category> sections, FirstLaunchConfig config, ActivityCallbacks task) {
        this.activity = activity;
        this.sections = sections;
        this.config = config;
        this.task = task;
    }
}
