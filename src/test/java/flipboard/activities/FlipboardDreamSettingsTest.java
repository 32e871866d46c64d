/*
 * Opens the daydream settings, changes the fetch choice through its dialog and checks that the
 * choice is kept. A helper taps list rows by their text, in the screen and in the dialog alike. A
 * second activity instance then shows whether the choice was stored outside the first one.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flipboard.app.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daydream settings: the fetch choice is shown, changed and kept. */
@RunWith(RobolectricTestRunner.class)
public class FlipboardDreamSettingsTest {
    /** Taps the row with the text in the list of the screen or of the dialog over it. */
    private static void tapRow(View root, String text) {
        // The text is found first, then the code climbs to the view whose parent is the list,
        // since only that view has a position in the adapter.
        View view = Screens.findText(root, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // performItemClick with the row's position and id fires the list's item-click listener as
        // a real tap would.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Screens.settle(300);
    }

    @Test
    public void fetchChoiceIsSaved() {
        Activity settings = Robolectric.buildActivity(FlipboardDreamSettings.class).setup().get();
        assertTrue(Screens.texts(settings).toString(), Screens.texts(settings).contains("Fetch new items only on Wi-Fi"));
        // This opens the dialog of fetch choices, which the next tap reads through the latest
        // dialog.
        tapRow(settings.getWindow().getDecorView(), "Fetch new items");
        Dialog choices = ShadowDialog.getLatestDialog();
        tapRow(choices.getWindow().getDecorView(), "Never fetch new items");
        assertTrue(Screens.texts(settings).contains("Never fetch new items"));
        // The stored mode, read through the static getter, must match the label shown.
        assertEquals(DreamFetchMode.NEVER, FlipboardDreamSettings.getFetchMode());

        // A fresh activity must show the stored choice, not one held by the first instance.
        Activity again = Robolectric.buildActivity(FlipboardDreamSettings.class).setup().get();
        assertTrue(Screens.texts(again).contains("Never fetch new items"));
    }
}
