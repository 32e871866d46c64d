/*
 * Builds the page shown for a profile section that has no items, and it takes the place of the
 * pager's first page. The constructor inflates an empty-profile layout as the page's only item
 * view and hides the action bar and scrubber. bindSection must be called next to fill in the
 * profile name and a message. The message differs between the user's own editable profile and
 * someone else's.
 */
package flipboard.gui.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.ColorRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.LayoutRes;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.FLButton;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.StringUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ProfileHeaderView extends SectionPageLayout {
    private ViewGroup container;
    private AtomicBoolean isLoading;

    public ProfileHeaderView(Context context) {
        // The page starts on a placeholder group with no section, the first matching layout and an
        // empty item, because the real section only arrives in bindSection.
        super(context, new Group(null, FlipboardApplication.sInstance.matchingLayouts.get(0), new FeedItem2(), false));
        setBackgroundColor(getResources().getColor(ColorRes.profileBackground));
        this.container = (ViewGroup) View.inflate(context, LayoutRes.profileEmptyPage, null);
        this.fullBleedFirst = true;
        this.actionBar.setBackButton(false, false);
        this.prepareActionBar();
        this.scrubber = null;
        this.isLoading = new AtomicBoolean();
        this.addItemView(this.container);
    }

    @Override
    final void bindSection(Section section) {
        // The name and message below are read from this.section after the superclass binding has
        // run.
        super.bindSection(section);
        FLTextView formattedName = (FLTextView) findViewById(Ids.profileName);
        FLTextView profileMessage = (FLTextView) findViewById(Ids.profileMessage);
        formattedName.setText(this.section.getTitle());
        // Editable sections get the own-profile message and a learn-more button that opens a hint
        // dialog. Other sections get a formatted message instead.
        if (this.section.isOwnProfile()) {
            profileMessage.setText(StringIds.ownProfileEmptyMessage);
            FLButton learnMore = (FLButton) findViewById(Ids.learnMoreButton);
            learnMore.setOnClickListener(new LearnMoreClickListener(this));
            learnMore.setVisibility(View.VISIBLE);
        } else {
            // The section title is passed as the format argument, so the message names the
            // profile's owner.
            profileMessage.setText(StringUtil.format(getContext().getString(StringIds.otherProfileEmptyMessageFormat), this.section.getTitle()));
        }
    }
}
