/*
 * Records the user's answer to the rate-app dialog in the "rate_state" preference and reports it
 * as a "user-notification" usage event. Each dialog callback maps to one answer: attach gives
 * "yes", detach gives "later" and show gives "no".
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.io.UsageEvent;
import flipboard.util.AndroidUtil;

final class RateDialogListener extends DialogListenerDelegate {
    private final FlipboardManager service;
    private final Activity activity;

    RateDialogListener(FlipboardManager service, Activity activity) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        super.onAttach(dialog);
        AndroidUtil.applyPreferences(this.service.preferences.edit().putString("rate_state", "yes"));
        // Besides storing "yes", the attach callback opens the configured rate URL in whatever
        // activity handles a VIEW intent for it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.service.config.rateUrl)));
        UsageEvent event = new UsageEvent("user-notification");
        event.putData("reason", "rate clicked");
        event.send();
    }

    @Override
    public final void onDetach(android.support.v4.app.DialogFragment dialog) {
        super.onDetach(dialog);
        // Detach stores "later" and opens nothing, so this state is kept apart from a refusal.
        AndroidUtil.applyPreferences(this.service.preferences.edit().putString("rate_state", "later"));
        UsageEvent event = new UsageEvent("user-notification");
        event.putData("reason", "rate later");
        event.send();
    }

    @Override
    public final void onShow(android.support.v4.app.DialogFragment dialog) {
        super.onShow(dialog);
        // The show callback records a refusal and, unlike attach, opens nothing.
        AndroidUtil.applyPreferences(this.service.preferences.edit().putString("rate_state", "no"));
        UsageEvent event = new UsageEvent("user-notification");
        event.putData("reason", "rate denied");
        event.send();
    }
}
