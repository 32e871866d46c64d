/*
 * A marker magazine entry whose title is the string resource allMagazines, uppercased in the
 * default locale; MagazinePagerAdapter detects it by type.
 */
package flipboard.activities;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.model.MagazineItem;

import java.util.Locale;

public final class AllMagazinesItem extends MagazineItem {
    public AllMagazinesItem() {
        this.title = FlipboardApplication.sInstance.getResources().getString(StringIds.allMagazines).toUpperCase(Locale.getDefault());
    }
}
