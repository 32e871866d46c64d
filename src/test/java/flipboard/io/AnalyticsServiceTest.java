package flipboard.io;

import android.content.Intent;

import flipboard.app.Screens;
import flipboard.service.FlipboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Google Analytics and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {
    /** The store's install broadcast marks the installed version, which later usage events carry; a second one keeps the first. */
    @Test
    public void installReferrerStoresTheInstalledVersion() {
        FlipboardManager manager = FlipboardManager.instance;
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=newsletter");
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        Screens.settle(200);
        assertEquals("playStoreInstall", manager.getInstalledVersion());
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        Screens.settle(200);
        assertEquals("playStoreInstall_overrode_playStoreInstall", manager.preferences.getString("installed_version", null));
        assertEquals("playStoreInstall_overrode_playStoreInstall", manager.getInstalledVersion());
    }

    /** A tenth of the devices by id report to the first tracker, the next tenth unfiltered to the second, the rest to none. */
    @Test
    public void trackerIsSampledByDeviceBucket() {
        Screens.settle(1000);
        String[][] devices = {{"device-0", null}, {"device-13", "1:2"}, {"device-2", "1:1"}};
        for (String[] device : devices) {
            FlipboardManager.instance.setUdidForService("partner", device[0]);
            AnalyticsService.shutdown();
            AnalyticsService.init();
            String tests = "," + FlipboardManager.instance.buildTrackingParams() + ",";
            if (device[1] == null) {
                assertNull(AnalyticsService.instance);
                assertFalse(tests, tests.contains(",1:"));
            } else {
                assertNotNull(AnalyticsService.instance);
                assertTrue(tests, tests.contains("," + device[1] + ","));
            }
        }
    }
}
