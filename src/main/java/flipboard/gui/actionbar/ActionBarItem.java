/*
 * Holds the state of one action bar entry behind Android's MenuItem interface and builds the
 * ImageButton that shows it. Title, icon, check state and click listener sit in package-visible
 * fields that ActionMenu and the overflow popup read directly. The button is created lazily by
 * createActionView. Later calls to setIconRes and setCheckedWithView push their changes into it
 * once it exists. Whether the button is a plain ImageButton or an FLToggleImageButton is fixed by
 * checkable when the button is first built, so makeCheckable must come before the first
 * createActionView or getActionView call.
 */
package flipboard.gui.actionbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import flipboard.app.LayoutRes;
import flipboard.gui.FLToggleImageButton;

/**
 * Works like an Android Menu Item
 */
@TargetApi(14)
public final class ActionBarItem implements MenuItem {
    /**
     * groupId, itemId and order are stored as given and not interpreted here. itemId doubles as
     * the button's view id and is the key ActionMenu.findItemById searches by.
     */
    int groupId;
    int itemId;
    int order;
    CharSequence title;
    CharSequence subtitle;
    boolean checkable;
    boolean checked;
    boolean enabled;
    Context context;
    /**
     * iconRes is the drawable resource, with 0 meaning none; icon caches the drawable loaded from
     * it, or holds one set directly with setIcon(Drawable).
     */
    int iconRes;
    Drawable icon;
    char numericShortcut;
    char alphabeticShortcut;
    Intent intent;
    private MenuItem.OnMenuItemClickListener clickListener;
    /**
     * Null until createActionView or setActionView runs; detachActionView sets it back to null.
     */
    ImageButton actionView;
    /**
     * Default only for items built directly; ActionMenu.insertItem sets SHOW_AS_ACTION_NEVER on
     * every item it creates.
     */
    int showAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;

    public ActionBarItem(Context context, int groupId, int id, int order, CharSequence title) {
        // Items start enabled, unchecked and not checkable.
        enabled = true;
        this.groupId = groupId;
        this.itemId = id;
        this.order = order;
        this.title = title;
        this.context = context;
    }

    public final boolean performClick() {
        // Returns false when no listener is set; otherwise the listener's own result reports
        // whether the click was handled.
        return clickListener != null && clickListener.onMenuItemClick(this);
    }

    @Override
    public final int getItemId() {
        return itemId;
    }

    @Override
    public final int getGroupId() {
        return groupId;
    }

    @Override
    public final int getOrder() {
        return order;
    }

    /**
     * The overflow popup fills and shows its subtitle line only when this is non-null.
     */
    public final ActionBarItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    @Override
    public final CharSequence getTitle() {
        return title;
    }

    @Override
    public final MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public final MenuItem setTitle(int title) {
        // Resolves the string resource immediately and stores the text; the resource id itself is
        // not kept.
        this.title = context.getString(title);
        return this;
    }

    @Override
    public final CharSequence getTitleCondensed() {
        // No separate condensed title is kept: this returns the full title, and setTitleCondensed
        // discards its argument.
        return this.title;
    }

    @Override
    public final MenuItem setTitleCondensed(CharSequence tc) {
        return this;
    }

    public final ActionBarItem setIconRes(int iconResource) {
        this.iconRes = iconResource;
        // Drops the cached drawable so the next getIcon call loads the new resource instead of
        // returning the old image.
        this.icon = null;
        // An already built button is updated in place; without one, createActionView picks up the
        // icon later.
        if (actionView != null) {
            actionView.setImageDrawable(getIcon());
        }
        return this;
    }

    @Override
    public final Drawable getIcon() {
        // Loads on first use and caches the result; with iconRes 0 and no drawable set, this
        // returns null.
        if (icon == null && iconRes != 0) {
            icon = context.getResources().getDrawable(iconRes);
        }
        return icon;
    }

    @Override
    public final MenuItem setIcon(Drawable icon) {
        // Unlike setIconRes, this neither updates an existing button nor clears iconRes. Because
        // getIcon loads only when icon is null, a drawable set here takes precedence over the
        // resource.
        this.icon = icon;
        return this;
    }

    @Override
    public final MenuItem setIcon(int iconResource) {
        return setIconRes(iconResource);
    }

    @Override
    public final Intent getIntent() {
        return intent;
    }

    @Override
    public final MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public final char getNumericShortcut() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final MenuItem setNumericShortcut(char numericChar) {
        this.numericShortcut = numericChar;
        return this;
    }

    @Override
    public final char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    @Override
    public final MenuItem setAlphabeticShortcut(char alphaChar) {
        this.alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public final MenuItem setShortcut(char numericChar, char alphaChar) {
        // Stores both characters; only the alphabetic one can be read back through its getter.
        this.numericShortcut = numericChar;
        this.alphabeticShortcut = alphaChar;
        return this;
    }

    public final ActionBarItem makeCheckable() {
        checkable = true;
        return this;
    }

    @Override
    public final MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public final boolean isCheckable() {
        return checkable;
    }

    public final ActionBarItem setCheckedWithView(boolean like) {
        // Ignored entirely on a non-checkable item, so checked stays false; call makeCheckable
        // first, as ActionMenu.populateMenu does.
        if (checkable) {
            checked = like;
            // The cast requires the button to be an FLToggleImageButton, which createActionView
            // builds only when checkable was already true.
            if (actionView != null) {
                ((FLToggleImageButton) actionView).setChecked(like);
            }
        }
        return this;
    }

    @Override
    public final MenuItem setChecked(boolean checked) {
        // Routes through setCheckedWithView so the button stays in step with the checked field.
        return setCheckedWithView(checked);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final MenuItem setVisible(boolean visible) {
        return this;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    /**
     * Same effect as setEnabled, but it returns ActionBarItem so it can sit in a chain with other
     * ActionBarItem calls.
     */
    public final ActionBarItem withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public final MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final boolean hasSubMenu() {
        return false;
    }

    @Override
    public final SubMenu getSubMenu() {
        return null;
    }

    public final ActionBarItem setClickListener(MenuItem.OnMenuItemClickListener clickListener) {
        // Replaces any earlier listener; setOnMenuItemClickListener writes the same field.
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.clickListener = onMenuItemClickListener;
        return this;
    }

    @Override
    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setShowAsAction(int actionEnum) {
        // Both setters store the flags as given; no check against the SHOW_AS_ACTION constants
        // happens here.
        this.showAsAction = actionEnum;
    }

    @Override
    public final MenuItem setShowAsActionFlags(int actionEnum) {
        this.showAsAction = actionEnum;
        return this;
    }

    /**
     * Lazily creates the button shown in the ActionBar for this item.
     *
     * @return the view used in the ActionBar for this item
     */
    public final ImageButton createActionView() {
        // Built once and reused; later changes to checkable do not swap the button type.
        if (actionView == null) {
            if (checkable) {
                actionView = (FLToggleImageButton) View.inflate(context, LayoutRes.actionbar_toggle_button, null);
                ((FLToggleImageButton) actionView).setChecked(checked);
            } else {
                actionView = (ImageButton) View.inflate(context, LayoutRes.actionbar_button, null);
            }
            // The toggle branch has already seeded the button with the current checked value,
            // which may have been set before any view existed.
            actionView.setImageDrawable(getIcon());
            // Giving the button itemId as its view id lets views be matched back to menu items.
            actionView.setId(itemId);
            // A long press shows the title as a toast.
            actionView.setOnLongClickListener(new ItemLongClickListener(this));
        }
        return actionView;
    }

    @Override
    public final View getActionView() {
        // Never returns null: asking for the view builds it if needed.
        return createActionView();
    }

    @Override
    public final MenuItem setActionView(int resId) {
        // The root of the inflated layout must be an ImageButton, or the cast throws. Any previous
        // button is replaced without being detached.
        actionView = (ImageButton) View.inflate(this.context, resId, null);
        return this;
    }

    @Override
    public final MenuItem setActionView(View view) {
        actionView = (ImageButton) view;
        return this;
    }

    @Override
    public final MenuItem setActionProvider(ActionProvider actionProvider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final ActionProvider getActionProvider() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean expandActionView() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean collapseActionView() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean isActionViewExpanded() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener onActionExpandListener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public final void detachActionView() {
        // Only a button attached to a parent is removed and forgotten; an unattached button stays
        // cached and is reused by the next createActionView.
        if (actionView != null && actionView.getParent() != null) {
            ((ViewGroup) actionView.getParent()).removeView(actionView);
            // Clearing the reference makes the next createActionView build a fresh button from the
            // current icon and checkable state.
            actionView = null;
        }
    }
}
