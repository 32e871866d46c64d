/*
 * On click, launches the section's intent from the tablet bar's activity with a custom transition,
 * then finishes the current activity.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.AnimRes;
import flipboard.service.Section;

final class SocialBarLaunchClickListener implements View.OnClickListener {
    final SocialBarTablet tablet;
    final Section section;
    final Bundle extras;

    SocialBarLaunchClickListener(SocialBarTablet tablet, Section section,
            Bundle extras) {
        this.tablet = tablet;
        this.section = section;
        this.extras = extras;
    }

    @Override
    public final void onClick(View v) {
        // The bar's context must be an Activity, or this cast throws.
        Activity activity = (Activity) this.tablet.getContext();
        Intent intent = this.section.createIntent(activity, this.extras);
        intent.putExtra("launched_by_flipboard_activity", false);
        activity.startActivity(intent);
        // Called right after startActivity so the transition applies to this launch; finish then
        // closes the screen that launched it.
        activity.overridePendingTransition(AnimRes.social_launch_enter, AnimRes.social_launch_exit);
        activity.finish();
    }
}
