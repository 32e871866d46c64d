/*
 * Back stack listener that tracks which fragment is in the share activity's container. While the
 * activity is resumed, it resets the pager of a ShareFragment that ends up on top.
 */
package flipboard.activities;

import flipboard.app.Ids;

class ShareActivityFragmentListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final ShareActivity activity;

    ShareActivityFragmentListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // The container is read again after every change so currentFragment matches what is on
        // screen.
        this.activity.currentFragment = (FlipboardFragment)this.activity.getSupportFragmentManager().findFragmentById(Ids.fragment_container);
        if(this.activity.resumed && (this.activity.currentFragment instanceof ShareFragment)) {
            (((ShareFragment)this.activity.currentFragment)).resetPager();
        }
    }
}
