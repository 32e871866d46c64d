/*
 * Runnable that displays one coachmark hint anchored to a view, picking the presentation by the
 * hint's type: a full-screen pulse overlay, an alert dialog or a lightbox activity. The view's
 * context must be a FlipboardActivity. Something is shown only while that activity is resumed;
 * otherwise the hint manager is told the hint finished without being shown.
 */
package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.LightBoxHintActivity;
import flipboard.app.AnimRes;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.hints.PulseHintView;
import flipboard.model.Coachmark;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

final class HintShower implements Runnable {
    final View view;
    final Coachmark hint;
    final HintManager hintManager;

    HintShower(HintManager hintManager, View view, Coachmark hint) {
        this.hintManager = hintManager;
        this.view = view;
        this.hint = hint;
    }

    @Override public final void run() {
        // The cast throws ClassCastException if the view belongs to any other kind of context.
        final FlipboardActivity activity = (FlipboardActivity) view.getContext();
        if (activity.isResumed()) {
            if (CommonUtil.safeEquals(hint.type, Coachmark.PULSE_TYPE)) {
                // The overlay is inflated without a parent, bound to the anchor view, and then
                // added over the whole activity content with MATCH_PARENT in both directions.
                PulseHintView hintView = (PulseHintView) View.inflate(view.getContext(), LayoutRes.pulse_hint_view, null);
                hintView.bind(view, hint, hintManager);
                activity.addContentView(hintView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (CommonUtil.safeEquals(hint.type, Coachmark.ALERT_TYPE)) {
                // The style strings are used as A for the title, B for the message, C for the
                // positive button and D for the negative button; a missing button label falls back
                // to a default string resource.
                String positiveText = hint.getStyleC();
                String negativeText = hint.getStyleD();

                Context context = view.getContext();
                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                dialogFragment.setTitle(hint.getStyleA());
                dialogFragment.setMessage(hint.getStyleB());
                dialogFragment.setNegativeText(negativeText != null ? negativeText : context.getResources().getString(StringIds.default_negative_button));
                dialogFragment.setPositiveText(positiveText != null ? positiveText : context.getResources().getString(StringIds.default_positive_button));
                // A touch outside cannot dismiss the dialog, so the user has to pick a button, and
                // that path ends in HintDialogListener.onDismiss.
                dialogFragment.disableCancelOnTouchOutside();
                dialogFragment.setListener(new HintDialogListener(this));
                dialogFragment.show(((FlipboardActivity) view.getContext()).getSupportFragmentManager(), "dialog_hint");
            } else if (CommonUtil.safeEquals(hint.type, Coachmark.LIGHTBOX_TYPE)) {
                Intent intent = new Intent(view.getContext(), LightBoxHintActivity.class);
                // The title is optional, but the URL is required: without one the activity is
                // never started.
                if ((hint.getStyleA() != null)) {
                    intent.putExtra("extra_title", hint.getStyleA());
                }
                if (hint.url != null) {
                    intent.putExtra("extra_url", hint.url);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(AnimRes.lightbox_enter, AnimRes.lightbox_exit);
                } else {
                    Logger.mainLogger.warn("Trying to show a lightbox without a url, that can't work. Id: %s", hint.id);
                }
            } else {
                Logger.mainLogger.warn("Trying to show hint with unrecognized type: %s", hint.type);
            }
        } else {
            // false tells the manager the hint was not shown because the activity was no longer in
            // front.
            hintManager.onHintFinished(hint, false);
        }
    }
}
