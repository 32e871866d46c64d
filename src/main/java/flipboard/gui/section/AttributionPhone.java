/*
 * Shows one feed item's attribution: avatar, title, service icon, relative date, optional magazine
 * or description text, a row of action buttons and an optional footer link. bind picks the
 * displayed item, which is the top ancestor when the primary item is nested, fills in the texts
 * and inflates buttons into actionViews. updateButtons sets icons and colors, and it reruns on
 * count changes and dark-mode switches, using cached flags to skip unchanged work. onMeasure sums
 * the rows into one height that onLayout reproduces from top to bottom, and onDraw paints the
 * footer band and the top divider. While attached, the view observes the bound item's top ancestor
 * and posts changes to a runnable.
 */
package flipboard.gui.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.PopoverWindow;
import flipboard.model.CommentaryItem;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AttributionPhone extends Attribution implements ItemObserver {
    /**
     * Static, so all instances share these paints, and each constructor overwrites their colors
     * and stroke width.
     */
    private static final Paint fillPaint = new Paint();
    private static final Paint linePaint = new Paint();
    final FlipboardActivity activity;
    /**
     * boundItem is the item passed to bind, and displayedItem is the item whose author and
     * buttons are shown. linkedItem or sourceItem hold the nested item when the two differ.
     */
    FeedItem2 boundItem;
    FeedItem2 displayedItem;
    FeedItem2 linkedItem;
    Section owner;
    /**
     * hadLikes, liked and wasDark cache what updateButtons last applied, so later calls can skip
     * setState when nothing relevant changed.
     */
    private boolean hadLikes;
    private boolean liked;
    private boolean isTablet;
    private boolean wasDark;
    private Paint topLinePaint;
    /**
     * Assigned only when bind shows the source row. onLayout passes it to layoutRow only while
     * both link views are visible.
     */
    private List<View> linkViews;
    private List<View> actionViews;
    private FLImageView avatarView;
    private FLTextView titleView;
    private FLImageView sourceIcon;
    private FLLabelTextView dateLabel;
    private FLTextView magazineLabel;
    private FLTextView descriptionView;
    private ImageView linkIcon;
    private FLLabelTextView linkLabel;
    private FeedItem2 sourceItem;
    private FLImageView linkImage;
    FLTextView linkTitle;
    /**
     * Recomputed on every draw from the current height.
     */
    int footerTop;
    boolean compact;
    /**
     * While bound is false, updateButtons applies every state once. bind clears it after adding
     * new buttons.
     */
    private boolean bound;
    private boolean darkMode;
    private AttributionButtonWithText likeButton;
    private AttributionButtonWithText commentButton;
    private AttributionButtonWithText shareButton;

    public AttributionPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be of this activity type, or the cast throws ClassCastException.
        activity = (FlipboardActivity) context;
        isTablet = FlipboardApplication.sInstance.isNotTvMode();

        // topLinePaint exists and drawing is enabled only when isTablet is set here. onDraw reads
        // the paint only while the flag is still set.
        if (isTablet) {
            topLinePaint = new Paint();
            topLinePaint.setColor(getResources().getColor(ColorRes.attribution_divider));
            setWillNotDraw(false);
        }
        actionViews = new ArrayList<>();

        fillPaint.setColor(getResources().getColor(ColorRes.attribution_footer_background));
        linePaint.setColor(getResources().getColor(ColorRes.attribution_footer_divider));
        // The stroke width is one density-independent pixel converted to pixels, for example 3 px
        // at density 3.0.
        linePaint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);

        this.setOnClickListener(new AttributionClickListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (FLImageView) findViewById(Ids.attribution_avatar);
        titleView = (FLTextView) findViewById(Ids.attribution_title);
        sourceIcon = (FLImageView) findViewById(Ids.attribution_service_icon);
        dateLabel = (FLLabelTextView) findViewById(Ids.attribution_date);
        magazineLabel = (FLTextView) findViewById(Ids.attribution_magazine);
        descriptionView = (FLTextView) findViewById(Ids.attribution_description);
        linkIcon = (ImageView) findViewById(Ids.attribution_link_icon);
        linkLabel = (FLLabelTextView) findViewById(Ids.attribution_link_label);
        linkImage = (FLImageView) findViewById(Ids.attribution_footer_icon);
        linkTitle = (FLTextView) findViewById(Ids.attribution_footer_text);
    }

    /**
     * Takes effect only if called before bind. Compact mode drops the comment, link and flip
     * buttons and the nested-item branch, and clears isTablet so the extra top spacing and the
     * divider are not used.
     */
    public final void enableCompact() {
        compact = true;
        isTablet = false;
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        // The bind-time state is set here. The action buttons below are only ever added to
        // actionViews and the child list, and nothing in this class removes them.
        boundItem = item;
        this.owner = section;

        // Always remember the boundItem as our tag.
        setTag(item);

        // When the primary item's top ancestor differs from it, the branch below records the
        // nested item and switches displayedItem to the ancestor.
        displayedItem = item.getPrimaryItem();
        FeedItem2 topLevelAuthor = displayedItem.getTopAncestor();
        // These extras go to every linkify call below and travel with the links they create.
        Bundle extras = new Bundle();
        extras.putString("source", "sectionLink");
        extras.putString("originSectionIdentifier", section.getSectionKey());
        extras.putString("linkType", "magazine");

        // Compact views never take this branch, so they keep showing the primary item itself.
        if (!compact && topLevelAuthor != displayedItem) {
            // An item whose serviceKey matches this literal gets the footer with a service icon
            // and a title. Any other service gets the inline link icon and label row instead.
            if ("flipboard".equals(displayedItem.serviceKey)) {
                linkedItem = displayedItem;

                linkImage.setVisibility(VISIBLE);
                linkTitle.setVisibility(VISIBLE);

                FeedItemSummary origin = linkedItem.getMagazineInfo();
                // The magazine link is added only when the origin is not the section being viewed;
                // otherwise the footer shows just the display name.
                if (origin != null && !section.matchesRef(origin)) {
                    String linkHtml = StringUtil.format(getResources().getString(StringIds.attribution_footer_format), linkedItem.getDisplayName(), origin.coverUrl);
                    SocialHelper.linkifyMagazines(linkTitle, linkHtml, Collections.singletonList(origin), extras);
                } else {
                    linkTitle.setText(linkedItem.getDisplayName());
                }
                ServiceConfig service = FlipboardManager.instance.getServiceConfig(linkedItem.serviceKey);
                linkImage.setImageUrl(service.iconUrl);
            } else {
                sourceItem = displayedItem;

                linkLabel.setVisibility(VISIBLE);
                linkLabel.setText(sourceItem.getDisplayName());

                linkIcon.setVisibility(VISIBLE);
                linkViews = Arrays.asList(linkIcon, linkLabel);
            }

            displayedItem = topLevelAuthor;
        }

        // This flag hides a footer that may have been shown above. That also lets the description
        // branch below run, since that branch requires linkTitle to be GONE.
        if (FlipboardManager.isChinaBuild) {
            linkImage.setVisibility(GONE);
            linkTitle.setVisibility(GONE);
        }

        if (displayedItem.thumbInfo != null && displayedItem.thumbInfo.getUrl() != null) {
            avatarView.setImageUrl(displayedItem.thumbInfo.getUrl());
        } else {
            avatarView.setPlaceholder(Drawables.avatar_placeholder);
        }
        avatarView.setOnClickListener(new PhoneClickListener(this));
        titleView.setText(displayedItem.getDisplayName());

        ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(displayedItem.getServiceName());
        // The source icon loads the service config's descriptionText as an image URL. It is hidden
        // for the excluded service key, for a missing config and for null text.
        if (!"googlereader".equals(displayedItem.serviceKey) && serviceConfig != null && serviceConfig.descriptionText != null) {
            sourceIcon.setImageUrl(serviceConfig.descriptionText);
        } else {
            sourceIcon.setVisibility(GONE);
        }

        if (item.isLocal) {
            dateLabel.setVisibility(GONE);
        } else {
            // createdTime is in seconds and is widened to milliseconds with a long multiply, so
            // 1000 s becomes 1,000,000 ms without int overflow.
            String relativeTime = CommonUtil.formatRelativeTime(getContext(), item.createdTime * 1000L).toString();
            dateLabel.setText(relativeTime);
            dateLabel.setVisibility(VISIBLE);
        }

        // The like button depends on canRead and is tagged with the displayed item. The comment
        // button below depends on canLike and is tagged with the bound item.
        if (displayedItem.canRead) {
            likeButton = (AttributionButtonWithText) View.inflate(activity, LayoutRes.attribution_button, null);
            addView(likeButton);
            actionViews.add(likeButton);
            likeButton.setTag(displayedItem);
            likeButton.setOnClickListener(new TagClickListener(this, section));
        }
        if (displayedItem.canLike && !compact) {
            commentButton = (AttributionButtonWithText) View.inflate(activity, LayoutRes.attribution_button, null);
            addView(commentButton);
            actionViews.add(commentButton);
            commentButton.setTag(item);
            commentButton.setOnClickListener(new PrimaryClickListener(this, section));
        }
        // Whether a share button appears is decided by the displayed item against its service
        // config. The share listener receives both the section and the bound item.
        if (serviceConfig != null && displayedItem.isShareableBy(serviceConfig)) {
            shareButton = (AttributionButtonWithText) View.inflate(activity, LayoutRes.attribution_button, null);
            addView(shareButton);
            actionViews.add(shareButton);
            shareButton.setOnClickListener(new SecondaryClickListener(this, section, item));
        }

        // A non-null linkKey adds the button and also becomes its text.
        if (item.linkKey != null && !compact) {
            FLButton linkButton = (FLButton) View.inflate(activity, LayoutRes.attribution_link_button, null);
            linkButton.setText(item.linkKey);
            addView(linkButton);
            actionViews.add(linkButton);
            linkButton.setTag(item);
        }

        if (FlipboardApplication.sInstance.isNotTvMode() && !compact && !FlipboardManager.isChinaBuild) {
            flipButton = (AttributionButtonWithText) View.inflate(activity, LayoutRes.attribution_button, null);
            addView(flipButton);
            actionViews.add(flipButton);
            flipButton.setOnClickListener(new TertiaryClickListener(this, section, item));
        }

        // This runs after the flip button is created, so the flip button also gets its count
        // during bind.
        if (displayedItem.canLike || displayedItem.canRead) {
            applyCounts(displayedItem.state);
        }

        String text = displayedItem.getDomain();
        // The domain text shows only when there is no source row and no footer title, so at most
        // one of these fills the text area.
        if (sourceItem == null && text != null && text.length() > 0 && linkTitle.getVisibility() == GONE) {
            if (compact) {
                // Compact views raise the line limit to a very large number so the full text can
                // show.
                descriptionView.setMaxLines(100000);
            }
            SocialHelper.linkifySpans(descriptionView, text, displayedItem.attributions, extras);
            descriptionView.setVisibility(VISIBLE);
        }

        FeedItemSummary attribution = null;
        if (displayedItem.serviceKey != null && displayedItem.serviceKey.equals("flipboard")) {
            if (displayedItem.attributions != null && displayedItem.attributions.size() > 0) {
                // Takes the first attribution whose id is "magazine"; the label appears only when
                // that magazine is not the current section.
                attribution = displayedItem.attributions.stream().filter(fa -> fa.id.equals("magazine")).findFirst().orElse(null);
            }
            if (attribution != null && !section.matchesRef(attribution)) {
                magazineLabel.setVisibility(VISIBLE);

                String magazineHtml = StringUtil.format(getResources().getString(StringIds.attribution_magazine_format), attribution.coverUrl);
                SocialHelper.linkifyMagazines(magazineLabel, magazineHtml, Collections.singletonList(attribution), extras);
            }
        }

        // serviceConfig is the displayed item's config from above. In compact mode, the first
        // attribution with id "author" adds a right-aligned author button.
        if (compact && serviceConfig != null && serviceConfig.visible) {
            // Find the author attribution
            FeedItemSummary authorAttribution = null;
            if (displayedItem.attributions != null && displayedItem.attributions.size() > 0) {
                authorAttribution = displayedItem.attributions.stream().filter(fa -> fa.id.equals("author")).findFirst().orElse(null);
            }

            if (authorAttribution != null) {
                authorButton = (AttributionButtonWithText) View.inflate(activity, LayoutRes.attribution_button, null);
                addView(authorButton);
                actionViews.add(authorButton);
                authorButton.setTag(authorAttribution);
                authorButton.setOnClickListener(new TagItemClickListener(this, section, item));
            }
        }

        // Clearing bound makes updateButtons style every new button, whatever the cached flags
        // say.
        bound = false;
        updateButtons();
    }

    @Override
    public final void reset() {
        // Only isTablet is cleared, so later measure, layout and draw passes drop the extra top
        // spacing and the divider.
        isTablet = false;
    }

    @Override
    public final void setDarkMode(boolean dark) {
        // Setting the same value does nothing and skips a redundant updateButtons pass.
        if (dark != darkMode) {
            darkMode = dark;
            updateButtons();
        }
    }

    @Override
    public final void onItemChanged(ObservableItem item) {
        // The change is not applied inline. It is handled later by the posted
        // ChannelUpdateRunnable.
        FlipboardManager.instance.postToUiThread(new ChannelUpdateRunnable(this, item));
    }

    /**
     * A null commentary leaves the counts as they were but still refreshes the buttons. The flip
     * count reuses shareCount and is set only when the bound item's serviceKey matches the
     * literal.
     */
    void applyCounts(CommentaryItem commentaryItem) {
        if (commentaryItem != null) {
            if (commentButton != null) {
                commentButton.setCount(commentaryItem.commentCount);
            }
            if (likeButton != null) {
                likeButton.setCount(commentaryItem.likeCount);
            }
            if (shareButton != null) {
                shareButton.setCount(commentaryItem.shareCount);
            }
            if (flipButton != null
                    && boundItem.serviceKey != null
                    && boundItem.serviceKey.equals("flipboard")
            ) {
                flipButton.setCount(commentaryItem.shareCount);
            }
        }

        updateButtons();
    }

    /**
     * Refreshes button icons and text colors when the like state, like count or dark mode changed.
     */
    final void updateButtons() {
        // hasLikes is false whenever the state is missing. A null service name falls back to the
        // default literal before the config is looked up.
        boolean hasLikes = (displayedItem != null && displayedItem.state != null && displayedItem.state.likeCount > 0);
        String serviceName = displayedItem.getServiceName();
        if (serviceName == null) {
            serviceName = "flipboard";
        }
        ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(serviceName);

        // The like button is restyled on the first pass, when liked flips, when likes cross
        // between zero and positive, or when the mode changes. For example, likeCount going from 0
        // to 1 with liked unchanged still updates it, because hadLikes is false and hasLikes is
        // true.
        if (!bound || displayedItem.isLiked != liked || hadLikes != hasLikes || wasDark != darkMode) {
            liked = displayedItem.isLiked;
            if (likeButton != null) {
                likeButton.setState(serviceConfig, ItemAction.like, liked, darkMode);
            }
            hadLikes = hasLikes;
        }

        // The other buttons and the texts depend only on dark mode, so they change only on the
        // first pass or a mode switch, and they are always passed active as false.
        if (!bound || wasDark != darkMode) {
            if (commentButton != null) {
                commentButton.setState(serviceConfig, ItemAction.comment, false, darkMode);
            }

            if (shareButton != null) {
                shareButton.setState(serviceConfig, ItemAction.share, false, darkMode);
            }

            if (flipButton != null) {
                flipButton.setState(serviceConfig, ItemAction.flip, false, darkMode);
            }
            
            if (authorButton != null) {
                authorButton.setState(serviceConfig, ItemAction.author, false, darkMode);
            }

            titleView.setTextColor(getResources().getColor(darkMode ? ColorRes.attribution_text_dark_mode : ColorRes.attribution_text));
            descriptionView.setTextColor(getResources().getColor(darkMode ? ColorRes.attribution_text_dark_mode : ColorRes.attribution_text));
            dateLabel.setTextColor(getResources().getColor(darkMode ? ColorRes.attribution_date_dark_mode : ColorRes.attribution_date));
        }

        // The caches are updated after both checks, so the next call compares against what was
        // just applied.
        bound = true;
        wasDark = darkMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full width from the spec is used. The height spec only caps text measurement,
        // because the final height is summed below.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int dateLabelWidth = 0;
        int dateLabelPadding = 0;

        measureExactly(avatarView);
        if (sourceIcon.getVisibility() != GONE) {
            measureExactly(sourceIcon);
        }
        // Spacing is 2 × itemSpacing with no date, or 3 × plus the date width. For example, 1080 -
        // 120 avatar - 40 icon - 100 date - 64 padding - 48 spacing leaves 708 px for text.
        if (dateLabel.getVisibility() == GONE) {
            dateLabelPadding = itemSpacing * 2;
        } else {
            dateLabel.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));
            dateLabelWidth = dateLabel.getMeasuredWidth();
            dateLabelPadding = itemSpacing * 3;
        }

        int availableTextWidth =
                maxWidth
                        - avatarView.getMeasuredWidth()
                        - sourceIcon.getMeasuredWidth()
                        - dateLabelWidth
                        - sidePadding * 2                   // outside padding
                        - dateLabelPadding
        ;

        titleView.measure(MeasureSpec.makeMeasureSpec(availableTextWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));
        int usedHeight = titleView.getMeasuredHeight();
        if (magazineLabel.getVisibility() != GONE) {
            magazineLabel.measure(MeasureSpec.makeMeasureSpec(availableTextWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));
            usedHeight += magazineLabel.getMeasuredHeight();
        }
        if (descriptionView.getVisibility() != GONE) {
            descriptionView.measure(MeasureSpec.makeMeasureSpec(availableTextWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));
            usedHeight += descriptionView.getMeasuredHeight();
        }
        // The link row counts the taller of the icon and the label, matching how layoutRow centers
        // on its tallest child.
        if (linkIcon.getVisibility() != GONE && linkLabel.getVisibility() != GONE) {
            linkIcon.measure(MeasureSpec.makeMeasureSpec(availableTextWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));
            linkLabel.measure(MeasureSpec.makeMeasureSpec(availableTextWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));
            usedHeight += Math.max(linkLabel.getMeasuredHeight(), linkIcon.getMeasuredHeight());
        }

        int actionLineHeight = getResources().getDimensionPixelSize(DimenRes.attribution_button_height);
        // Action buttons are measured at their natural width and at the fixed button-row height.
        for (View child : actionViews) {
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(actionLineHeight, MeasureSpec.EXACTLY));
            }
        }
        // Top padding plus the gap after the text block. The final row spacing then adds
        // sidePadding when isTablet is set and itemSpacing otherwise.
        usedHeight += sidePadding + itemSpacing;

        if (isTablet) {
            usedHeight += sidePadding;
        } else {
            usedHeight += itemSpacing;
        }

        // The footer title may use the full width. It adds its own height and sidePadding, plus
        // one more sidePadding in light mode.
        if (linkTitle.getVisibility() != GONE) {
            linkTitle.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));
            measureExactly(linkImage);
            usedHeight += linkTitle.getMeasuredHeight();
            usedHeight += sidePadding;
            if (!darkMode) {
                usedHeight += sidePadding;
            }
        }

        // A final gap and the action row height close the total, and the measured width is always
        // the spec size.
        usedHeight += itemSpacing;
        usedHeight += actionLineHeight;

        setMeasuredDimension(maxWidth, usedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Rows start at sidePadding, and isTablet adds itemSpacing. onDraw draws the divider at y
        // = itemSpacing, inside this top area.
        int y = sidePadding;
        int x = 0;
        if (isTablet) {
            y += itemSpacing;
        }
        
        // Add margin for Avatar
        x += sidePadding;
        // Then avatar's size
        x += avatarView.getMeasuredHeight();
        avatarView.layout(sidePadding, y, x, y + avatarView.getMeasuredWidth());
        
        // Add margin to title
        x += itemSpacing;
        final int titleX = x;
        int titleWidth = titleView.getMeasuredWidth();
        x += titleWidth;
        int titleHeight = titleView.getMeasuredHeight();
        titleView.layout(titleX, y, x, y + titleHeight);
        // The title's bottom edge, where the rows below the title start.
        int titleAndIconHeight = y + titleHeight;

        int iconX = x + itemSpacing;
        if (sourceIcon.getVisibility() != GONE) {
            x = iconX + sourceIcon.getMeasuredWidth();
        }
        // Centers the icon on the title: a title of 60 and an icon of 40 give an offset of 10.
        int iconHeight = titleView.getMeasuredHeight() - sourceIcon.getMeasuredHeight();
        sourceIcon.layout(iconX, y + iconHeight / 2, x, y + iconHeight / 2 + sourceIcon.getMeasuredHeight());

        // The date sits itemSpacing after the icon, or after the title when the icon is GONE, and
        // is top-aligned with the title.
        if (dateLabel.getVisibility() != GONE) {
            x += itemSpacing;
            dateLabel.layout(x, y, x + dateLabel.getMeasuredWidth(), y + dateLabel.getMeasuredHeight());
        }
        // The rows below restart under the title and are indented to titleX.
        y = titleAndIconHeight;

        if (magazineLabel.getVisibility() != GONE) {
            int magazineLabelHeight = magazineLabel.getMeasuredHeight();
            magazineLabel.layout(
                    // align left to title
                    titleX,
                    y,
                    // x position is magazineLabel.getMeasuredWidth from its left
                    titleX + magazineLabel.getMeasuredWidth(),
                    // y position is magazineLabelHeight from top
                    y + magazineLabelHeight);
            y += magazineLabelHeight;
        }
        if (descriptionView.getVisibility() != GONE) {
            int descriptionViewHeight = descriptionView.getMeasuredHeight();
            descriptionView.layout(
                    // align left to title
                    titleX,
                    // top is the bottom of the previous row
                    y,
                    // x position is descriptionView.getMeasuredWidth from its left
                    titleX + descriptionView.getMeasuredWidth(),
                    // y position is descriptionViewHeight from top
                    y + descriptionViewHeight
            );
            y += descriptionViewHeight;
        }
        if (linkIcon.getVisibility() != GONE && linkLabel.getVisibility() != GONE) {
            // The link row's height, taken from the taller of icon and label, moves y down.
            y += layoutRow(titleX, y, linkViews);
        }
        y += itemSpacing;
        // Action buttons other than flip and author run left to right from titleX. The returned
        // height is not added because nothing is laid out below them in this column.
        layoutRow(titleX, y, actionViews);

        // r is reused as the right edge inside the padding. bind creates flip only when not
        // compact and author only when compact, so at most one of them takes this right-aligned
        // slot.
        r = width - sidePadding;
        if (flipButton != null) {
            flipButton.layout(r - flipButton.getMeasuredWidth(), y, r, y + flipButton.getMeasuredHeight());
        }
        if (authorButton != null) {
            authorButton.layout(r - authorButton.getMeasuredWidth(), y, r, y + authorButton.getMeasuredHeight());
        }

        if (linkTitle.getVisibility() != GONE) {
            int linkX, linkY;
            // b becomes the view's own bottom minus sidePadding, and the footer title ends there.
            b -= t;
            b -= sidePadding;
            linkY = b - linkTitle.getMeasuredHeight();
            x = sidePadding;
            linkX = x + linkImage.getMeasuredWidth();
            linkX += itemSpacing;
            linkTitle.layout(linkX, linkY, linkX + linkTitle.getMeasuredWidth(), b);
            // The image's bottom is the title's vertical midpoint plus half the image height,
            // which centers the image on the title. Its width spans from sidePadding to linkX -
            // itemSpacing, which is its measured width.
            linkImage.layout(x, b - linkTitle.getMeasuredHeight() / 2 + linkImage.getMeasuredHeight() / 2 - linkImage.getMeasuredHeight(), linkX - itemSpacing, b - linkTitle.getMeasuredHeight() / 2 + linkImage.getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (linkTitle.getVisibility() != GONE) {
            // For example, 400 - 50 - 64 = 286. The band and its top line are drawn before
            // super.onDraw and only in light mode.
            footerTop = getHeight() - linkTitle.getMeasuredHeight() - sidePadding * 2;
            if (!darkMode) {
                canvas.drawRect(0, footerTop, getWidth(), getHeight(), fillPaint);
                canvas.drawLine(0, footerTop, getWidth(), footerTop, linePaint);
            }
        }

        super.onDraw(canvas);

        // The top divider is drawn after super.onDraw at y = itemSpacing, inside the side padding,
        // and only in light mode.
        if (isTablet) {
            if (!darkMode) {
                canvas.drawLine(sidePadding, itemSpacing, getWidth() - sidePadding, itemSpacing, topLinePaint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach follow the same chain, so the observer is added to and removed from
        // the same item.
        if (boundItem != null) {
            boundItem.getPrimaryItem().getTopAncestor().addObserver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (boundItem != null) {
            boundItem.getPrimaryItem().getTopAncestor().removeObserver(this);
        }
    }

    @Override
    public final boolean isDarkMode() {
        return darkMode;
    }

    /**
     * Does nothing before bind. The menu takes its service config from boundItem but is
     * populated with displayedItem and owner.
     */
    protected final void showMenu(View anchorView) {
        if (boundItem != null) {
            ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(boundItem.serviceKey);
            PopoverWindow menu = new PopoverWindow(anchorView, LayoutRes.attribution_menu);
            menu.setOffset(
                    getResources().getColor(ColorRes.attribution_menu_background),
                    getResources().getColor(ColorRes.attribution_menu_border)
            );
            menu.setSize(
                    getResources().getDimensionPixelSize(DimenRes.attribution_menu_width),
                    getResources().getDimensionPixelSize(DimenRes.attribution_menu_height)
            );
            menu.populate(displayedItem, owner, serviceConfig);
            menu.show();
            PopoverWindow.noop();
        }
    }

    @Override
    public final void refresh() {
        // Posts a CuratorTrackRunnable with a 500 ms delay; nothing is refreshed inline.
        FlipboardManager.instance.postDelayed(500L, new CuratorTrackRunnable(this));
    }
}
