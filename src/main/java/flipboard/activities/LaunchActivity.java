/*
 * Routes the launcher intent. It records a widget tap when launch_from is widget, then opens
 * FirstRunActivity while the do_first_launch preference is true, or TOCActivity otherwise, and
 * finishes itself without a transition animation.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FlipboardFragmentActivity;

import flipboard.service.FlipboardManager;
import flipboard.widget.FlipboardWidgetManager;

/**
 * Activity that decides what to do with the launcher intent
 */
public class LaunchActivity extends FlipboardFragmentActivity {
    private FlipboardManager flipboardService;
    public LaunchActivity() {
        // FlipboardManager.instance must already exist when the activity is constructed.
        flipboardService = FlipboardManager.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String launchFrom = getIntent().getStringExtra("launch_from");
        if (launchFrom != null && launchFrom.equals("widget")) {
            FlipboardWidgetManager.trackTap(getIntent(), null, null);
        }

        if (isFirstLaunch()) {
            Intent openFirstLaunch = new Intent(this, FirstRunActivity.class);
            // REORDER_TO_FRONT brings an existing first-run activity forward instead of stacking
            // another one.
            openFirstLaunch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(openFirstLaunch);
        } else {
            Intent openTOC = new Intent(this, TOCActivity.class);
            startActivity(openTOC);
        }

        overridePendingTransition(0, 0);
        finish();
    }

    public static boolean isFirstLaunch() {
        // A missing preference counts as a first launch.
        return FlipboardManager.instance.preferences.getBoolean("do_first_launch", true);
    }
}
