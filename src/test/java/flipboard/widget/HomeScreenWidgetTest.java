/*
 * Places home-screen widgets with ShadowAppWidgetManager and checks what their remote views show
 * and start. Before each test, openApp makes a returning user on wifi with the home screen loaded,
 * and clears the static FlipboardWidgetManager.instance so no widget state carries over from the
 * previous test. Updates travel through started services. A test creates a widget or clicks one of
 * its views, then runUpdateServices runs each queued FlipboardWidget.UpdateService by hand,
 * because Robolectric only records started services. The expected story texts come from the test
 * server's cover stories.
 */
package flipboard.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import flipboard.activities.DetailActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.WidgetConfigActivity;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home-screen widgets: an update shows a cover story with its tap targets; refresh, alarm and resize. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set in openApp. getViewFor gives the view drawn from the widget's latest remote views.
     */
    private ShadowAppWidgetManager widgets;

    /** A returning user on wifi whose home screen has loaded. */
    @Before
    public void openApp() {
        FlipboardWidgetManager.instance = null; // the app starts afresh in each test
        app.getSharedPreferences("flipboard_settings", 0).edit().putBoolean("do_first_launch", false).commit();
        Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // Reports an active, connected wifi network and then broadcasts the change, so receivers
        // registered for CONNECTIVITY_ACTION see the new state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Runs the update services that the widgets asked the system to start. */
    private void runUpdateServices() {
        Intent service;
        // Drains the whole started-service queue. Services other than the update service are taken
        // off and ignored, and an empty queue ends the loop at once.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(FlipboardWidget.UpdateService.class.getName())) {
                // create() then startCommand(flags 0, start id 1) runs the service's
                // onStartCommand with the intent the widget sent.
                Robolectric.buildService(FlipboardWidget.UpdateService.class, service).create().startCommand(0, 1);
            }
        }
        // Lets the work the services posted finish before the caller reads the widget's views.
        Screens.settle(500);
    }

    private String text(int widgetId, int viewId) {
        TextView view = widgets.getViewFor(widgetId).findViewById(viewId);
        // A layout with no view of that id gives null instead of throwing, so callers can tell a
        // missing view from an empty one.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void widgetShowsACoverStoryThatOpensOnTap() {
        int id = widgets.createWidget(FlipboardWidgetMedium.class, LayoutRes.widgetMediumBase);
        runUpdateServices();
        assertEquals("Harbor bridge reopens after two years of repairs", text(id, Ids.titleText));
        // The source line is expected to show the author and, after a comma, the host of the
        // story's link, here the local test server.
        assertEquals("Dana Reyes, 127.0.0.1", text(id, Ids.sourceText));

        // Clicking the content area fires its pending intent, which must start DetailActivity on
        // the cover-story section at the item shown.
        widgets.getViewFor(id).findViewById(Ids.contentArea).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("auth/flipboard/coverstories", open.getStringExtra("sid"));
        assertEquals("news-1", open.getStringExtra("extra_current_item"));
    }

    @Test
    public void refreshShowsTheNextStoryAndResizeDrawsItLarger() {
        int id = widgets.createWidget(FlipboardWidgetMedium.class, LayoutRes.widgetMediumBase);
        runUpdateServices();
        String first = text(id, Ids.titleText);

        // the first refresh also asks how often to refresh by itself
        widgets.getViewFor(id).findViewById(Ids.refresh_button).performClick();
        Screens.settle(200);
        Intent configure = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetConfigActivity.class.getName(), configure.getComponent().getClassName());
        // Runs the update that the refresh queued. It must show a different story, and at medium
        // size the topic list view exists but is empty, hence "" rather than null.
        runUpdateServices();
        String second = text(id, Ids.titleText);
        assertNotNull(second);
        assertNotEquals(first, second);
        assertEquals("", text(id, Ids.sectionListText));

        // the launcher resizes the widget: the same story, with the list of topics beside it
        Bundle large = new Bundle();
        // Minimum sizes of 400 by 450 dp, as a launcher reports after a resize.
        large.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 400);
        large.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 450);
        // Stores the new options on the manager, then delivers OPTIONS_CHANGED by hand to a new
        // provider instance, with the id and options as extras.
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, large);
        new FlipboardWidgetMedium().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, large));
        runUpdateServices();
        // The resize keeps the current story and fills the topic list, whose text is expected to
        // contain the author's name in capitals.
        assertEquals(second, text(id, Ids.titleText));
        assertTrue(text(id, Ids.sectionListText), text(id, Ids.sectionListText).contains("DANA REYES"));
        // the resize broadcast of some launchers changes nothing by itself
        new FlipboardWidgetMedium().onReceive(app, new Intent("com.sec.android.widgetapp.APPWIDGET_RESIZE").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // runUpdateServices emptied the queue above, so null means this broadcast started no
        // service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
