/*
 * Decides whether a hint tied to a view's tag may be shown now, and schedules it. maybeShowHint
 * checks the Hints set by update, the show_hints pref, whether a hint is already pending, a
 * per-session cap and a minimum gap, then posts a HintShower after the hint's delay.
 * onHintFinished has to follow each scheduled hint: it clears the pending flag and, if the hint
 * was shown, counts it and records hint_shown_<tag>. reloadHints erases those records and the
 * session counters.
 */
package flipboard.service;

import android.content.SharedPreferences;
import android.view.View;

import flipboard.model.Coachmark;
import flipboard.model.Hints;

/**
 * Shows the hints of hints.json on the views that ask for them by tag: each hint once, one at a time, at most
 * hintsPerSessionFrequencyCap per session and hintSeparationTimeInterval seconds apart. The pref show_hints turns
 * them off; the debug pref enable_all_hints shows them all again.
 */
public final class HintManager {
    /**
     * Set by the constructor, so it points at the most recently built manager.
     */
    public static HintManager instance;

    private final SharedPreferences prefs;
    private Hints hints;
    /**
     * True from the moment a hint is posted until onHintFinished runs. While it is true, every
     * call to maybeShowHint returns early.
     */
    private boolean showing;
    private int shownThisSession;
    /**
     * Epoch milliseconds. Zero lets any separation interval pass.
     */
    private long lastShownTime;

    HintManager(SharedPreferences prefs) {
        instance = this;
        this.prefs = prefs;
    }

    final void update(Hints hints) {
        this.hints = hints;
    }

    public final void reloadHints() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every per-tag record, so each hint becomes eligible once more.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("hint_shown_")) {
                editor.remove(key);
            }
        }
        editor.apply();
        shownThisSession = 0;
        lastShownTime = 0;
    }

    public final void maybeShowHint(View view, String tag) {
        Hints current = hints;
        if (view == null || current == null || current.hints == null || showing || !prefs.getBoolean("show_hints", true)) {
            return;
        }
        boolean all = prefs.getBoolean("enable_all_hints", false);
        // Example: with cap 3 and shownThisSession 3 this returns, and a cap of 0 means no cap.
        // With an interval of 30 and the last hint 10 s ago, 10000 < 30000 also returns. With
        // enable_all_hints set, both checks are skipped.
        if (!all && (current.hintsPerSessionFrequencyCap > 0 && shownThisSession >= current.hintsPerSessionFrequencyCap
                || System.currentTimeMillis() - lastShownTime < current.hintSeparationTimeInterval * 1000)) {
            return;
        }
        for (Coachmark hint : current.hints) {
            // Takes the first enabled hint matching the tag that has no shown record. The tag must
            // be non-null. With enable_all_hints set, records are ignored.
            if (hint.enabled && tag.equals(hint.tag) && (all || !prefs.getBoolean("hint_shown_" + tag, false))) {
                showing = true;
                // The delay is in seconds, so a delay of 2 posts the HintShower 2000 ms later.
                FlipboardManager.instance.postDelayed((long) (hint.delay * 1000), new HintShower(this, view, hint));
                return;
            }
        }
    }

    public final void onHintFinished(Coachmark hint, boolean shown) {
        showing = false;
        // If the hint was not shown, only the flag is cleared, and it can be offered again.
        if (shown) {
            shownThisSession++;
            lastShownTime = System.currentTimeMillis();
            prefs.edit().putBoolean("hint_shown_" + hint.tag, true).apply();
        }
    }
}
