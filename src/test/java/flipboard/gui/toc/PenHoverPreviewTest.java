package flipboard.gui.toc;

import android.app.Activity;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import flipboard.activities.LaunchActivity;
import flipboard.app.Screens;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A pen hovering over a home screen tile opens a preview of that section's stories, which closes when the pen leaves. */
@RunWith(RobolectricTestRunner.class)
public class PenHoverPreviewTest {
    /** A stylus hovering over the middle of the view, as the window hands it on. */
    private static void hover(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent.PointerProperties pen = new MotionEvent.PointerProperties();
        pen.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = at[0] + view.getWidth() / 2f;
        coords.y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] {pen},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
        view.getRootView().dispatchPointerEvent(event);
    }

    @Test
    public void aPenOverATileShowsItsStoriesUntilItLeaves() {
        FlipboardManager.instance.preferences.edit().putBoolean("do_first_launch", false).commit();
        Activity home = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        Screens.settle();
        View tile = (View) Screens.findText(home.getWindow().getDecorView(), "News").getParent().getParent();
        String third = "Library extends weekend hours at every branch";
        assertNull(Screens.findText(home.getWindow().getDecorView(), third));

        hover(tile, MotionEvent.ACTION_HOVER_ENTER);
        Screens.settle(700); // the preview opens half a second after the pen enters
        hover(tile, MotionEvent.ACTION_HOVER_MOVE); // the pen rests on the preview now over the tile, which keeps it open
        Screens.settle();
        View story = Screens.findText(home.getWindow().getDecorView(), third);
        assertNotNull(Screens.texts(home).toString(), story);
        TOCSectionPreview preview = AndroidUtil.findAncestorOfType(story, TOCSectionPreview.class);
        assertNotNull(Screens.findText(preview, "News"));

        hover(tile, MotionEvent.ACTION_HOVER_EXIT);
        Screens.settle();
        assertNull(preview.getParent());
        assertNull(Screens.findText(home.getWindow().getDecorView(), third));
    }
}
