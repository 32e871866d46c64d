package flipboard.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.AnimRes;
import flipboard.service.Section;

final class SocialBarLaunchClickListener implements View.OnClickListener {
    final SocialBarTablet tablet;
    final Section socialLaunchItem;
    final Bundle extras;

    SocialBarLaunchClickListener(SocialBarTablet paramSocialBarTablet, Section paramSection,
            Bundle paramBundle) {
        this.tablet = paramSocialBarTablet;
        this.socialLaunchItem = paramSection;
        this.extras = paramBundle;
    }

    @Override
    public final void onClick(View paramView) {
        Activity activity = (Activity) this.tablet.getContext();
        Intent intent = this.socialLaunchItem.createIntent(activity, this.extras);
        intent.putExtra("launched_by_flipboard_activity", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(AnimRes.social_launch_enter, AnimRes.social_launch_exit);
        activity.finish();
    }
}
