package flipboard.app;

import flipboard.service.FlipboardManager;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;
import stubserver.StubServer;

/** The app as the tests start it: its own start-up, with its server settings pointed at the stand-in server. */
public class TestFlipboardApplication extends FlipboardApplication implements TestLifecycleApplication {
    public static StubServer server;

    static { // the host's handler (Android always has one), to which the app's own crash handler passes crashes on
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = new StubServer().start(0);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // one device id for every test, so that the app's sampling by device id is the same in each run
        getSharedPreferences("uid-prefs", MODE_PRIVATE).edit().putString("udid", "robolectric-device").commit();
        getSharedPreferences("flipboard_settings", MODE_PRIVATE).edit()
                .putString("server_baseurl", server.baseUrl())
                .putString("adserver_baseurl", server.baseUrl())
                .commit();
        super.onCreate();
        // a static that the app takes once per process: here the process outlives each test's app
        flipboard.util.SocialHelper.manager = FlipboardManager.instance;
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Each test starts the app afresh. */
    @Override
    public void afterTest(Method method) {
        if (FlipboardManager.instance != null) { // the shared timer's tasks would run into the next test's app
            FlipboardManager.instance.isFlipsterEnabled = false; // beta builds refuse to stop it
            FlipboardManager.instance.sharedTimer.cancel();
        }
        long end = System.currentTimeMillis() + 3000; // and its server requests still under way would find no app
        for (Thread request : Thread.getAllStackTraces().keySet()) {
            try {
                if (request.getName().startsWith("flap-")) {
                    request.join(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        server.newInstall(); // the next test's app is a new install, whose user state starts empty
        sInstance = null;
        FlipboardManager.instance = null;
        flipboard.service.audio.AudioPlayer.instance = null; // bound to this test's player service
        FlipboardManager.excludedFromSampling = false;
    }
}
