/*
 * Follows one refresh interval from choice to effect, with steps that share the widget id, the
 * first title and the alarm, so their order matters. A small widget is placed and updated. The
 * launcher's configure screen is answered with the second choice, and the alarm it schedules is
 * checked. Settings must show that interval and reopen the same configure screen. Then the alarm's
 * saved intent is delivered by hand, and the widget must show another story. The setup repeats the
 * returning-user-on-wifi steps of HomeScreenWidgetTest, including clearing the static manager.
 */
package flipboard.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import flipboard.activities.LaunchActivity;
import flipboard.activities.SettingsActivity;
import flipboard.activities.WidgetConfigActivity;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widgets' refresh interval, set when a widget is placed or from Settings, and the alarm that it sets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class WidgetRefreshIntervalTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Drains the started-service queue and runs each FlipboardWidget.UpdateService found, since
     * Robolectric only records started services.
     */
    private void runUpdateServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(FlipboardWidget.UpdateService.class.getName())) {
                Robolectric.buildService(FlipboardWidget.UpdateService.class, service).create().startCommand(0, 1);
            }
        }
        Screens.settle(500);
    }

    @Test
    public void chosenIntervalSchedulesTheRefreshThatShowsTheNextStory() {
        FlipboardWidgetManager.instance = null; // the app starts afresh in each test
        app.getSharedPreferences("flipboard_settings", 0).edit().putBoolean("do_first_launch", false).commit();
        Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(FlipboardWidgetSmall.class, LayoutRes.widgetSmallBase);
        runUpdateServices();
        String first = ((TextView) widgets.getViewFor(id).findViewById(Ids.titleText)).getText().toString();

        // the launcher asks for the widget's configuration
        Activity config = Robolectric.buildActivity(WidgetConfigActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // The choices sit in the list of the most recent AlertDialog, which WidgetConfigActivity
        // opened during setup().
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().findViewById(Ids.dialog_list);
        // The click below goes by position, so this guards that position 1 is the hourly choice.
        assertEquals("Every hour", choices.getAdapter().getItem(1).toString());
        // With a null view, position 1 and id 1, the click still reaches the dialog's item
        // listener.
        choices.performItemClick(null, 1, 1);
        Screens.settle(200);
        assertTrue(config.isFinishing());
        // A configure activity must return RESULT_OK with the widget id, or the launcher drops the
        // new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Every hour is a repeating interval of 60 × 60 × 1000 = 3600000 ms.
        assertEquals(3600000L, alarm.getIntervalMs());
        // Settings shows the interval and offers the same choice
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(Screens.texts(settings).toString(), Screens.texts(settings).contains("Updates every hour"));
        // The Widget label sits two levels below its list row, and the row is a direct child of
        // the ListView; clicking the row by its position must open the configure screen again.
        View row = (View) Screens.findText(settings.getWindow().getDecorView(), "Widget").getParent().getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertEquals(WidgetConfigActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // hours later the alarm goes off and the widget shows another story
        ShadowSystemClock.advanceBy(Duration.ofHours(7));
        // Advancing the clock fires nothing here, so the test takes the broadcast intent saved in
        // the alarm's PendingIntent and hands it straight to AlarmReceiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new FlipboardWidgetManager.AlarmReceiver().onReceive(app, fired);
        Screens.settle(300);
        // The alarm's receiver is expected to queue an update service, which runs here and loads
        // the next story.
        runUpdateServices();
        assertNotEquals(first, ((TextView) widgets.getViewFor(id).findViewById(Ids.titleText)).getText().toString());
    }
}
