/*
 * Hosts one compose fragment and passes menu, send and back actions on to it, asking for
 * confirmation before content is discarded. On finish it returns RESULT_OK with the total active
 * time as an extra.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.ColorRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.io.UsageTracker;
import flipboard.util.Logger;

public class ComposeActivity extends FlipboardActivity {

    private static Logger log = Logger.getLogger("compose");

    ComposeFragment composeFragment;

    @Override
    public final String getCurrentPageId() {
        return "compose";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An activity that is already finishing still calls super.onCreate, with null so no saved
        // state is restored, then skips layout and fragment setup. composeFragment stays null,
        // which every later use checks for.
        if (isFinishing() || finishing) {
            super.onCreate(null);
            return;
        }
        
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(ColorRes.compose_background);
        setContentView(LayoutRes.activity_compose);
        // On a fresh start the fragment gets the launching intent's extras as arguments. After
        // recreation the fragment manager has already restored it, so it is looked up by the
        // "compose" tag rather than added a second time.
        if (savedInstanceState == null) {
            composeFragment = new ComposeFragment();
            composeFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(Ids.compose_container, composeFragment, "compose").commit();
        } else {
            composeFragment = (ComposeFragment) getSupportFragmentManager().findFragmentByTag("compose");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UsageTracker.instance.incrementCounter("composeViewShown");
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean handled = false;
        // The fragment gets the first chance at the item; the superclass sees it only when the
        // fragment did not handle it.
        if (composeFragment != null)
            handled = composeFragment.onMenuItemSelected(item);
        return handled || super.onMenuItemSelected(featureId, item);
    }

    public void send(View view) {
        if (composeFragment != null)
            composeFragment.send();
    }

    @Override
    public void onBackPressed() {
        if (composeFragment != null) {
            // While the fragment's action bar is shown, back is consumed and nothing else happens.
            // With content present, the discard dialog is shown with ComposeRefreshRunnable
            // instead of leaving.
            if (composeFragment.isActionBarShown()) {
                return;
            } else {
                if (composeFragment != null && composeFragment.hasContent()) {
                    showDiscardDialog(new ComposeRefreshRunnable(this));
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    /**
     * Navigate up button pressed
     */
    @Override
    public final void navigateUp() {
        ComposeNavigationRunnable runnable = new ComposeNavigationRunnable(this);
        // The navigation runnable runs at once when there is no unsent content; otherwise it is
        // handed to the discard dialog.
        if (composeFragment != null && composeFragment.hasContent()) {
            this.showDiscardDialog(runnable);
        } else {
            runnable.run();
        }
    }

    final void showDiscardDialog(Runnable discardRunnable) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(StringIds.discard_dialog_title);
        dialog.setMessage(StringIds.discard_dialog_message);
        dialog.setNegativeText(StringIds.cancel_button);
        dialog.setPositiveText(StringIds.discard_button);
        dialog.setListener(new RunnableDialogListener(this, discardRunnable));
        dialog.show(getSupportFragmentManager(), "data_loss");
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        long activeTime = this.activeTime;
        // Adds the time since the last resume when resumeTime is positive: 5000 ms stored plus a
        // resume 2000 ms ago gives 7000 ms. The result code is RESULT_OK however the screen was
        // left.
        if (resumeTime > 0) {
            activeTime += System.currentTimeMillis() - resumeTime;
        }
        data.putExtra("extra_result_active_time", activeTime);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
