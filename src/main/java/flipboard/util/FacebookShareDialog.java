/*
 * Records an implicit Facebook sharing setting and then posts the share. onAttach stores true and
 * onShow stores false. Each one writes the static Facebook.implicit_share_facebook flag and the
 * preference of the same name, then calls SocialHelper.postShare with the stored service config,
 * item, implicit flag, activity and section.
 */
package flipboard.util;

import android.content.SharedPreferences;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.Section;
import flipboard.settings.Facebook;

final class FacebookShareDialog extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final ServiceConfig post;
    final FeedItem2 item;
    /**
     * implicit is passed straight to postShare and does not depend on the preference value written
     * here.
     */
    final boolean implicit;
    final SharedPreferences preferences;
    final Section section;

    FacebookShareDialog(SharedPreferences sharedPreferences, ServiceConfig serviceConfig, FeedItem2 feedItem, boolean implicit, FlipboardActivity flipboardActivity, Section section) {
        this.preferences = sharedPreferences;
        this.post = serviceConfig;
        this.item = feedItem;
        this.implicit = implicit;
        this.activity = flipboardActivity;
        this.section = section;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        setImplicitShareFacebook(true);
    }

    @Override
    public final void onShow(android.support.v4.app.DialogFragment dialog) {
        setImplicitShareFacebook(false);
    }

    /**
     * Both the static flag and the saved preference are updated before postShare is called.
     */
    private void setImplicitShareFacebook(boolean enabled) {
        Facebook.implicit_share_facebook = enabled;
        AndroidUtil.applyPreferences(preferences.edit().putBoolean("implicit_share_facebook", enabled));
        SocialHelper.postShare(this.post, this.item, this.implicit, this.activity, this.section);
    }

}
