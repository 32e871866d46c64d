/*
 * Handles the server response to a flip into a magazine and decides which follow-up, if any, the
 * user sees. After logging the share parameters, for a non-null magazine it checks in turn an
 * also-flipped lookup, a first-flip toast and a contributor-invitation promotion, each gated by
 * response flags, an experiment bucket and, for the first two, a per-day display counter kept in
 * shared preferences. The follow-ups run through AlsoFlippedHandler, FirstFlipNotifier and
 * MagazineShareCallback, which read this handler's fields; if none starts, ShareErrorNotifier
 * shows a plain confirmation toast.
 */
package flipboard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import flipboard.experiment.ExperimentBucket;
import flipboard.json.JsonObject;
import flipboard.model.AppConfig;
import flipboard.model.DialogStyle;
import flipboard.model.FlipResponseType;
import flipboard.model.MagazineItem;
import flipboard.model.ResponseDisplayStyle;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.service.CancelableCallback;
import flipboard.service.FlipboardManager;

final class ShareResultHandler implements CancelableCallback {
    final JsonObject shareParams;
    final MagazineItem magazine;
    final String sectionId;
    final String itemId;

    ShareResultHandler(final JsonObject shareParams, final MagazineItem onBehalfOf,
                       final String sectionId, final String itemId) {
        this.shareParams = shareParams;
        this.magazine = onBehalfOf;
        this.sectionId = sectionId;
        this.itemId = itemId;
    }

    /**
     * Cancelling does nothing here.
     */
    public final void cancel() {
    }

    @SuppressWarnings("deprecation")
    public final void onSuccess(JsonObject json) {
        if (shareParams != null) {
            flipboard.io.UsageEvent.trackEvent("magazine-share", shareParams);
        }

        // Without a magazine nothing more happens: no follow-up and no toast.
        if (magazine != null) {
            final String magazineTarget = magazine.magazineTarget;
            final SharedPreferences prefs = FlipboardManager.instance.preferences;
            // The limit on also-flip displays per day comes from the config's maxAdsPerPage value.
            final int MAX_ALSO_FLIPS = FlipboardManager.instance.getConfig().maxAdsPerPage;

            // check if user is eligible for also flip api call
            int seenCount = prefs.getInt("also.flip.seen.count", 0);
            long firstAlsoFlip = prefs.getLong("first.also.flip.timestamp", 0);
            long timeElapsed = System.currentTimeMillis() - firstAlsoFlip;

            // Counters older than a day restart at zero here; the stored timestamp is rewritten
            // only when the next display happens with a count of 0. With no stored timestamp
            // firstAlsoFlip is 0, so the elapsed time is the whole clock value and the count
            // resets as well.
            if (timeElapsed > DateUtils.DAY_IN_MILLIS) { // reset counters after a day
                seenCount = 0;
                timeElapsed = 0;
            }

            // Every per-target value is read by a dotted path under targetResponses and the
            // magazine's target; NO_PROMOTIONS holds the canPromote flag as read.
            final boolean firstFlip = json.getBoolean("targetResponses." + magazineTarget + ".firstFlip");
            final String firstFlippedItemId = json.getString("targetResponses." + magazineTarget + ".id");
            final boolean NO_PROMOTIONS = json.getBoolean("targetResponses." + magazineTarget + ".canPromote");
            final AppConfig appConfig = FlipboardManager.instance.getConfig();
            boolean EXPERIMENT_ON = true;
            // When isFlipsterEnabled is set the bucket check is skipped and the gate stays on.
            // Otherwise adRatio is clamped to 0..1: 0 turns the gate off, 1 on, and a value
            // between asks ExperimentBucket with treatments = round(max(1, 100 * (1 - rate))),
            // e.g. rate 0.3 gives 70 and rate 0.999 gives 1, then records group 2 or 1 for
            // experiment 35.
            if (!FlipboardManager.instance.isFlipsterEnabled) {
                float adRate = CommonUtil.clamp(appConfig.adRatio, 0.0f, 1.0f);
                if (adRate == 0f) {
                    EXPERIMENT_ON = false;
                } else if (adRate == 1f) {
                    EXPERIMENT_ON = true;
                } else {
                    String bucket = FlipboardManager.instance.getUdid();
                    int max = 100;
                    int treatments = Math.round(Math.max(1.0f, max * (1.0f - adRate)));
                    EXPERIMENT_ON = ExperimentBucket.isInBucket(35, bucket, max, treatments, max);
                    FlipboardManager.instance.setExperimentGroup(35, EXPERIMENT_ON ? 2 : 1);
                }
            }
            // Net effect: the gate is on whenever isFlipsterEnabled is set, and otherwise keeps
            // the bucket result.
            if (!EXPERIMENT_ON && !FlipboardManager.instance.isFlipsterEnabled) {
                EXPERIMENT_ON = false;
            } else {
                EXPERIMENT_ON = true;
            }

            // An also-flip needs a flip that is not a first flip, an item id, the gate on and a
            // public magazine; it is only attempted under the daily limit and when NO_PROMOTIONS
            // is false.
            final boolean SHOULD_TRY_AN_ALSO_FLIP =
                    !firstFlip && firstFlippedItemId != null && EXPERIMENT_ON && magazine.isPublic();
            final boolean WILL_TRY_AN_ALSO_FLIP = SHOULD_TRY_AN_ALSO_FLIP && seenCount < MAX_ALSO_FLIPS
                    && timeElapsed < DateUtils.DAY_IN_MILLIS && !NO_PROMOTIONS;

            if (WILL_TRY_AN_ALSO_FLIP) { // also flip api call
                AlsoFlippedHandler alsoFlippedCallback = new AlsoFlippedHandler(ShareResultHandler.this, seenCount);
                FlipboardManager.instance.fetchAlsoFlipped(firstFlippedItemId, alsoFlippedCallback);
            } else { // log that the also flip response is hidden
                // A hidden event is logged only when the flip qualified but the daily limit or the
                // flag stopped it.
                if (SHOULD_TRY_AN_ALSO_FLIP) {
                    UsageEvent event = new UsageEvent(UsageAction.flip_response_dialog, DialogStyle.alert);
                    event.setEnumAttribute(UsageKey.type, FlipResponseType.also_flipped);
                    event.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.hide);
                    event.setEnumAttribute(UsageKey.item_id, itemId);
                    event.submitAsync();
                }
            }

            // check if user is eligible for first flip ftue
            int seenFirstFlip = prefs.getInt("first.flip.seen", 0);
            long firstFlippedSeen = prefs.getLong("first.flip.timestamp", 0);
            timeElapsed = System.currentTimeMillis() - firstFlippedSeen;
            if (timeElapsed > DateUtils.DAY_IN_MILLIS) { // reset counters after a day
                seenFirstFlip = 0;
                timeElapsed = 0;
            }
            final AppConfig firstFlippedConfig = FlipboardManager.instance.getConfig();
            EXPERIMENT_ON = true;
            if (!FlipboardManager.instance.isFlipsterEnabled) {
                float adRate = CommonUtil.clamp(firstFlippedConfig.adRatio, 0.0f, 1.0f);
                if (adRate == 0f) {
                    EXPERIMENT_ON = false;
                } else if (adRate == 1f) {
                    EXPERIMENT_ON = true;
                } else {
                    String bucket = FlipboardManager.instance.getUdid();
                    int max = 100;
                    int treatments = Math.round(Math.max(1.0f, max * (1.0f - adRate)));
                    EXPERIMENT_ON = ExperimentBucket.isInBucket(36, bucket, max, treatments, max);
                    FlipboardManager.instance.setExperimentGroup(36, EXPERIMENT_ON ? 2 : 1);
                }
            }
            if (!EXPERIMENT_ON && !FlipboardManager.instance.isFlipsterEnabled) {
                EXPERIMENT_ON = false;
            } else {
                EXPERIMENT_ON = true;
            }
            // The toast needs the response to mark a first flip and to carry no item id.
            final boolean SHOULD_SHOW_FTUE =
                    firstFlip && firstFlippedItemId == null && EXPERIMENT_ON;

            final boolean WILL_TRY_FIRST_FLIP = SHOULD_SHOW_FTUE &&
                    seenFirstFlip < FlipboardManager.instance.getConfig().maxAdsPerPage &&
                    timeElapsed < DateUtils.DAY_IN_MILLIS && !NO_PROMOTIONS;

            if (WILL_TRY_FIRST_FLIP) { // first flip to flipboard
                // This path writes its counters itself, before posting the toast, while the
                // also-flip path writes them in AlsoFlippedHandler only after a non-empty result.
                if (seenFirstFlip == 0) {
                    prefs.edit().putLong("first.flip.timestamp", System.currentTimeMillis()).apply();
                }
                prefs.edit().putInt("first.flip.seen", seenFirstFlip + 1).apply();
                AndroidUtil.applyPreferences(prefs.edit());
                FlipboardManager.instance.postToUiThread(new FirstFlipNotifier(ShareResultHandler.this));
            } else { // log that the first flip response is hidden
                if (SHOULD_SHOW_FTUE) {
                    UsageEvent event = new UsageEvent(UsageAction.flip_response_dialog, DialogStyle.alert);
                    event.setEnumAttribute(UsageKey.type, FlipResponseType.first_flip);
                    event.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.hide);
                    event.setEnumAttribute(UsageKey.item_id, itemId);
                    event.submitAsync();
                }
            }

            // Aggregating magazine
            boolean showCongratsDialog = NO_PROMOTIONS && !FlipboardManager.instance.getLoggedInServicesWithAccess().isEmpty()
                    && magazine.isPublic();
            // The invitation runs when NO_PROMOTIONS is true, at least one logged-in service has
            // access and the magazine is public; the promote screen's item count comes from
            // numberOfItems in the same response.
            if (showCongratsDialog) {
                final int numberOfItems = json.getInt("targetResponses." + magazineTarget + ".numberOfItems");

                FlipboardManager.instance.inviteContributor(magazine.remoteId, magazine.title,
                        magazine.description, "", "", false,
                        new MagazineShareCallback(ShareResultHandler.this, magazineTarget, numberOfItems));
            }
            // The plain toast appears only when none of the three follow-ups was started; a
            // started also-flip lookup that comes back empty still suppresses it.
            if (!(showCongratsDialog || WILL_TRY_AN_ALSO_FLIP || WILL_TRY_FIRST_FLIP)) {
                FlipboardManager.instance.postToUiThread(new ShareErrorNotifier(ShareResultHandler.this));
            }
        }
    }

    public final void onError(String message) {
        Context context = FlipboardManager.instance.getContext();
        // Without a context no error toast is shown.
        if (context != null)
            FlipboardManager.instance.postToUiThread(new ShareToastTask(ShareResultHandler.this, context));
    }
}
