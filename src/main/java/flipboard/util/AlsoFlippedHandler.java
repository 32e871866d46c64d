/*
 * Reacts to the also-flipped lookup that ShareResultHandler starts after a flip into a public
 * magazine. On a non-empty result it bumps the stored also-flip counters, opens
 * SharePromoteActivity with the returned items and the originating section and item ids, and logs
 * a displayed usage event. On an error it only logs that the response was hidden. The counters it
 * writes are the ones ShareResultHandler reads to decide whether to make this lookup again.
 */
package flipboard.util;

import android.os.Bundle;

import flipboard.activities.SharePromoteActivity;
import flipboard.model.AlsoFlippedResult;
import flipboard.model.DialogStyle;
import flipboard.model.FlipResponseType;
import flipboard.model.ResponseDisplayStyle;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.service.AlsoFlippedCallback;
import flipboard.service.FlipboardManager;

final class AlsoFlippedHandler implements AlsoFlippedCallback {

    final ShareResultHandler shareHandler;
    /**
     * Number of also-flip responses already shown in the current day window, as read by
     * ShareResultHandler; it is stored back incremented by one.
     */
    final int seenCount;

    AlsoFlippedHandler(ShareResultHandler shareHandler, int seenCount) {
        this.shareHandler = shareHandler;
        this.seenCount = seenCount;
    }

    @Override
    public final void onResult(AlsoFlippedResult alsoFlipped) {

        // A null result, a null item list or an empty list does nothing at all, not even a usage
        // event.
        if (alsoFlipped != null && alsoFlipped.items != null && !alsoFlipped.items.isEmpty()) {
            final Bundle extras = new Bundle();
            final int len = alsoFlipped.items.size();
            final String[] reversedIds = new String[len];
            for (int i = 0; i < len; i++) {
                // Each item becomes its toString form, kept in list order.
                reversedIds[i] = alsoFlipped.items.get(i).toString();
            }

            // The window start is recorded only on the first display, so a count of 0 marks a new
            // day window that ShareResultHandler later measures from this timestamp.
            if (seenCount == 0) {
                FlipboardManager.instance.preferences.edit().putLong("first.also.flip.timestamp", System.currentTimeMillis()).apply();
            }
            FlipboardManager.instance.preferences.edit().putInt("also.flip.seen.count", seenCount + 1).apply();
            AndroidUtil.applyPreferences(FlipboardManager.instance.preferences.edit());
            extras.putStringArray("flipboard.extra.feeditem.result", reversedIds);
            extras.putBoolean("flipboard.extra.show.also.flipped", true);
            extras.putString("flipboard.extra.from.section.remote.id", shareHandler.sectionId);
            extras.putString("flipboard.extra.from.item.remote.id", shareHandler.itemId);

            FlipboardManager.instance.launchActivity(SharePromoteActivity.class, extras);

            UsageEvent event = new UsageEvent(UsageAction.flip_response_dialog, DialogStyle.alert);
            event.setEnumAttribute(UsageKey.type, FlipResponseType.also_flipped);
            event.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.display);
            event.setEnumAttribute(UsageKey.item_id, shareHandler.itemId);
            event.submitAsync();
        }
    }

    @Override
    public final void onError(String errorMessage) {
        UsageEvent event = new UsageEvent(UsageAction.flip_response_dialog, DialogStyle.alert);
        event.setEnumAttribute(UsageKey.type, FlipResponseType.also_flipped);
        event.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.hide);
        event.setEnumAttribute(UsageKey.item_id, shareHandler.itemId);
        event.submitAsync();
    }
}
