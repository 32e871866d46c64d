/*
 * Hosts a SocialCardFragment for the inherited currentFeedItem, and closes at once when there is
 * none. On a fresh start it builds the fragment with the item and section, and when
 * launched_by_sstream is set it also passes action bar state and origin extras. After recreation
 * it looks the existing fragment up by its "social_card" tag. View click handlers forward to the
 * fragment or open the author link menu.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.model.FeedItemSummary;
import flipboard.util.SocialHelper;

public class SocialCardActivity extends FeedActivity {

    /**
     * Stays null when the activity finished early; send checks for that.
     */
    SocialCardFragment socialCardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.social_card);

        if (currentFeedItem == null) {
            finish();
        } else if (savedInstanceState == null) {
            socialCardFragment = new SocialCardFragment();
            socialCardFragment.setPrimaryItem(currentFeedItem);
            socialCardFragment.setSocialCard(section);
            if (getIntent().getBooleanExtra("launched_by_sstream", false)) {
                socialCardFragment.setActionBarState(true,
                        getIntent().getStringExtra("extra_origin_section_id"),
                        getIntent().getBundleExtra("extra_content_discovery_from_source"),
                        getIntent().getStringExtra("extra_flipboard_button_title"));
            }
            getSupportFragmentManager()
                    .beginTransaction().add(Ids.fragment_container, socialCardFragment, "social_card")
                    .commit();
        } else {
            // Uses the same "social_card" tag given when the fragment was first supplied, so the
            // existing instance is reused.
            socialCardFragment = (SocialCardFragment) getSupportFragmentManager().findFragmentByTag("social_card");
        }
    }

    // forwards the send click to the fragment
    public void send(View v) {
        if (socialCardFragment != null) {
            socialCardFragment.send(v);
        }
    }

    public void onAuthorClicked(View view) {
        // Only views tagged with a FeedItemSummary open the link menu; other tags are ignored.
        if (view.getTag() == null) return;
        if (view.getTag() instanceof FeedItemSummary) {
            FeedItemSummary tag = (FeedItemSummary) view.getTag();
            SocialHelper.showTextLinkMenu(this, section, tag, currentFeedItem.getPrimaryItem(), null);
        }
    }
}
