/*
 * Shows a tablet attribution block: an optional line saying who flipped the item or into which
 * magazine, then the avatar on the left beside the title, an optional status icon and label row, a
 * service icon and a subtitle. bind resolves the primary item and its top ancestor; when they
 * differ, the ancestor is displayed and the primary item becomes originalItem, credited either by
 * that text line or by the status row. While attached to a window the view observes the primary
 * item, and each change posts a TabletRefreshRunnable through FlipboardManager. refresh builds the
 * subtitle from relative time and activity counts, then reapplies the selected text colors. The
 * constructor casts its context to FlipboardActivity.
 */
package flipboard.gui.section;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.item.Bindable;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.CommonUtil;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AttributionTablet extends Attribution implements ItemObserver, Bindable {

    /**
     * item is the bound item; displayItem is what is drawn, either the primary item or its top
     * ancestor; originalItem is the primary item whenever the ancestor is drawn instead.
     */
    FeedItem2 item;
    FeedItem2 displayItem;
    FeedItem2 originalItem;
    Section section;

    private FLTextView titleText;
    private FLTextView subtitleText;
    private FLTextView attributionText;
    private FLImageView avatarImage;
    private FLImageView serviceIcon;
    private FLLabelTextView statusLabel;
    private ImageView statusIcon;
    private boolean selected;
    /**
     * Icon then label, assigned only in bind's non-flipboard ancestor branch; onLayout reads it
     * only when both status views are visible.
     */
    private List<View> statusViews;

    final FlipboardActivity activity;

    public AttributionTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (FlipboardActivity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarImage = (FLImageView) findViewById(Ids.attribution_avatar);
        titleText = (FLTextView) findViewById(Ids.attribution_title);
        subtitleText = (FLTextView) findViewById(Ids.attribution_subtitle);
        attributionText = (FLTextView) findViewById(Ids.attribution_origin);
        serviceIcon = (FLImageView) findViewById(Ids.attribution_service_icon);
        statusIcon = (ImageView) findViewById(Ids.attribution_status_icon);
        statusLabel = (FLLabelTextView) findViewById(Ids.attribution_status_label);
    }

    @Override
    public final void bind(Section section, final FeedItem2 item) {
        this.item = item;
        this.section = section;

        setTag(item);

        displayItem = item.getPrimaryItem();
        FeedItem2 topAncestor = displayItem.getTopAncestor();
        // These arguments travel with any magazine link made by linkifyMagazines below.
        Bundle args = new Bundle();
        args.putString("source", "sectionLink");
        args.putString("originSectionIdentifier", section.getId());
        args.putString("linkType", "magazine");

        // The comparison is by reference, so only a distinct ancestor object takes this branch.
        if (topAncestor != displayItem) {  // display the top ancestor and attribute it to the primary item
            originalItem = displayItem;
            displayItem = topAncestor;
            if ("flipboard".equals(originalItem.serviceKey)) {
                attributionText.setVisibility(VISIBLE);
                String ancestorName = originalItem.getDisplayName();
                FeedItemSummary magazineSummary = originalItem.getMagazineInfo();
                // No magazine info, or a magazine matching the current section, gives plain
                // "flipped by" text; otherwise the magazine's coverUrl is named and linkified.
                if (magazineSummary == null || section.matchesRef(magazineSummary)) {
                    String attributionLabelText = StringUtil.format(getResources().getString(StringIds.attribution_flipped_by), ancestorName);
                    attributionText.setText(attributionLabelText);
                } else {
                    String attributionLabelText = StringUtil.format(getResources().getString(StringIds.attribution_flipped_into_magazine), ancestorName, magazineSummary.coverUrl);
                    SocialHelper.linkifyMagazines(attributionText, attributionLabelText, Collections.singletonList(magazineSummary), args);
                }
            } else {
                final FeedItem2 statusItem;
                // Assumes item.type is non-null. A bound status item labels the row with its own
                // name; otherwise the ancestor's name is used.
                if (!item.type.equals("status")) {
                    statusItem = displayItem;
                } else {
                    statusItem = item;
                }
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText(statusItem.getDisplayName());
                statusIcon.setVisibility(View.VISIBLE);
                statusViews = Arrays.asList(new View[] { statusIcon, statusLabel });
            }
        }

        if (section.getService() != null) {
            section.getService().equals("flipboard");
        }

        // Avatar
        if (displayItem.thumbInfo != null && displayItem.thumbInfo.getUrl() != null) {
            avatarImage.setImageUrl(displayItem.thumbInfo.getUrl());
        } else {
            // Without a thumbnail URL the avatar shows the placeholder drawable instead of hiding.
            avatarImage.setPlaceholder(Drawables.avatar_placeholder);
        }

        // Set title text
        boolean isLinkified = false;
        if (displayItem.serviceKey != null && displayItem.serviceKey.equals("flipboard")) {
            FeedItemSummary magazineSummary = displayItem.getMagazineInfo();
            // A flipboard item from a magazine other than the current section gets a linkified
            // title naming that magazine; otherwise the plain display name is used below.
            if (magazineSummary != null && !section.matchesRef(magazineSummary)) {
                String attributionLabelText = StringUtil.format(getResources().getString(StringIds.attribution_title_in_magazine), displayItem.getDisplayName(), magazineSummary.coverUrl);
                SocialHelper.linkifyMagazines(titleText, attributionLabelText, Collections.singletonList(magazineSummary), args);
                isLinkified = true;
            }
        }
        if (!isLinkified) {
            titleText.setText(displayItem.getDisplayName());
        }

        // Service icon
        ServiceConfig service = FlipboardManager.instance.getServiceConfig(displayItem.serviceKey);
        // The service icon is hidden for googlereader, a missing configuration or a missing
        // descriptionText, which is otherwise loaded as the icon URL.
        if ("googlereader".equals(displayItem.serviceKey) || service == null || service.descriptionText == null) {
            serviceIcon.setVisibility(View.GONE);
        } else {
            serviceIcon.setImageUrl(service.descriptionText);
        }

        // The subtitle and colors are built here only for items that can be liked or read.
        if (displayItem.canLike || displayItem.canRead) {
            refresh();
        }
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    @Override
    public final void setDarkMode(boolean selected) {
        if (selected != this.selected) {
            this.selected = selected;
            updateTextColors();
        }
    }

    @Override
    public final boolean isDarkMode() {
        return selected;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onItemChanged(ObservableItem feedItem) {
        // The change is not handled here; a runnable carrying this view and the changed item is
        // posted to the background.
        FlipboardManager.instance.postToBackground(new TabletRefreshRunnable(this, feedItem));
    }

    @Override
    public final void refresh() {
        StringBuilder b = new StringBuilder();

        if (!item.isLocal) {
            // createdTime is in seconds, scaled to milliseconds; e.g. 1000 becomes 1,000,000.
            // Local items show no time.
            b.append(CommonUtil.formatRelativeTime(getContext(), item.createdTime * 1000L).toString());
        }

        String socialCountsText = ActivitySummaryFormatter.buildActivityCountsText(getContext(), displayItem);
        if (socialCountsText != null && socialCountsText.length() > 0) {
            // The middle-dot separator appears only when a time precedes the counts.
            if (!item.isLocal) {
                b.append(" \u00b7 ");
            }
            b.append(socialCountsText);
        }

        // The subtitle is shown only when text was built; this method never hides it.
        if (b.length() > 0) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(b.toString());
        }

        updateTextColors();
    }

    /**
     * Sets text colors according to the selected state.
     */
    private void updateTextColors() {
        // The attribution line uses the same selected or normal colors as the title.
        titleText.setTextColor(getResources().getColor(selected ? ColorRes.attribution_title_selected : ColorRes.attribution_title_normal));
        attributionText.setTextColor(getResources().getColor(selected ? ColorRes.attribution_title_selected : ColorRes.attribution_title_normal));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Measure the profile pic.
        if (avatarImage.getVisibility() != View.GONE) {
            measureExactly(avatarImage);
        }

        // Measure the title text
        final int maxAttributionWidth = width - avatarImage.getMeasuredWidth() - sidePadding;
        if (titleText.getVisibility() != View.GONE) {
            int titleTextMode = MeasureSpec.UNSPECIFIED;
            titleText.measure(
                    MeasureSpec.makeMeasureSpec(maxAttributionWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, titleTextMode));
        }

        // Measure the status view (icon + label)
        if (!(statusIcon.getVisibility() != View.GONE && statusLabel.getVisibility() != View.GONE)) {
            // Don't measure the status views if they aren't displayed.
        } else {
            statusIcon.measure(MeasureSpec.makeMeasureSpec(maxAttributionWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
            statusLabel.measure(MeasureSpec.makeMeasureSpec(maxAttributionWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        }

        // Measure the service icon
        if (serviceIcon.getVisibility() != View.GONE) {
            measureExactly(serviceIcon);
        }

        // Measure the metadata text
        if (subtitleText.getVisibility() != View.GONE) {
            int subtitleTextMaxWidth = maxAttributionWidth;
            if (serviceIcon.getVisibility() != View.GONE) {
                // The subtitle shares its line with the service icon, so it loses the icon width
                // plus one spacing.
                subtitleTextMaxWidth -= serviceIcon.getMeasuredWidth() + itemSpacing;
            }

            subtitleText.measure(
                    MeasureSpec.makeMeasureSpec(subtitleTextMaxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        }

        // Children that are GONE contribute their last measured height, which is 0 if never
        // measured.
        int height1 = titleText.getMeasuredHeight() + subtitleText.getMeasuredHeight();
        int height2 = Math.max(statusLabel.getMeasuredHeight(), statusIcon.getMeasuredHeight());
        int verticalSpacing = itemSpacing * 2;
        // Example: avatar 48, title 20, subtitle 16, status 18 gives max(48, 54) = 54; an 18 px
        // attribution line makes 72, and with three spacings of 8 the height is 96.
        int maxHeight = Math.max(avatarImage.getMeasuredHeight(), height1 + height2);

        if (attributionText.getVisibility() != View.GONE) {
            attributionText.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
            maxHeight += attributionText.getMeasuredHeight();
            verticalSpacing += itemSpacing;
        }
        // With no content the view collapses to zero height without spacing.
        if (maxHeight == 0)
            setMeasuredDimension(width, 0);
        else
            setMeasuredDimension(width, maxHeight + verticalSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int left, int t, int right, int bottom) {
        int l = 0;
        int r;
        // Layout begins one spacing from the top; the attribution line, if shown, comes first,
        // followed by a spacing gap before the main row.
        int top = itemSpacing;
        int b;

        // The attribution text sits at the top.
        b = top;
        if (attributionText.getVisibility() != View.GONE) {
            attributionText.layout(l, b, l + attributionText.getMeasuredWidth(), b + attributionText.getMeasuredHeight());
            b += attributionText.getMeasuredHeight() + itemSpacing;
        }
        top = b;

        // Layout the profile photo to the left
        if (avatarImage.getVisibility() != View.GONE) {
            avatarImage.layout(l, top, l + avatarImage.getMeasuredWidth(), top + avatarImage.getMeasuredHeight());
            // Everything after the avatar starts one spacing to its right.
            l = l + avatarImage.getMeasuredWidth() + itemSpacing;
        }

        // Layout the title text to the right of the profile photo
        r = l + titleText.getMeasuredWidth();
        b = top + titleText.getMeasuredHeight();
        titleText.layout(l, top, r, b);

        // Layout the status icon and label.
        if (!(statusIcon.getVisibility() != View.GONE && statusLabel.getVisibility() != View.GONE)) {
        } else {
            // The status row starts at the title's bottom edge, and the value layoutRow returns is
            // added to b before the icon and subtitle are placed.
            top = layoutRow(l, b, statusViews);
            b += top;
        }

        // Layout the service icon
        if (serviceIcon.getVisibility() != View.GONE) {
            r = l + serviceIcon.getMeasuredWidth();
            // Centers the icon against the title's height, offset from the current baseline b.
            top = (titleText.getMeasuredHeight() - serviceIcon.getMeasuredHeight()) / 2;
            serviceIcon.layout(l, top + b, r, top + b + serviceIcon.getMeasuredHeight());
            l = r + itemSpacing;
        }

        // Layout the metadata text
        if (subtitleText.getVisibility() != View.GONE) {
            // The subtitle begins right of the service icon when shown, on the same top edge b.
            int textLeft = l;
            subtitleText.layout(textLeft, b, textLeft + subtitleText.getMeasuredWidth(), b + subtitleText.getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The item may be unset if the view is attached before bind, so observation starts only
        // once an item exists.
        if (item != null) {
            item.getPrimaryItem().addObserver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the observer from the same primary item that onAttachedToWindow registered it
        // on.
        if (item != null) {
            item.getPrimaryItem().removeObserver(this);
        }
    }
}
