/*
 * Binds a feed item to a tablet social bar. bindSection resolves the item's feed item, service
 * config and top ancestor, registers as an observer on two items, fills the rows through
 * populateSocialBar and builds the action bar menu. onItemChanged refills the rows whenever either
 * observed item changes, and onDetachedFromWindow removes both observers. Clicks on the magazine
 * and author rows reach onClick, which passes the row's tagged item to
 * SocialHelper.showSocialCard. draw can be limited to the action bar alone, and the nested
 * StatusContainer gives the author row the width its siblings leave over.
 */
package flipboard.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.HomeButtonStyle;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;
import flipboard.util.TextAndUrlUtil;

/**
 * Shows an item's source, author, status text and activity counts, together with an action bar.
 */
public class SocialBarTablet extends LinearLayout implements View.OnClickListener, ItemObserver {
    public static final Logger TAG = Logger.getLogger("social-bar");

    /**
     * Shared manager instance, captured in every constructor and used for service config lookups.
     */
    private final FlipboardManager service;

    /**
     * Item passed to bindSection. populateSocialBar reads its primary item, type, attributions,
     * related items and imageKey.
     */
    private FeedItem2 section;
    /**
     * Top ancestor of feedSection. It is observed and supplies the URLs and thumbnail used in the
     * author row.
     */
    private FeedItem2 rootSection;
    /**
     * Primary item of the bound item, or that item's container when it has one. It is observed and
     * is the source of the activity counts.
     */
    private FeedItem2 feedSection;
    private Section sectionContext;
    private ServiceConfig serviceInfo;
    private FLActionBar actionBar;
    /**
     * When true, draw renders only the action bar.
     */
    private boolean actionBarOnly;

    public SocialBarTablet(Context context) {
        super(context);
        service = FlipboardManager.instance;
    }

    public SocialBarTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        service = FlipboardManager.instance;
    }

    @SuppressLint("NewApi")
    public SocialBarTablet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        service = FlipboardManager.instance;
    }

    public final void bindSection(FeedItem2 section, Section sectionContext) {
        this.section = section;

        // A container item, when present, replaces the primary item, so observation and counts
        // apply to the enclosing item.
        this.feedSection = section.getPrimaryItem();
        this.feedSection = this.feedSection.containerItem != null ? this.feedSection.containerItem : this.feedSection;
        this.sectionContext = sectionContext;

        // Status items, items with children and google-reader items use their own service's
        // config. All other items use the config under the "flipboard" key. This choice decides
        // the status icon and the like icon.
        if (section.isStatusOrHasChildren() || section.isGoogleReaderItem()) {
            this.serviceInfo = service.getServiceConfig(feedSection.serviceKey);
        } else {
            this.serviceInfo = service.getServiceConfig("flipboard");
        }

        // Both observers are registered before the first populate, and both are removed only in
        // onDetachedFromWindow.
        this.feedSection.addObserver(this);
        this.rootSection = this.feedSection.getTopAncestor();
        this.rootSection.addObserver(this);

        populateSocialBar(this);

        // add the actionbar
        actionBar = (FLActionBar) findViewById(Ids.socialBarActionBar);
        actionBar.setBackButton(false, false);
        actionBar.setSubBar(false, false);
        actionBar.setHomeButtonStyle(HomeButtonStyle.GREY);
        // The context must be a FeedActivity. It is cast to FlipboardActivity for the menu and to
        // FeedActivity to add the section items, so any other host throws a ClassCastException.
        FlipboardActivity activity = (FlipboardActivity) getContext();
        ActionMenu menu = new ActionMenu(getContext());
        // Menu entries are built for the top ancestor of the bound item's primary item, not for
        // feedSection's container.
        FeedItem2 sectionTopAncestor = this.section.getPrimaryItem().getTopAncestor();
        menu.populateMenu(activity, this.sectionContext,
                sectionTopAncestor, HomeButtonStyle.GREY, true, this.section);
        ((FeedActivity) activity).addSectionMenuItems(menu, sectionTopAncestor, this.sectionContext, (FeedActivity) getContext());
        actionBar.setMenu(menu);
    }

    public final void setupShareButton(Section ss, Bundle originInfo, String magazineName) {
        Button shareButton = (Button) findViewById(Ids.socialBarSectionButton);
        shareButton.setVisibility(View.VISIBLE);
        // The label is the magazineName argument, falling back to the section's title. The button
        // opens the section through SocialBarLaunchClickListener, carrying the origin bundle.
        if (magazineName == null) {
            magazineName = ss.getTitle();
        }
        if (magazineName != null) {
            shareButton.setText(magazineName);
        } else {
            shareButton.setText(ss.getTitle());
        }
        shareButton.setOnClickListener(new SocialBarLaunchClickListener(this, ss, originInfo));
    }

    private void populateSocialBar(View card) {
        // Rows read from the bound item's primary item rather than from feedSection, so a
        // container item affects only the counts at the end.
        FeedItem2 socialSection = section.getPrimaryItem();

        Section sectionContext = this.sectionContext;
        // The magazine row is shown only for a primary item that sits under another item and whose
        // service key is "flipboard".
        if (socialSection != socialSection.getTopAncestor() && socialSection.serviceKey.equals("flipboard")) {
            View row = card.findViewById(Ids.socialBarMagazineRow);
            AndroidUtil.setVisibilityIfChanged(row, View.VISIBLE);

            FLImageView magazineSourceImage = (FLImageView) row.findViewById(Ids.socialBarSourceImage);
            FLLabelTextView magazineSourceLabel = (FLLabelTextView) row.findViewById(Ids.socialBarMagazineSource);
            FLImageView magazineIcon = (FLImageView) row.findViewById(Ids.socialBarMagazineIcon);
            FLLabelTextView magazineDescriptionLabel = (FLLabelTextView) row.findViewById(Ids.socialBarMagazineDescription);

            if (socialSection.thumbInfo != null && socialSection.thumbInfo.getUrl() != null) {
                magazineSourceImage.setImageSpec(socialSection.thumbInfo);
            } else {
                magazineSourceImage.setPlaceholder(Drawables.sourcePlaceholder);
            }
            magazineSourceLabel.setText(socialSection.getDisplayName());

            // The config's statusText is used as an image URL for the magazine icon.
            ServiceConfig conf = service.getServiceConfig(socialSection.serviceKey);
            if (conf != null && conf.statusText != null) {
                magazineIcon.setImageUrl(conf.statusText);
            }

            FeedItemSummary sourceSummary = null;
            // The first attribution with id "magazine" supplies the coverUrl that is formatted
            // into the magazine attribution string. Without one, the description label keeps its
            // previous text.
            if (socialSection.attributions != null && socialSection.attributions.size() > 0) {
                for (FeedItemSummary summary : socialSection.attributions) {
                    if (summary.id.equals("magazine")) {
                        sourceSummary = summary;
                        break;
                    }
                }
            }
            if (sourceSummary != null && sourceSummary.coverUrl != null) {
                magazineDescriptionLabel.setText(StringUtil.format(card.getContext().getResources().getString(StringIds.magazineAttribution), sourceSummary.coverUrl));
            }

            row.setTag(socialSection);
            row.setOnClickListener(this);
        }

        FeedItem2 topAncestor = section.getPrimaryItem().getTopAncestor();
        View metadata = card.findViewById(Ids.socialBarAuthorRow);
        // The top ancestor tagged on the author row is what onClick reads back when that row is
        // tapped.
        metadata.setTag(topAncestor);
        metadata.setOnClickListener(this);

        FLImageView metadataImage = (FLImageView) metadata.findViewById(Ids.socialBarSourceImage);
        boolean isStatus = this.section.isStatusOrHasChildren();
        String metadataText = topAncestor.getDisplayName();

        // For non-status items, the author text falls back in this order: the author attribution's
        // coverUrl, the root's canonical URL, the host of the root's source domain URL, and
        // finally the top ancestor's display name set above.
        if (!isStatus) {
            FeedItemSummary actorSummary = null;
            if (section.attributions != null && section.attributions.size() > 0) {
                for (FeedItemSummary summary : section.attributions) {
                    if (summary.id.equals("author")) {
                        actorSummary = summary;
                        break;
                    }
                }
            }
            // The avatar shows only when the author attribution carries an image spec; otherwise
            // it is removed from the layout.
            if (actorSummary != null && actorSummary.image != null && actorSummary.image.getUrl() != null) {
                AndroidUtil.setVisibilityIfChanged(metadataImage, VISIBLE);
                metadataImage.setImageSpec(actorSummary.image);
            } else {
                AndroidUtil.setVisibilityIfChanged(metadataImage, GONE);
            }
            if (actorSummary != null) {
                metadataText = actorSummary.coverUrl;
            } else if (rootSection.canonicalUrl != null) {
                metadataText = rootSection.canonicalUrl;
            } else if (rootSection.sourceDomainUrl != null) {
                metadataText = TextAndUrlUtil.getHostName(rootSection.sourceDomainUrl);
            }
        } else {
            if (topAncestor.thumbInfo != null && topAncestor.thumbInfo.getUrl() != null) {
                // The presence test and the image both read topAncestor, the top ancestor of the
                // primary item.
                metadataImage.setImageSpec(topAncestor.thumbInfo);
            } else {
                metadataImage.setPlaceholder(Drawables.sourcePlaceholder);
            }
        }
        if (metadataText != null)
            ((TextSegmentTarget) card.findViewById(Ids.socialBarAuthorName)).setText(metadataText);

        FLImageView statusIcon = (FLImageView) card.findViewById(Ids.socialBarServiceIcon);
        // The service icon appears only for status items whose config has a statusText URL.
        if (isStatus) {
            AndroidUtil.setVisibilityIfChanged(statusIcon, VISIBLE);
            if (serviceInfo != null && serviceInfo.statusText != null) {
                statusIcon.setImageUrl(serviceInfo.statusText);
            } else {
                AndroidUtil.setVisibilityIfChanged(statusIcon, GONE);
            }
        } else {
            AndroidUtil.setVisibilityIfChanged(statusIcon, GONE);
        }

        TextView statusLabel = (TextView) card.findViewById(Ids.socialBarStatus);
        FeedItem2 actorFeedItem = null;
        // Only the first related item is considered, and only when its footerKey is set.
        if (this.section.relatedItems != null && this.section.relatedItems.size() > 0 && this.section.relatedItems.get(0).footerKey != null) {
            actorFeedItem = this.section.relatedItems.get(0);
        }
        String label = null;
        // The status text prefers audio summaries. It uses the item's own summary when the item is
        // audio, otherwise the first related item's summary when that item is audio, and otherwise
        // the top ancestor's domain.
        if (this.section.type.equals("audio")) {
            // if it's an actual audio use the summary
            label = this.section.summaryText;
        } else if (actorFeedItem != null && actorFeedItem.type.equals("audio")) {
            // if not, maybe we have a linked item that contains the actual audio reference
            label = actorFeedItem.summaryText;
        } else {
            // none of the above -> use the domain name
            label = topAncestor.getDomain();
        }
        if (label != null && label.length() > 0) {
            statusLabel.setVisibility(View.VISIBLE);
            // Long text is cut to 1000 characters by CommonUtil.truncateWithEllipsis before it is linkified.
            label = CommonUtil.truncateWithEllipsis(label, 1000);
            // if we have links attached, decorate the string
            if (section.attributions != null && section.attributions.size() > 0) {
                // The origin bundle marks links as magazine links from this section.
                // sectionContext has to be non-null here, because its key is read.
                Bundle origin = new Bundle();
                origin.putString("source", "sectionLink");
                origin.putString("originSectionIdentifier", this.sectionContext.getSectionKey());
                origin.putString("linkType", "magazine");
                SocialHelper.linkifyText(statusLabel, label, section.attributions, origin);
            } else {
                statusLabel.setText(label);
            }
        } else {
            // A null or empty label hides the status line.
            statusLabel.setVisibility(View.GONE);
        }

        // add relative date
        StringBuilder status = new StringBuilder();
        // createdTime is treated as seconds. Multiplying by the long literal 1000L gives
        // milliseconds in long arithmetic, so 3,000,000 s becomes 3,000,000,000 ms, which is past
        // the int maximum of 2,147,483,647, without wrapping.
        status.append(CommonUtil.formatRelativeTime(getContext(), topAncestor.createdTime * 1000L));
        // When imageKey is set, it is appended after a separator string read from resources.
        if (this.section.imageKey != null) {
            status.append(getResources().getString(StringIds.socialBarSeparator));
            status.append(this.section.imageKey);
        }
        ((TextSegmentTarget) card.findViewById(Ids.socialBarTimestamp)).setText(status.toString());

        TextSegmentTarget feedCounts = (TextSegmentTarget) card.findViewById(Ids.socialBarActivityCount);
        ImageView feedLike = (ImageView) card.findViewById(Ids.socialBarActivityIcon);
        // Counts come from feedSection, so for a contained item they describe the container. The
        // like icon is shown only when a service config was found.
        String feedSum = ActivitySummaryFormatter.buildActivityCountsText(getContext(), this.feedSection);
        if (feedSum != null && feedSum.length() > 0) {
            feedCounts.setText(feedSum);
            feedCounts.setVisibility(View.VISIBLE);
            if (this.serviceInfo != null) {
                feedLike.setImageResource(AndroidUtil.getLikeIconDefault(this.serviceInfo));
                feedLike.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the tapped row's item: the magazine row carries the primary item, and the
        // author row carries its top ancestor.
        SocialHelper.showSocialCard(view, sectionContext, (FeedItem2) view.getTag(), this.section);
    }

    @Override
    public final void onItemChanged(ObservableItem item) {
        // Any change on either observed item rebuilds every row; the action bar menu is not
        // rebuilt.
        populateSocialBar(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null checks cover a view that is detached before bindSection ever ran.
        if (this.feedSection != null) {
            this.feedSection.removeObserver(this);
        }

        if (this.rootSection != null) {
            this.rootSection.removeObserver(this);
        }

        super.onDetachedFromWindow();
    }

    public final void setActionBarOnly(boolean actionBarOnly) {
        // Invalidates only on an actual change, so repeated calls with the same value cause no
        // redraw.
        if (this.actionBarOnly != actionBarOnly) {
            this.actionBarOnly = actionBarOnly;
            invalidate();
        }
    }

    public final void drawActionBarOnly(Canvas canvas, boolean actionBarOnly) {
        // Overrides the flag only for this one draw and then restores it, so on-screen drawing
        // keeps the stored mode and nothing is invalidated.
        boolean oldActionBarOnly = this.actionBarOnly;
        this.actionBarOnly = actionBarOnly;
        draw(canvas);
        this.actionBarOnly = oldActionBarOnly;
    }

    @Override
    public void draw(Canvas canvas) {
        // The action bar is drawn at its own offset within this view, while the background and
        // other children are skipped. actionBar is assigned in bindSection, so this mode needs a
        // bound view.
        if (actionBarOnly) {
            canvas.save();
            canvas.translate(actionBar.getLeft(), actionBar.getTop());
            actionBar.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public static class StatusContainer extends LinearLayout {

        private View topRow;
        private View textView;
        private View magazineRow;
        private View actionBar;
        private View detailButton;

        public StatusContainer(Context context) {
            super(context);
        }

        public StatusContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // All children are first measured normally. Only the author row is measured again
            // below, and this container's own measured size stays as super computed it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int v = MeasureSpec.getSize(widthMeasureSpec);

            // Children are looked up on every measure pass rather than cached, and each must exist
            // in the layout.
            topRow = findViewById(Ids.socialBarAuthorRow);
            textView = findViewById(Ids.socialBarDetails);
            magazineRow = findViewById(Ids.socialBarMagazineRow);
            actionBar = findViewById(Ids.socialBarActionBar);
            detailButton = findViewById(Ids.socialBarSectionButton);

            int availableSize = v;
            if (detailButton.getVisibility() == View.VISIBLE) {
                // The button margin counts twice, once for each side of the detail button.
                availableSize = (int) (availableSize - detailButton.getMeasuredWidth() - getResources().getDimension(DimenRes.socialBarButtonMargin) * 2.0F);
            }

            // the remaining width goes to the top row
            availableSize -= magazineRow.getMeasuredWidth() + textView.getMeasuredWidth() + actionBar.getMeasuredWidth();
            // Example: a width of 800 with a 120 px button and 8 px margins leaves 800 - 120 - 16
            // = 664. Rows of 100, 300 and 200 px then leave 64, which the author row receives
            // exactly. These sibling widths come from super's pass, and the author row's own
            // earlier measurement is replaced.
            int availableWidthSpec = MeasureSpec.makeMeasureSpec(availableSize, MeasureSpec.EXACTLY);
            topRow.measure(availableWidthSpec, heightMeasureSpec);
        }
    }
}
