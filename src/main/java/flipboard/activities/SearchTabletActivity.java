/*
 * Hosts an FLSearchView as a tablet search screen on top of ContentDrawerActivity. onCreate seeds
 * the last query from "extra_origin_section_id", restores saved state and starts a search when the
 * "search_requested" extra is true. onNewIntent repeats that check for later intents. Back goes to
 * the search view first, and closing through prepareSectionLaunch finishes with the search
 * animations. Saved state, start time and listener cleanup are all delegated to searchView.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.AnimRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLSearchView;

public class SearchTabletActivity extends ContentDrawerActivity {

    protected FLSearchView searchView;

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(LayoutRes.search_tablet);
        super.onCreate(bundle);
        this.searchView = (FLSearchView) findViewById(Ids.search_view);
        Intent intent = getIntent();
        if (intent != null) {
            String string = intent.getStringExtra("extra_origin_section_id");
            if (string != null) {
                this.searchView.setLastQuery(string);
            }
        }
        restoreSavedState(bundle);
        startSearchIfRequested(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, not only when the screen is created.
        this.searchView.setStartTime(System.currentTimeMillis());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startSearchIfRequested(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected final void onBackPressedComplete() {
        overridePendingTransition(AnimRes.search_enter, AnimRes.search_exit);
    }

    @Override
    public void onBackPressed() {
        // A false result means the search view did not consume Back, so the screen closes.
        if (!this.searchView.handleBackPressed()) {
            prepareSectionLaunch();
        }
    }

    public void onClickOutside(View view) {
        // Closes the screen the same way as an unhandled Back.
        prepareSectionLaunch();
    }

    @Override
    public final void prepareSectionLaunch() {
        // finish runs first, and overridePendingTransition then sets the animation for that close.
        finish();
        overridePendingTransition(AnimRes.search_enter, AnimRes.search_exit);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.searchView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        this.searchView.restoreState(outState);
    }

    private void startSearchIfRequested(Intent intent) {
        Bundle extras = intent.getExtras();
        // Missing extras or a false flag leave the search view idle.
        if (extras != null && extras.getBoolean("search_requested")) {
            this.searchView.onSearchClicked();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.searchView.detachListeners();
    }

    @Override
    protected final String getSectionName() {
        return null;
    }

    @Override
    protected final boolean isAccountsMode() {
        return false;
    }
}
