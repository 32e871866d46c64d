/*
 * Full-screen popup window that shows a feed item's details over an anchor view and builds an
 * action bar menu for that item. show registers the popover as a back-press handler when the host
 * is a FlipboardActivity, and dismiss unregisters it. A back press only hides the popover and
 * leaves it registered. populate fills in the image, names, mention and link text, adds menu
 * entries according to what the item and service allow, and wires the author click listener.
 * Showing and hiding are both checked against the UI thread.
 */
package flipboard.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import flipboard.activities.BackPressHandler;
import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

public final class PopoverWindow extends PopupWindow implements BackPressHandler {
    public static final Logger log = Logger.getLogger("item");

    /**
     * Colour values that only setOffset writes.
     */
    int arrowColorAbove;
    int arrowColorBelow;
    /**
     * Arrow size in pixels, 40 by 20 by default, which setSize copies into the arrow's layout
     * params.
     */
    int width = 40;
    int height = 20;
    View anchor;
    WindowManager windowManager;
    /**
     * content is the whole content view of the window; contentRoot is the popup view taken from it
     * and returned by getContentRoot.
     */
    PopupContainer content;
    View contentRoot;

    public PopoverWindow(View anchor, int popoverLayout) {

        // Every resource, the window manager and the content container come from the anchor's
        // context.
        super(anchor.getContext());
        this.setAnimationStyle(ThemeRes.popover_animation);
        this.anchor = anchor;
        this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        this.content = new PopupContainer(this, anchor.getContext(), popoverLayout);
        this.contentRoot = this.content.getPopupView();
        this.setBackgroundDrawable(anchor.getResources().getDrawable(Drawables.popover_background));
        // With FILL_PARENT for both sizes the window covers its parent, and the visible popover is
        // laid out inside content.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setContentView(this.content);
    }

    public final View getContentRoot() {
        return this.contentRoot;
    }

    public final void setOffset(int colorAbove, int colorBelow) {
        this.arrowColorAbove = colorAbove;
        this.arrowColorBelow = colorBelow;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // The params object is changed in place without calling setLayoutParams, so the new size
        // shows at the arrow's next layout pass.
        ViewGroup.LayoutParams params = this.content.arrow.getLayoutParams();
        params.width = this.width;
        params.height = this.height;
    }

    public final void show() {
        // The label names this call in the manager's UI-thread check; hide makes the same check
        // for dismissal.
        FlipboardManager.instance.checkUiThread("FLPopoverWindow:show");
        // Paired with setActivityVisible(false) in hide.
        FlipboardManager.instance.setActivityVisible(true);
        // Gravity 0 at (0, 0) puts the full-screen window at the top-left of the anchor's window.
        this.showAtLocation(this.anchor, 0, 0, 0);
        this.setFocusable(true);
        Context context = this.anchor.getContext();
        // Back presses are routed here only when the anchor's context is a FlipboardActivity; the
        // same check guards unregistering in hide.
        if ((context instanceof FlipboardActivity)) {
            ((FlipboardActivity) context).registerOnBackPressedListener(this);
        }

    }

    @Override
    public final void dismiss() {
        // A normal dismissal also removes the back-press registration.
        this.hide(true);
    }

    /**
     * handleBackPressed passes false and keeps the registration; dismiss passes true.
     */
    private void hide(boolean unregister) {
        FlipboardManager.instance.checkUiThread("FLPopoverWindow:dismiss");
        FlipboardManager.instance.setActivityVisible(false);
        this.setFocusable(false);
        super.dismiss();
        if (unregister) {
            Context context = this.anchor.getContext();
            if ((context instanceof FlipboardActivity)) {
                ((FlipboardActivity) context).unregisterOnBackPressedListener(this);
            }
        }
    }

    @Override
    public final String toString() {
        // Drops the package prefix: for example "flipboard.gui.PopoverWindow" gives
        // "PopoverWindow". With no dot, lastIndexOf returns −1 and substring(0) keeps the whole
        // name.
        String cname = this.getClass().getName();
        return cname.substring(cname.lastIndexOf('.') + 1);
    }

    @Override
    public final boolean handleBackPressed() {
        // True means the back press was consumed: the popover was showing and has now been hidden;
        // false lets the activity handle the press.
        boolean showing = this.isShowing();
        if (showing) {
            this.hide(false);
        }

        return showing;
    }

    /**
     * The layout must contain every id looked up here, since the findViewById results are cast and
     * used without null checks, and svc must be non-null.
     */
    public final void populate(final FeedItem2 item, final Section section, ServiceConfig svc) {
        FLActionBar actionBar = (FLActionBar) this.content.findViewById(Ids.action_bar);
        actionBar.setBackButton(false, false);
        actionBar.setSubBar(false, false);
        // The item's thumbnail is shown if it has one; otherwise a placeholder drawable is set.
        if (item.thumbInfo != null) {
            ((FLImageView) this.content.findViewById(Ids.item_image)).setImageSpec(item.thumbInfo);
        } else {
            ((FLImageView) this.content.findViewById(Ids.item_image)).setPlaceholder(Drawables.item_image_placeholder);
        }

        // The service's descriptionText is loaded as the URL of the service image.
        if (svc.descriptionText != null) {
            ((FLImageView) this.content.findViewById(Ids.service_image)).setImageUrl(svc.descriptionText);
        }

        if (item.getDisplayName() != null) {
            ((TextSegmentTarget) this.content.findViewById(Ids.display_name)).setText(item.getDisplayName());
        }

        // A mention is shown only when the item has a sourceId and svc.hidden is true;
        // StringUtil.format fills the service's mention format with that id.
        if (item.sourceId != null && svc.hidden) {
            String mention = StringUtil.format(svc.getMentionFormat(), item.sourceId);
            ((TextSegmentTarget) this.content.findViewById(Ids.mention_text)).setText(mention);
        }

        // The content's context is cast to FlipboardActivity, so populate needs that kind of host.
        final FlipboardActivity flipboardActivity = (FlipboardActivity) this.content.getContext();
        String domain = item.getDomain();
        TextView linkLabel = (TextView) this.content.findViewById(Ids.link_text);
        // A null or empty domain hides the link label; otherwise link taps carry the source,
        // origin section and "magazine" link type.
        if (domain != null && domain.length() > 0) {
            Bundle args = new Bundle();
            args.putString("source", "sectionLink");
            args.putString("originSectionIdentifier", section.getId());
            args.putString("linkType", "magazine");
            SocialHelper.linkifySpans(linkLabel, domain, item.attributions, args);
        } else {
            linkLabel.setVisibility(View.GONE);
        }

        // With no author summary there is no share entry, and isDifferentFeed stays false.
        final FeedItemSummary actionInfo = item.findAuthorFor(svc);
        boolean isDifferentFeed = false;
        if (actionInfo != null) {
            isDifferentFeed = actionInfo.isDifferentFeed(section.getSectionId());
        }

        ActionMenu menu = new ActionMenu(this.content.getContext());
        if (actionInfo != null) {
            // The numbers passed as the second argument (5, 1, 6 and 0) act as the ids of the
            // share, like, flip and repost entries.
            menu.addItemWithResource(0, 5, 0, StringIds.share_label)
                    .setIcon(Drawables.share_icon)
                    .setOnMenuItemClickListener(new PopoverShareMenuListener(this, flipboardActivity, section, item, actionInfo))
                    .setVisible(true)
                    .setShowAsAction(1);
        }

        if (item.isVisibleTo(svc)) {
            // The like entry is checkable, and its check state starts from item.isLiked().
            menu.addItemWithResource(0, 1, 0, StringIds.like_label)
                    .setIcon(AndroidUtil.getLikeIcon(svc, false))
                    .setOnMenuItemClickListener(new ItemMenuListener(this, item, flipboardActivity, section))
                    .setCheckable(true)
                    .setChecked(item.isLiked())
                    .setVisible(true)
                    .setShowAsAction(2);
        }

        // The flip entry appears only when item.canFlip is set and FlipboardManager.isChinaBuild
        // is false; its label is the flip string with its first letter capitalized.
        if (item.canFlip && !FlipboardManager.isChinaBuild) {
            menu.insertItem(0, 6, 0, CommonUtil.capitalize(flipboardActivity.getResources().getString(StringIds.flip_label)), 0)
                    .setIcon(Drawables.flip_icon)
                    .setOnMenuItemClickListener(new ActivityMenuListener(this, flipboardActivity, section, item))
                    .setVisible(true)
                    .setShowAsAction(2);
        }

        if (item.isShareableBy(svc)) {
            menu.addItemWithResource(0, 0, 0, StringIds.repost_label)
                    .setIcon(AndroidUtil.getRetweetIcon(svc, false))
                    .setOnMenuItemClickListener(new AltActionMenuListener(this, flipboardActivity, section, item))
                    .setVisible(true)
                    .setShowAsAction(2);
        }

        // A FeedActivity host adds its own item entries to the same menu before the menu is
        // installed.
        if ((flipboardActivity instanceof FeedActivity)) {
            ((FeedActivity) flipboardActivity).addItemMenuItems(menu, item, false, 2);
        }

        actionBar.setMenu(menu);
        actionBar.removeHomeButton();
        final View authorNameLabel = this.content.findViewById(Ids.author_name);
        final View authorSection = this.content.findViewById(Ids.author_section);
        // One listener serves both author views and tells them apart by reference.
        View.OnClickListener clickListener = new AuthorPopoverClickListener(this, authorSection, item, section, flipboardActivity, authorNameLabel, actionInfo);
        // The author name is clickable only when the author's feed differs from this section, and
        // only then is author_indicator made visible.
        if (isDifferentFeed) {
            authorNameLabel.setOnClickListener(clickListener);
            this.content.findViewById(Ids.author_indicator).setVisibility(View.VISIBLE);
        }

        // The author section is always clickable and opens the item's social card.
        authorSection.setOnClickListener(clickListener);
    }

    public static void noop() {

    }
}
