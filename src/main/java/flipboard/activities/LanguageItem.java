/*
 * One row in the language list wrapping a ConfigEdition, with its own selected flag seeded from
 * the edition.
 */
package flipboard.activities;

import flipboard.model.ConfigEdition;

final class LanguageItem {
    final LanguageAdapter adapter;
    ConfigEdition option;
    boolean selected;

    LanguageItem(LanguageAdapter languageAdapter, ConfigEdition option) {
        this.adapter = languageAdapter;
        this.option = option;
        selected = option.selected;
        if (selected) {
            // A selected edition registers itself as the adapter's selectedItem, so the last one
            // built wins.
            adapter.selectedItem = this;
        }
    }

    final String getDisplayName() {
        return option.name != null ? option.name : "";
    }
}
