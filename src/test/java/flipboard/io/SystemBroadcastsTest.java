/*
 * Sends system broadcasts to the running app and checks NetworkManager's state after each one.
 * Connectivity changes decide whether a network is available and whether it is wifi, while
 * screen-off and the user's return pause and resume the network. Before each broadcast, the test
 * sets the matching Robolectric shadow (the active network or the power manager's interactive
 * flag), so the system state agrees with what is broadcast.
 */
package flipboard.io;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import flipboard.activities.FlipboardDreamSettings;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system's broadcasts: connectivity changes and the screen going off and on. */
@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void connectivityChangesUpdateTheNetworkState() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // This broadcast has no active network and flags no connectivity. The next one has no
        // extra, so only the wifi network set just above says a connection exists.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Screens.settle(100);
        assertFalse(NetworkManager.instance.isNetworkAvailable());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle(100);
        assertTrue(NetworkManager.instance.isNetworkAvailable());
        assertTrue(NetworkManager.instance.isWifi());
    }

    @Test
    public void lockedScreenPausesTheNetworkUntilTheUserIsBack() {
        // setup() creates, starts and resumes the activity, so the screen-off arrives while an app
        // screen is in the foreground.
        Robolectric.buildActivity(FlipboardDreamSettings.class).setup();
        assertFalse(NetworkManager.instance.isPaused());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.settle(100);
        assertTrue(NetworkManager.instance.isPaused());
        assertFalse(FlipboardManager.instance.isSlowNetwork);

        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Both screen-on and user-present are sent, as on unlocking, before the state is checked
        // once. The test does not tell which of the two resumes the network or sets isSlowNetwork.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Screens.settle(100);
        assertFalse(NetworkManager.instance.isPaused());
        assertTrue(FlipboardManager.instance.isSlowNetwork);
    }
}
