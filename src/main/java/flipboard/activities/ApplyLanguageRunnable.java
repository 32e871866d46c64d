/*
 * Deferred task that switches the content guide to the language and locale of one chosen language
 * item; LanguageAdapter posts it through postWhenReady.
 */
package flipboard.activities;

final class ApplyLanguageRunnable implements Runnable {
    final LanguageAdapter adapter;
    final LanguageItem item;

    ApplyLanguageRunnable(LanguageAdapter languageAdapter, LanguageItem item) {
        this.adapter = languageAdapter;
        this.item = item;
    }

    @Override
    public final void run() {
        adapter.activity.service.setContentGuide(this.item.option.language, this.item.option.locale);
    }
}
