/*
 * Shows a promote dialog chosen by intent extras: the share-magazine fragment when
 * flipboard.extra.show.share.magazine is true, otherwise the also-flipped fragment when
 * flipboard.extra.show.also.flipped is true, and neither when both are false.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.app.LayoutRes;
import flipboard.activities.AlsoFlippedFragment;

public class SharePromoteActivity extends FlipboardActivity {

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.share_promote);
        // onResumeHook reads these extras, so it depends on onCreate having run first.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    /**
     * The share-magazine check wins when both flags are set.
     */
    @Override
    protected final void onResumeHook() {
        super.onResumeHook();
        if (extras.getBoolean("flipboard.extra.show.share.magazine", false)) {
            ShareMagazineFragment fragment = new ShareMagazineFragment(extras);
            fragment.showInActivity(this, "share_promote");
        } else if (extras.getBoolean("flipboard.extra.show.also.flipped", false)) {
            AlsoFlippedFragment fragment = AlsoFlippedFragment.newInstance();
            fragment.setArguments(extras);
            fragment.showInActivity(this, "also_flipped");
        }
    }
}
