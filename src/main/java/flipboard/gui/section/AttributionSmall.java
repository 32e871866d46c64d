/*
 * Shows a compact attribution: avatar, title and optional service icon in a row at the top-left
 * padding, with a flip button on the right. Child views are found in onFinishInflate, so bind must
 * run after inflation. bind stores the item and section, fills the views, creates and adds the
 * flip button, then calls refresh. refresh reapplies button states and the title color only when
 * the selected flag set through setDarkMode differs from the last applied one. The constructor
 * casts its context to FlipboardActivity, so the view must be inflated inside one.
 */
package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

public class AttributionSmall extends Attribution {

    private FLTextView titleText;
    private FLImageView avatarImage;
    private FLImageView serviceIcon;
    private Section section;
    /**
     * The item exactly as passed to bind; displayItem is its primary item and is what refresh
     * reads, so bind must precede any setDarkMode call that changes the flag.
     */
    FeedItem2 item;
    FeedItem2 displayItem;
    private boolean selected; // externally controlled
    private boolean appliedSelected; // actions are only refreshed when the state changes

    final FlipboardActivity activity;

    public AttributionSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (FlipboardActivity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarImage = (FLImageView) findViewById(Ids.attribution_avatar);
        titleText = (FLTextView) findViewById(Ids.attribution_title);
        serviceIcon = (FLImageView) findViewById(Ids.attribution_service_icon);
    }

    @Override
    public final void bind(Section section, final FeedItem2 feedItem) {
        this.item = feedItem;
        this.section = section;

        setTag(feedItem);

        // Every view below is filled from the primary item rather than the item as passed.
        displayItem = feedItem.getPrimaryItem();

        // Author avatar
        if (displayItem.thumbInfo != null && displayItem.thumbInfo.getUrl() != null) {
            avatarImage.setImageUrl(displayItem.thumbInfo.getUrl());
        } else {
            avatarImage.setVisibility(GONE);
        }

        // Service icon
        ServiceConfig service = FlipboardManager.instance.getServiceConfig(displayItem.serviceKey);
        // Comparing from the literal side tolerates a null fallbackName; these two services show
        // no icon.
        if ("flipboard".equals(service.fallbackName) || "googlereader".equals(service.fallbackName)) {
            serviceIcon.setVisibility(View.GONE);
        } else {
            // descriptionText is loaded as the icon's image URL.
            serviceIcon.setImageUrl(service.descriptionText);
        }
        if (service.fallbackName.equals("linkedin")) {
            System.out.println("Check point");
        }

        // Title
        titleText.setText(getDisplayTitle(displayItem));

        // Flip button
        if (FlipboardApplication.sInstance.isNotTvMode() && !FlipboardManager.isChinaBuild) {
            // Inflating with a null root returns the button itself, which is then added as a child
            // of this view.
            flipButton = (AttributionButtonWithText) inflate(activity, LayoutRes.attribution_button_with_text, null);
            ((ImageView) flipButton.findViewById(Ids.attribution_button_icon)).setImageResource(Drawables.flip_icon);
            addView(flipButton);
            // The listener gets the item as passed, not the primary item.
            flipButton.setOnClickListener(new SmallClickListener(this, section, feedItem));
        }
        // On a fresh view both selected flags are false, so this call applies nothing until the
        // selection changes.
        refresh();
    }

    @Override
    public final void setDarkMode(boolean selected) {
        if (selected != this.selected) {
            this.selected = selected;
            refresh();
        }
    }

    @Override
    public final void refresh() {
        String serviceName = displayItem.getServiceName();
        if (serviceName == null) {
            // Items without a service name fall back to the "flipboard" service configuration.
            serviceName = "flipboard";
        }
        ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(serviceName);
        if (appliedSelected != selected) {
            if (flipButton != null) {
                flipButton.setState(serviceConfig, ItemAction.flip, false, selected);
            }
            if (authorButton != null) {
                authorButton.setState(serviceConfig, ItemAction.author, false, selected);
            }
            titleText.setTextColor(getResources().getColor(selected ? ColorRes.attribution_title_selected : ColorRes.attribution_title_normal));
        }
        // Recording the applied state even when unchanged keeps later calls no-ops until
        // setDarkMode flips the flag.
        appliedSelected = selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (avatarImage.getVisibility() != View.GONE) {
            measureExactly(avatarImage);
        }

        if (serviceIcon.getVisibility() != View.GONE) {
            measureExactly(serviceIcon);
        }

        // Title budget: parent width minus avatar and icon widths, two side paddings and three
        // spacings. A GONE view that was never measured counts as 0. Example: 360 - 32 - 16 - 24 -
        // 24 = 264.
        int l = parentWidth - avatarImage.getMeasuredWidth() - serviceIcon.getMeasuredWidth() - sidePadding * 2 - itemSpacing * 3;
        int widthSpec = MeasureSpec.makeMeasureSpec(l, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.UNSPECIFIED);
        titleText.measure(widthSpec, heightSpec);
        int measuredHeight = titleText.getMeasuredHeight();

        int buttonHeight = getResources().getDimensionPixelSize(DimenRes.attribution_button_height);
        if (flipButton != null && flipButton.getVisibility() != GONE) {
            // Unspecified width lets the button size to its text and icon; its height is fixed to
            // the button-height dimension.
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            heightSpec = MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY);
            flipButton.measure(widthSpec, heightSpec);
        }
        measuredHeight = Math.max(measuredHeight, flipButton != null ? flipButton.getMeasuredHeight() : 0);

        // Adds two spacings and one side padding. Example: title 20, button 28, spacing 8, padding
        // 12 gives 28 + 8 + 12 + 8 = 56.
        measuredHeight += itemSpacing + sidePadding + itemSpacing;

        // Width is always the parent's size, whatever the spec mode.
        setMeasuredDimension(parentWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int t, int right, int bottom) {
        final int parentWidth = right - left;
        int l, r, top, b;

        top = sidePadding;
        l = sidePadding;

        // r advances by the avatar's measured width even when it is GONE, so the title follows
        // that slot.
        r = l + avatarImage.getMeasuredWidth();
        if (avatarImage.getVisibility() != View.GONE) {
            avatarImage.layout(l, top, r, top + avatarImage.getMeasuredHeight());
        }

        l = r + itemSpacing;
        r = l + titleText.getMeasuredWidth();
        b = top + titleText.getMeasuredHeight();
        titleText.layout(l, top, r, b);

        if (serviceIcon.getVisibility() != View.GONE) {
            l = r + itemSpacing;
            r = l + serviceIcon.getMeasuredWidth();
            // Centers the icon on the title's height. Example: title 20, icon 16 gives offset 2,
            // so with padding 12 the icon spans 14 to 30.
            top = (titleText.getMeasuredHeight() - serviceIcon.getMeasuredHeight()) / 2;
            serviceIcon.layout(l, top + sidePadding, r, top + sidePadding + serviceIcon.getMeasuredHeight());
        }

        // The flip button's right edge sits one side padding in from the right, and its top at the
        // side padding.
        r = parentWidth - sidePadding;
        if (flipButton != null) {
            l = r - flipButton.getMeasuredWidth();
            top = sidePadding;
            flipButton.layout(l, top, r, top + flipButton.getMeasuredHeight());
        }
    }

    @Override
    public final boolean isDarkMode() {
        return selected;
    }

    @Override
    public final void reset() {
    }

    /**
     * Status items use the display name; otherwise the first attribution's coverUrl is used if
     * present, and the display domain is the last resort. The item must be non-null.
     */
    public static String getDisplayTitle(FeedItem2 item) {
        if (item.type != null && item.type.equals("status"))
            return item.getDisplayName();
        else if (item.attributions != null && item.attributions.size() > 0 &&
                item.attributions.get(0) != null && item.attributions.get(0).coverUrl != null)
            return item.attributions.get(0).coverUrl;

        return item.getDisplayDomain();
    }
}
