package flipboard.activities;

import flipboard.app.Ids;

class ShareActivityFragmentListener implements android.support.v4.app.o {
    final ShareActivity activity;

    ShareActivityFragmentListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.fragment = (FlipboardFragment)this.activity.f().a(Ids.fragment_container);
        if(this.activity.resumed && (this.activity.fragment instanceof ShareFragment)) {
            (((ShareFragment)this.activity.fragment)).initialize();
            this.activity.initFragment();
        }
    }
}
