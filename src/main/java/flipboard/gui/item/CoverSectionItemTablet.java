/*
 * Builds a section's tablet cover page and keeps it in step with later updates. After inflation,
 * onFinishInflate looks up every child view, so it must run before bind. bind stores the section
 * and item, observes the item's magazine, picks the cover image, and fills the title, summary,
 * credit and "by" text. It then adds up to N cover rows and requests the item's state through a
 * ResultCallback holding this view. onItemChanged re-reads the description and like state when the
 * observed item changes, and onToggled swaps the cover image for an empty copy and back.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.Integers;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.ScaleType;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.ToggleListener;
import flipboard.model.Comment;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Tablet cover page of a section, showing the cover image, the section's details and
 * contributors, and the section's other items.
 */
public class CoverSectionItemTablet extends FLRelativeLayout implements ItemObserver, ToggleListener, Bindable {

    /** The large cover image. */
    FLImageView coverImage;

    /** Logo image of the primary item. */
    FLImageView logoImage;

    /** The section title. */
    TextSegmentTarget titleView;

    /** Summary text shown with the title. */
    TextSegmentTarget metaView;

    /** Text with the list of contributors. */
    TextSegmentTarget contributorsView;

    /** View used to display the magazine description. */
    TextSegmentTarget descriptionView;

    /** Credit label of the cover image. */
    FLLabelTextView titleLabel;

    /** The item displayed in this item view. */
    FeedItem2 item;

    /** The section containing the item */
    Section section;

    /** Container for the section cover views */
    private ViewGroup sectionCoverContainer;

    /** Like button */
    private Button likeButton;

    /** Comment button */
    private Button commentButton;

    /** Original layout params and drawables of the cover image, used to recreate it. */

    ViewGroup.LayoutParams coverLayoutParams;
    Drawable coverBackground;
    Drawable coverForeground;

    /** True while the cover image has been replaced by an empty copy. */
    boolean coverRemoved;

    /** The ImageData used in the cover image for this item view. */
    ImageData heroImage;

    /** The list of authors & contributors represented by a set of ItemHolders */
    ArrayList<ItemHolder> contributors;

    /** View that contains the section cover items */
    private View itemsView;

    /** "More..." view prompting for more cover sections */
    private View moreView;

    /** Area shown when the section is not public */
    private View signInArea;

    /**
     * Liked is true only when the item and its primary item exist and the primary item is liked,
     * so before bind this always passes false.
     */
    private void updateLikeState() {
        updateLikeButtons(item != null && item.getPrimaryItem() != null && item.getPrimaryItem().isLiked());
    }

    void updateLikeButtons(boolean liked) {
        boolean shouldHide = FlipboardManager.instance.getConfig().disableMagazineLikes;
        // Buttons hide when the config hides likes or the primary item cannot be read; a null item
        // or primary item never triggers the second condition.
        shouldHide = shouldHide | (item != null && item.getPrimaryItem() != null && !item.getPrimaryItem().canRead);

        if (shouldHide) {
            likeButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
        } else {
            Drawable upvoteDrawable = liked ? getResources().getDrawable(Drawables.like_active)
                    : getResources().getDrawable(Drawables.like_inactive);
            likeButton.setCompoundDrawablesWithIntrinsicBounds(upvoteDrawable, null, null, null);
            likeButton.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.VISIBLE);
            // Falls back to 0 when the item, primary item or its state is missing, which leaves
            // the comment button invisible.
            final int commentCount = item != null && item.getPrimaryItem() != null && item.getPrimaryItem().state != null ? item.getPrimaryItem().state.commentCount : 0;

            // A count of 1 uses one_comment_format, and any larger count uses
            // comment_count_format; for example, 3 formats that string with 3. For 0, INVISIBLE
            // rather than GONE keeps the button's space in the layout.
            if (commentCount > 0) {
                String commentString = commentCount == 1 ? getResources().getString(StringIds.one_comment_format)
                        : getResources().getString(StringIds.comment_count_format);
                commentString = StringUtil.format(commentString, commentCount);
                commentButton.setText(commentString);
                commentButton.setVisibility(View.VISIBLE);
            } else {
                commentButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public CoverSectionItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ((Activity) getContext()).registerForContextMenu(this);

        coverImage = (FLImageView) findViewById(Ids.cover_image);
        // Captured once, before anything can replace the cover image, so onToggled can rebuild an
        // equivalent view with the same size and drawables.
        coverLayoutParams = coverImage.getLayoutParams();
        coverBackground = coverImage.getBackground();
        coverForeground = coverImage.getForeground();

        logoImage = (FLImageView) findViewById(Ids.logo_image);
        titleView = (TextSegmentTarget) findViewById(Ids.title);
        metaView = (TextSegmentTarget) findViewById(Ids.meta);
        contributorsView = (TextSegmentTarget) findViewById(Ids.contributors);
        descriptionView = (TextSegmentTarget) findViewById(Ids.description);
        titleLabel = (FLLabelTextView) findViewById(Ids.image_credit);
        sectionCoverContainer = (ViewGroup) findViewById(Ids.section_cover_container);
        itemsView = findViewById(Ids.cover_items);
        moreView = findViewById(Ids.more);
        signInArea = findViewById(Ids.sign_in_area);
        likeButton = (Button) findViewById(Ids.like_button);
        commentButton = (Button) findViewById(Ids.comment_button);

        // Outside TV mode, the TV-only area is hidden, the credit label moves to the right edge
        // and the "More..." view moves to the left edge.
        if (!FlipboardApplication.sInstance.isTvModeOn()) {
            findViewById(Ids.tv_only_area).setVisibility(View.GONE);

            RelativeLayout.LayoutParams titleLayout = (RelativeLayout.LayoutParams) titleLabel.getLayoutParams();
            // removeRule exists only from API 17; on older versions, adding a rule with anchor 0
            // clears it instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titleLayout.removeRule(RelativeLayout.ALIGN_LEFT);
            } else {
                titleLayout.addRule(RelativeLayout.ALIGN_LEFT, 0);
            }
            titleLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams moreLayout = (RelativeLayout.LayoutParams) moreView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                moreLayout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                moreLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
                moreLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
            } else {
                moreLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            moreLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Copies the left margin to the right so the moved view keeps the same spacing on both
            // sides.
            moreLayout.rightMargin = moreLayout.leftMargin;
        }

        likeButton.setOnClickListener(new MagazineLikeClickListener(this));
        commentButton.setOnClickListener(new MagazineLikeCountClickListener(this));
        // Runs while item is still null, so only the config's hideLikes can hide the buttons, and
        // the comment button starts invisible.
        updateLikeState();
    }

    @Override
    public final void bind(final Section section, final FeedItem2 item) {
        this.section = section;
        this.item = item;

        if (item.magazine != null) {
            // Registers this view so onItemChanged runs when the magazine changes.
            item.magazine.addObserver(this);
        }

        FlipboardManager.instance.requestItemStates(Collections.singletonList(item), null);

        updateDescription();
        updateLikeState();

        // The hero image comes from, in order: the item's full image, the parent item's best
        // image, the section's current item, then the first attribution's image. If none is found,
        // the cover image is left as it was.
        if (item.fullImage != null) {
            heroImage = item.fullImage;
        } else if (item.parentItem != null) {
            heroImage = item.parentItem.getBestImage();
            // Only the parent branch tags the credit label, with the parent's source domain URL.
            titleLabel.setTag(item.parentItem.sourceDomainUrl);
        } else if (section.getCurrentItem() != null) {
            heroImage = section.getCurrentItem().getBestImage();
        }
        if (heroImage == null) {
            if (item.attributions != null && item.attributions.size() > 0) {
                heroImage = item.attributions.get(0).image;
            }
        }
        if (heroImage != null) {
            coverImage.setImageSpec(heroImage);
        }

        if (!section.isPublic()) {
            // Nothing in this class hides the sign-in area again, so a view that was bound to a
            // non-public section keeps it visible.
            AndroidUtil.setVisibilityIfChanged(signInArea, VISIBLE);
        }

        // The primary item is dereferenced without a null check here and below, so bind requires
        // getPrimaryItem to return non-null.
        final FeedItem2 primaryItem = item.getPrimaryItem();

        // Logo of the primary item
        if (primaryItem.thumbInfo != null) {
            logoImage.setScaleMode(ScaleType.FIT);
            logoImage.setImageSpec(primaryItem.thumbInfo);
            AndroidUtil.setVisibilityIfChanged(logoImage, VISIBLE);
        } else {
            AndroidUtil.setVisibilityIfChanged(logoImage, GONE);
        }

        String displayLink = item.getDisplayLink();
        if (displayLink != null) {
            // With no display link, the title keeps whatever text it already had.
            titleView.setText(displayLink);
        }
        metaView.setText(item.summaryText);

        String sectionName = item.getPrimaryItem().sectionName;
        if (sectionName != null) {
            // Sets an initial "by" line from the section name; updateContributors may later
            // replace it.
            String contribString = getResources().getString(StringIds.by_author_format);
            contributorsView.setText(StringUtil.format(contribString, sectionName));
        }

        // Set title
        String titleText = null;
        // The credit is the hero image's credit, else the parent's display domain; an empty string
        // sets no label text.
        if (heroImage != null) {
            titleText = heroImage.credit;
        }
        if (titleText == null) {
            if (item.parentItem != null) {
                titleText = item.parentItem.getDisplayDomain();
            }
        }
        if (titleText != null && titleText.length() > 0) {
            titleText = StringUtil.format(getResources().getString(StringIds.image_credit_format), titleText);
            titleLabel.setText(titleText);
        }

        // The parent item takes the first of N rows and is the only row added with its title
        // selected in TV mode. It is never marked last.
        final int N = getResources().getInteger(Integers.max_cover_sections);
        int added = 0;
        if (item.parentItem != null) {
            addSectionCoverView(item.parentItem, sectionCoverContainer, FlipboardApplication.sInstance.isTvModeOn(), false);
            added++;
        }

        List<FeedItem2> items = section.getItems();
        for (int i = 0; i < items.size() && added < N; i++) {
            FeedItem2 sectionCoverItem = items.get(i);
            // Skip the parent item, which has already been added
            if (item.parentItem == null || (sectionCoverItem.id != null && !sectionCoverItem.id.equals(item.parentItem.id))) {
                // Example: with N = 3 and a parent, added starts at 1, and the row added while
                // added is 2 hides its divider. If fewer than N rows end up added, no row is
                // marked last.
                boolean isLastItemInList = added == (N - 1);
                if (addSectionCoverView(sectionCoverItem, sectionCoverContainer, false, isLastItemInList)) {
                    added++;
                }
            }
        }

        if (added == 0) {
            // INVISIBLE keeps the items area's space while showing no rows.
            itemsView.setVisibility(View.INVISIBLE);
        }

        // added includes the parent row, which is not taken from items. For example, 2 section
        // items with 2 rows added hides "More...".
        if (items.size() <= added) {
            this.moreView.setVisibility(View.INVISIBLE);
        }

        // Starts the state request whose response carries the contributor data.
        refreshSection();
    }

    /**
     * @return true if the item added a view, false if the item wasn't supported
     */
    private boolean addSectionCoverView(FeedItem2 item, ViewGroup group, boolean selectTitle, boolean last) {
        // Section covers themselves are not listed; other items need a source URL
        if (!item.type.equals("sectionCover")) {
            if (item.sourceUrl != null && item.sourceUrl.length() > 0) {
                View v = View.inflate(getContext(), LayoutRes.section_cover_item, null);
                TextSegmentTarget titleView = (TextSegmentTarget) v.findViewById(Ids.title);
                TextSegmentTarget descriptionView = (TextSegmentTarget) v.findViewById(Ids.subtitle);
                // Each row shows the source URL as its title and the display domain as its
                // subtitle.
                titleView.setText(item.sourceUrl);

                if (selectTitle) {
                    // Passes 0 and the cover title text size in pixels to setSelection.
                    titleView.setSelection(0, getResources().getDimensionPixelSize(DimenRes.cover_title_text_size));
                }

                descriptionView.setText(item.getDisplayDomain());
                group.addView(v);

                // Only the row flagged last loses its divider, so the list shows no trailing
                // divider when N rows are filled.
                if (last) {
                    // hide the divider after the last item
                    View dividerView = v.findViewById(Ids.divider);
                    dividerView.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    @Override
    public final void onToggled(boolean showInfoBoxes, int pagePosition) {
        // The check is labelled with the caller's name so a wrong-thread call can be traced to
        // this method.
        FlipboardManager.instance.checkUiThread("CoverSectionItemTablet:onPageOffsetChange");
        if (AndroidUtil.isRotationAllowed(showInfoBoxes, pagePosition)) {
            // The coverRemoved flag makes both branches idempotent: repeated toggles in the same
            // state do nothing. On restore, the hero image is reloaded into the replacement view.
            if (coverRemoved) {
                coverRemoved = false;
                if (heroImage != null) {
                    coverImage.setImageSpec(heroImage);
                }
            }
        } else {
            if (!coverRemoved) {
                coverRemoved = true;
                // The old view is removed and a new FLImageView, built from it, is inserted at
                // index 0 so it stays behind the other children. It gets the background,
                // foreground and layout params captured in onFinishInflate.
                removeView(coverImage);
                coverImage = new FLImageView(getContext(), coverImage);
                coverImage.setBackgroundDrawable(coverBackground);
                coverImage.setForeground(coverForeground);
                addView(coverImage, 0, coverLayoutParams);
            }
        }
    }

    @Override
    public final void onItemChanged(ObservableItem observableItem) {
        // The description is refreshed even when the state is missing.
        updateDescription();
        if (item != null && item.getPrimaryItem() != null && observableItem != null && observableItem.state != null) {
            Account flipboardAccount = FlipboardManager.instance.getCurrentUser().findAccountByName("flipboard");
            if (flipboardAccount != null) {
                // The like flag is taken from whether the changed item's state has a like by the
                // current user's "flipboard" account. With no such account, the flag stays
                // unchanged.
                item.getPrimaryItem().updateLiked(observableItem.state.hasLike(flipboardAccount));
            }
        }
        updateLikeState();
    }

    private void updateDescription() {
        // Joins the magazine's description lines with newlines; for example, ["x", "y"] becomes
        // "x\ny". An empty list leaves the description view unchanged.
        if (item.magazine != null && item.magazine.state != null && item.magazine.state.tags != null) {
            StringBuilder builder = new StringBuilder();
            List<String> p = item.magazine.state.tags;

            for (String segment: p) {
                builder.append(segment);
                // The comparison is by reference against the last element, so only a segment that
                // is that same String object gets no trailing newline.
                if (segment != p.get(p.size() - 1)) {
                    builder.append('\n');
                }
            }

            if (builder.length() > 0) {
                descriptionView.setText(builder.toString());
            }
        }
    }

    public final void refreshSection() {
        // Wraps the single item in a new list because requestItemStates takes a list; the callback
        // holds this view.
        List<FeedItem2> sections = new ArrayList<FeedItem2>();
        sections.add(item);
        FlipboardManager.instance.requestItemStates(sections, new ResultCallback(this));
    }

    void updateContributors(CommentaryResult response) {
        ItemHolder currentUserHolder = null;
        // The list is rebuilt on each call, and index 0 is always the author. The loop below
        // therefore starts at 1.
        contributors = new ArrayList<>();
        FeedItem2 primaryItem = item.getPrimaryItem();
        // The first holder is the item's author
        contributors.add(new ItemHolder(this, primaryItem.sectionName, primaryItem.sourceId, primaryItem.thumbInfo, true));
        int contributorCount = 0;
        if (response != null && response.items != null) {
            for (CommentaryItem stateItem : response.items) {
                List<Comment> itemContributors = stateItem.comments;
                // contributorCount sums the counts reported by the server, not the holders added,
                // so it can exceed the list size.
                contributorCount += stateItem.contributorCount;
                for (Comment contributor : itemContributors) {
                    // Only entries with role "contributor" become holders. If several match the
                    // current user's uid, currentUserHolder ends as the last one.
                    if ("contributor".equals(contributor.type)) {
                        ItemHolder holder = new ItemHolder(this, contributor.authorDisplayName, contributor.authorUsername, contributor.authorImage, false);
                        contributors.add(holder);
                        if (FlipboardManager.instance.getCurrentUser() != null
                                && FlipboardManager.instance.getCurrentUser().uid.equals(contributor.userId)) {
                            currentUserHolder = holder;
                        }
                    }
                }
            }
        }

        ViewGroup avatarGroup = (ViewGroup) findViewById(Ids.contributor_avatars);
        Resources resources = getResources();
        // All avatars share this single LayoutParams instance: a square of avatar_size with
        // avatar_margin on the right.
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(resources.getDimensionPixelSize(DimenRes.avatar_size),
                resources.getDimensionPixelSize(DimenRes.avatar_size));
        avatarParams.setMargins(0, 0, resources.getDimensionPixelSize(DimenRes.avatar_margin), 0);
        // Clearing first keeps repeated state responses from stacking avatars.
        avatarGroup.removeAllViews();
        FLImageView authorAvatar = (FLImageView) View.inflate(getContext(), LayoutRes.avatar_image, null);
        authorAvatar.setLayoutParams(avatarParams);
        avatarGroup.addView(authorAvatar);
        if (primaryItem.thumbInfo != null) {
            authorAvatar.setImageSpec(primaryItem.thumbInfo);
        } else {
            authorAvatar.setPlaceholder(Drawables.default_avatar);
        }
        // The author avatar counts as the first of the avatars.
        int avatarCount = 1;
        authorAvatar.setOnClickListener(new CoverNoOpClickListener(this));

        String lastName = null;
        StringBuffer names = new StringBuffer();
        int nameCount = 0;
        if (primaryItem.sectionName != null) {
            names.append(primaryItem.sectionName);
            nameCount = 1;
            lastName = primaryItem.sectionName;
        }
        // The current user's avatar, if it has an image, goes second, and their name follows the
        // author's. The loop below skips them to avoid showing them twice.
        if (currentUserHolder != null) {
            if (currentUserHolder.image != null) {
                String url = currentUserHolder.image.getUrl();
                FLImageView avatar = (FLImageView) View.inflate(getContext(), LayoutRes.avatar_image, null);
                avatar.setLayoutParams(avatarParams);
                avatarGroup.addView(avatar);
                avatarCount = 2;
                avatar.setImageUrl(url);
                avatar.setOnClickListener(new CoverSectionNoOpClickListener(this));
            }
            if (currentUserHolder.title != null) {
                if (nameCount == 0) {
                    names.append(currentUserHolder.title);
                } else {
                    names.append(", " + currentUserHolder.title);
                }
                nameCount++;
                lastName = currentUserHolder.title;
            }
        }

        // Up to four names in the text, and more avatars while there is room
        for (int i = 1; i < contributors.size() && (avatarCount < 6 || nameCount < 4); i++) {
            ItemHolder holder = contributors.get(i);
            if (holder != currentUserHolder && holder.title != null && nameCount < 4) {
                if (nameCount == 0) {
                    names.append(holder.title);
                } else {
                    names.append(", " + holder.title);
                }
                lastName = holder.title;
                nameCount++;
            }
            if (avatarCount < 6 && holder != currentUserHolder && holder.image != null && holder.image.getUrl() != null) {
                String url = holder.image.getUrl();
                FLImageView avatar = (FLImageView) View.inflate(getContext(), LayoutRes.avatar_image, null);
                avatar.setLayoutParams(avatarParams);
                avatarGroup.addView(avatar);
                avatarCount++;
                avatar.setImageUrl(url);
                avatar.setOnClickListener(new FlipmagNoOpClickListener(this));
            }
        }

        // A list size of 1 means no contributors were found; hideContributors also forces the
        // author-only layout.
        if (contributors.size() != 1 && !item.hideContributors) {
            avatarGroup.setVisibility(View.VISIBLE);
            findViewById(Ids.author_only).setVisibility(View.GONE);
            View inviteView = findViewById(Ids.contributor_invite);
            if (!section.isPublic()) {
                AndroidUtil.setVisibilityIfChanged(inviteView, View.VISIBLE);
            }
            // Above four contributors, the text lists the collected names plus the remainder; for
            // example, a count of 7 adds 3.
            if (contributorCount > 4) {
                String format = getContext().getString(StringIds.contributors_and_more_format);
                contributorsView.setText(StringUtil.format(format, names.toString(), contributorCount - 4));
            } else if (lastName != null) {
                // Join the last name with the "and" format instead of a comma
                int index = names.lastIndexOf(lastName);
                if (index > 2) {
                    names.delete(index - 2, names.length());
                    contributorsView.setText(StringUtil.format(getContext().getString(StringIds.contributors_and_last_format),
                            names.toString(), lastName));
                } else {
                    contributorsView.setText(names.toString());
                }
            }
        } else {
            avatarGroup.setVisibility(View.GONE);
            // Author-only mode rewrites the same "by" line that bind sets.
            findViewById(Ids.author_only).setVisibility(View.VISIBLE);
            String sectionName = item.getPrimaryItem().sectionName;
            if (sectionName != null) {
                String contribString = getResources().getString(StringIds.by_author_format);
                contributorsView.setText(StringUtil.format(contribString, sectionName));
            }
        }
    }
}
