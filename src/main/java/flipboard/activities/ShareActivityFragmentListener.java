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
        this.activity.fragment = (FlipboardFragment)this.activity.getSupportFragmentManager().findFragmentById(Ids.fragment_container);
        if(this.activity.resumed && (this.activity.fragment instanceof ShareFragment)) {
            (((ShareFragment)this.activity.fragment)).initialize();
            this.activity.initFragment();
        }
    }
}
