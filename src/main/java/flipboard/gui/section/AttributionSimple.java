/*
 * Shows one attribution row with an optional author avatar, the title, an optional service icon
 * and a flip button pinned to the bottom-right corner. initViews inflates the layout, looks up the
 * children and loads the active and inactive text colors, so it must run before any other method.
 * onMeasure measures the fixed-size children first and gives the title the width left over.
 * onLayout lets layoutRow place the avatar, title and icon, then positions the flip button itself.
 * bind sets visibilities and click listeners from the item's primary item, and updateColors
 * switches between the two color sets.
 */
package flipboard.gui.section;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

public class AttributionSimple extends Attribution {

    private FLTextView titleText;
    private ImageView flipButton;
    private FLImageView avatarImage;
    private FLImageView serviceIcon;
    private int selectedColor;
    private int unselectedColor;
    /**
     * Avatar, title and service icon, in this order, form the row handed to layoutRow; the flip
     * button is left out because onLayout positions it separately.
     */
    private final List<View> childViews = new ArrayList<View>(3);

    public AttributionSimple(Context context) {
        super(context);
        initViews(context);
    }

    public AttributionSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, LayoutRes.attribution_simple, this);
        avatarImage = (FLImageView) findViewById(Ids.attribution_avatar);
        childViews.add(avatarImage);
        titleText = (FLTextView) findViewById(Ids.attribution_title);
        childViews.add(titleText);
        serviceIcon = (FLImageView) findViewById(Ids.attribution_service_icon);
        childViews.add(serviceIcon);
        flipButton = (ImageView) findViewById(Ids.attribution_flip_button);

        Resources res = getResources();
        selectedColor = res.getColor(ColorRes.attribution_text_active);
        unselectedColor = res.getColor(ColorRes.attribution_text_inactive);
    }

    public final void updateColors(boolean active) {
        titleText.setTextColor(active ? selectedColor : unselectedColor);
        flipButton.setBackgroundResource(active ? Drawables.flip_button_background_active : Drawables.flip_button_background_inactive);
        flipButton.setImageResource(active ? Drawables.flip_icon : Drawables.flip_icon_inactive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = 0;
        int maxHeight = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (avatarImage.getVisibility() != View.GONE) {
            measureExactly(avatarImage);
            totalWidth += avatarImage.getMeasuredWidth() + itemSpacing;
            // The first child measured starts maxHeight, so comparing with 0 here only seeds it.
            maxHeight = Math.max(0, avatarImage.getMeasuredHeight());
        }
        if (serviceIcon.getVisibility() != View.GONE) {
            measureExactly(serviceIcon);
            totalWidth += serviceIcon.getMeasuredWidth() + itemSpacing;
            maxHeight = Math.max(maxHeight, serviceIcon.getMeasuredHeight());
        }
        if (flipButton.getVisibility() != View.GONE) {
            measureExactly(flipButton);
            totalWidth += flipButton.getMeasuredWidth() + itemSpacing;
            maxHeight = Math.max(maxHeight, flipButton.getMeasuredHeight());
        }

        // The title gets what remains after the visible fixed-size children. Example: width 400,
        // avatar 40, icon 16, button 32, itemSpacing 8 gives totalWidth 112, so the title is
        // measured AT_MOST 288.
        titleText.measure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - totalWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
        totalWidth += titleText.getMeasuredWidth();
        maxHeight = Math.max(maxHeight, titleText.getMeasuredHeight());

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an EXACTLY spec the parent's width is kept; otherwise the width is the content sum,
        // e.g. 112 + a 200 px title = 312. Height is the tallest child, with no padding added.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width : totalWidth;
        setMeasuredDimension(measuredWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutRow(0, 0, childViews);
        if (flipButton.getVisibility() != View.GONE) {
            int width = right - left;
            int height = bottom - top;
            // Coordinates are relative to this view, so width and height place the button flush
            // against the bottom-right corner.
            flipButton.layout(width - flipButton.getMeasuredWidth(), height - flipButton.getMeasuredHeight(), width, height);
        }
    }

    @Override
    public final void bind(Section section, final FeedItem2 feedItem) {

        // The tag holds the item as passed, not its primary item.
        setTag(feedItem);

        final FeedItem2 item = feedItem.getPrimaryItem();
        // The row's click listener receives the primary item, while the flip button's listener
        // below receives the original feedItem.
        setOnClickListener(new SimpleClickListener(this, item, section));

        // Author avatar
        if (item.thumbInfo != null && item.thumbInfo.getUrl() != null) {
            // Both branches set visibility so a previous bind's state does not carry over.
            avatarImage.setVisibility(View.VISIBLE);
            avatarImage.setImageUrl(item.thumbInfo.getUrl());
        } else {
            avatarImage.setVisibility(View.GONE);
        }

        // Service icon
        ServiceConfig service = FlipboardManager.instance.getServiceConfig(item.serviceKey);
        // Comparing from the literal side tolerates a null fallbackName; these two services get no
        // icon.
        if ("flipboard".equals(service.fallbackName) || "googlereader".equals(service.fallbackName)) {
            serviceIcon.setVisibility(View.GONE);
        } else {
            serviceIcon.setVisibility(View.VISIBLE);
            // descriptionText is the value loaded as the icon's image URL.
            serviceIcon.setImageUrl(service.descriptionText);
        }
        titleText.setText(item.getDisplayName());

        // Flip button
        if (FlipboardApplication.sInstance.isNotTvMode() && !FlipboardManager.isChinaBuild) {
            flipButton.setVisibility(View.VISIBLE);
            flipButton.setOnClickListener(new SimpleActionClickListener(this, section, feedItem));
        } else {
            flipButton.setVisibility(View.GONE);
        }
    }

    /**
     * This view keeps no dark-mode state: setDarkMode does nothing and isDarkMode always reports
     * false.
     */
    @Override
    public final void setDarkMode(boolean highlighted) {
    }

    @Override
    public final boolean isDarkMode() {
        return false;
    }

    @Override
    public final void refresh() {
    }
}
