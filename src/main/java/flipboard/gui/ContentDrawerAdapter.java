/*
 * Backs the drawer's list of FeedItem rows: it picks a row layout from each item's kind, binds the
 * item's fields into a view holder kept in the row's tag, and reuses that holder when the list
 * hands a row back for recycling. The adapter owns the item list, and the mutating methods check
 * that they run on the main thread and then call notifyDataSetChanged so the list asks again for
 * counts, view types and views. getItemViewType and getView must branch on kind in step, because a
 * recycled row is only ever offered back for an item of the same view type, and each branch casts
 * the tag to its own holder class. A loading placeholder row can be appended and removed, and an
 * edit-mode flag makes the default rows slide their edit controls in or out the next time they are
 * bound.
 */
package flipboard.gui;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.model.ConfigBrick;
import flipboard.model.FeedGroup;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.FeedSection;
import flipboard.model.ConfigSection;
import flipboard.model.LabeledItem;
import flipboard.model.SectionHeaderItem;
import flipboard.model.SectionKind;
import flipboard.model.ServiceConfig;
import flipboard.model.SplitNode;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.SuggestionType;
import flipboard.service.User;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List adapter for the drawer; a position maps straight to an index in items, and getItemId
 * returns that index, so ids change whenever rows are inserted or removed.
 */
public final class ContentDrawerAdapter<T> extends BaseAdapter {
    /**
     * Shared static logger for this adapter; setItems reports its warning through the main logger
     * instead.
     */
    public static Logger logger = Logger.getLogger("contentdrawer");

    /** Placeholder row added by showLoadingItem() and removed by hideLoadingItem(). */
    private FeedItem loadingItem;

    /**
     * Set to an ArrayList in the constructor and never reassigned. getItems hands out this same
     * list, so a caller that edits it directly skips both the main-thread check and the change
     * notification.
     */
    private List<FeedItem> items = null;

    /**
     * App package name, read once from the manager's context; getView passes it to getIdentifier
     * so that a subtitle can name a drawable resource in this package.
     */
    private final String packageName;

    /**
     * Serves as the context for inflating rows and for reading strings, colours and dimensions. It
     * is package-visible, and the click and touch listeners are built with this adapter as their
     * argument.
     */
    FlipboardActivity activity;

    /**
     * System layout inflater taken from the activity. Most branches inflate with a null parent,
     * but the promotion row inflates against the list so that it receives the list's layout
     * params.
     */
    private LayoutInflater inflater;

    /**
     * Delegates to getItemAt, so a position outside the list throws IndexOutOfBoundsException from
     * List.get instead of returning null.
     */
    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Read only in the default-row branch of getView. Changing it does not notify the list, so
     * rows animate only when they are next bound.
     */
    private boolean editMode;

    /**
     * Must be called with a live activity because the inflater comes from it. The package name is
     * taken from the manager's context, which must therefore already exist.
     */
    public ContentDrawerAdapter(FlipboardActivity flipboardActivity) {
        activity = flipboardActivity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<FeedItem>();
        packageName = FlipboardManager.instance.getContext().getPackageName();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Direct index into items; no bounds guard, unlike getItemViewType, getView and isEnabled.
     */
    public final FeedItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Returns the position itself, which is why hasStableIds reports false.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public final List<FeedItem> getItems() {
        return items;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Ten slots cover view types 0 through 9 from getItemViewType. The list keeps one recycle pool
     * per type index, so any new type value must stay below this count.
     */
    @Override
    public final int getViewTypeCount() {
        return 10;
    }

    /**
     * Maps kinds to view types: 2→1, 1→2, 4 with a brick→3, 10→4, 11→5, 12→6, 7→7, and 14→8 for a
     * Top header or 9 otherwise. Every other kind, including kind 4 without a brick, gives 0, and
     * getView sends those to its default row. For example, a kind-4 ConfigSection whose brick is
     * null shares type 0 with plain item rows, so the two can exchange recycled views.
     */
    @Override
    public final int getItemViewType(int position) {
        FeedItem item;
        int type = 0;
        // Out-of-range positions fall back to type 0 instead of throwing.
        if (position >= items.size() || items.isEmpty()) {
            return type;
        }
        item = items.get(position);
        if (item.getKind() == 2) {
            return 1;
        } else if (item.getKind() == 1) {
            return 2;
        } else if (item.getKind() == 4) {
            ConfigSection group = (ConfigSection) item;
            if (group.brick != null) {
                return 3;
            }
        } else if (item.getKind() == 10) {
            return 4;
        } else if (item.getKind() == 11) {
            return 5;
        } else if (item.getKind() == 12) {
            return 6;
        } else if (item.getKind() == 7) {
            return 7;
        } else if (item.getKind() == 14) {
            return ((SectionHeaderItem) item).sectionKind == SectionKind.Top ? 8 : 9;
        }
        return type;
    }

    /**
     * Tests kinds in the same order as getItemViewType, so a non-null convertView always carries
     * the holder class that the branch casts its tag to. Each branch inflates a layout and fills a
     * holder only when it has no view to reuse. After any branch, a read item's row is made
     * INVISIBLE, keeping its height but drawing nothing.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // For a position outside the list the given convertView is returned untouched, which may
        // be null.
        if (position >= items.size() || items.isEmpty()) {
            return convertView;
        }
        FeedItem item = items.get(position);
        // Image row: a thumbnail, a title from getId2, a formatted creation date, and a badge
        // image taken from the first sub-item.
        if (item.getKind() == 11) {
            FeedItem2 item2 = (FeedItem2) item;

            ItemHolder holder;
            // The holder is the one stored in the tag when this row was inflated; both image views
            // are emptied before the new item's images are bound.
            if (convertView != null) {
                holder = (ItemHolder) convertView.getTag();
                holder.imageView.clearImage();
                holder.badgeView.clearImage();
            } else {
                convertView = View.inflate(activity, LayoutRes.imageItemRow, null);
                holder = new ItemHolder();
                holder.imageView = convertView.findViewById(Ids.item_image);
                holder.primaryCell = convertView.findViewById(Ids.item_title);
                holder.secondaryCell = convertView.findViewById(Ids.itemDate);
                holder.badgeView = convertView.findViewById(Ids.itemBadge);
                convertView.setTag(holder);
            }
            // With no thumbInfo the thumbnail stays as cleared above on a recycled row.
            if (item2.thumbInfo != null)
                holder.imageView.setImageSpec(item2.thumbInfo);

            holder.primaryCell.setText(item2.getId2());
            // createdTime is scaled by 1000 before formatting. The long literal keeps the product
            // in long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 instead of
            // overflowing int.
            holder.secondaryCell.setText(CommonUtil.formatDate(activity, item2.createdTime * 1000L));

            // The badge URL is the first sub-item's getBestTitle value. Only firstImage decides
            // the final visibility: when there are no sub-items, or that value is null, the badge
            // ends up GONE even though it was briefly set VISIBLE.
            String firstImage = null;
            if (item2.subItems != null && item2.subItems.size() > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                firstImage = item2.subItems.get(0).getBestTitle();
            }
            if (firstImage != null) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setImageUrl(firstImage);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }

        } else if (item.getKind() == 12) {
            if (convertView == null) {
                convertView = View.inflate(activity, LayoutRes.plainRow, null);
            }
        } else if (item.getKind() == 1) {
            DrawerCellHolder cellHolder;
            if (convertView != null) {
                cellHolder = (DrawerCellHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(LayoutRes.labelRow, null);

                cellHolder = new DrawerCellHolder();
                cellHolder.cell = convertView.findViewById(Ids.label);
                convertView.setTag(cellHolder);
            }
            // A caption equal, ignoring case, to the localized section-title string shows the
            // current user's account under the fixed account name. Its id2 is used, or its screen
            // name when id2 is null or empty, upper-cased; without such an account the label is
            // hidden.
            String type = ((LabeledItem) item).caption;
            if (type != null && type.equalsIgnoreCase(activity.getResources().getString(StringIds.flipboardSectionTitle))) {
                User currentUser = FlipboardManager.instance.getCurrentUser();
                if (currentUser.hasAccountNamed("flipboard")) {
                    Account account = currentUser.findAccountByName("flipboard");
                    String flipboardAccountName = account.getId2();
                    if (flipboardAccountName == null  || flipboardAccountName.length() == 0) {
                        flipboardAccountName =  account.getScreenName();
                    }
                    cellHolder.cell.setText(flipboardAccountName.toUpperCase());
                } else {
                    cellHolder.cell.setVisibility(View.GONE);
                }
            } else {
                // Any other caption shows idValue upper-cased; idValue must be non-null here.
                cellHolder.cell.setText(((LabeledItem) item).idValue.toUpperCase());
            }
        } else if (item.getKind() == 2) {
            ContentDrawerHolder contentHolder;
            if (convertView != null) {
                contentHolder = (ContentDrawerHolder) convertView.getTag();
                contentHolder.imageView.clearImage();
            } else {
                convertView = inflater.inflate(LayoutRes.accountRow, null);

                contentHolder = new ContentDrawerHolder();
                convertView.setTag(contentHolder);
                contentHolder.imageView = convertView.findViewById(Ids.icon);
                contentHolder.primaryCell = convertView.findViewById(Ids.title);
                contentHolder.tertiaryCell = convertView.findViewById(Ids.description);
                contentHolder.leftGroup = convertView.findViewById(Ids.leftContainer);
                // rootView is the same view as leftGroup, so the click listener below lands on the
                // left container, and its parent receives the touch listener.
                contentHolder.rootView = contentHolder.leftGroup;
                contentHolder.rightGroup = convertView.findViewById(Ids.rightContainer);
            }

            FLImageView firstImage = contentHolder.imageView;
            firstImage.setScaleMode(ScaleType.FILL);
            AndroidUtil.setVisibilityIfChanged(firstImage, View.VISIBLE);
            firstImage.setImageUrl(item.getSubtitle());

            // The icon's existing layout params are changed in place to the account icon size; no
            // setLayoutParams call follows, so the view must already have params.
            ViewGroup.LayoutParams layoutParams = firstImage.getLayoutParams();
            layoutParams.width = activity.getResources().getDimensionPixelSize(DimenRes.accountIconSize);
            layoutParams.height = activity.getResources().getDimensionPixelSize(DimenRes.accountIconSize);

            contentHolder.primaryCell.setText(item.getId2());
            contentHolder.tertiaryCell.setText(item.getImageUrl());

            View nextRow = (View) contentHolder.rootView.getParent();

            // New listener objects are created on every bind, each given this adapter.
            nextRow.setOnTouchListener(new TouchConsumeListener(this));

            contentHolder.rootView.setOnClickListener(new UpdateAccountClickListener(this));
        } else if (item.getKind() == 4 && ((ConfigSection) item).brick != null) {
            CardViewHolder holder2;
            if (convertView != null) {
                holder2 = (CardViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(LayoutRes.layoutGroupRow, null);
                holder2 = new CardViewHolder();
                convertView.setTag(holder2);
                holder2.avatarView = convertView.findViewById(Ids.firstCell).findViewById(Ids.cellImage);
                holder2.thumbView = convertView.findViewById(Ids.secondCell).findViewById(Ids.cellImage);
                holder2.iconView = convertView.findViewById(Ids.thirdCell).findViewById(Ids.cellImage);
                holder2.titleView = convertView.findViewById(Ids.firstCell).findViewById(Ids.cellTitle);
                holder2.subtitleView = convertView.findViewById(Ids.secondCell).findViewById(Ids.cellTitle);
                holder2.timeView = convertView.findViewById(Ids.thirdCell).findViewById(Ids.cellTitle);
                holder2.authorView = convertView.findViewById(Ids.firstCell).findViewById(Ids.cellAttribution);
                holder2.sourceView = convertView.findViewById(Ids.secondCell).findViewById(Ids.cellAttribution);
                holder2.countView = (FLLabelTextView) convertView.findViewById(Ids.thirdCell).findViewById(Ids.cellAttribution);
                holder2.container = convertView.findViewById(Ids.cellRow);
                holder2.leftPanel = convertView.findViewById(Ids.secondCell);
                holder2.rightPanel = convertView.findViewById(Ids.thirdCell);
                holder2.avatarView.setScaleMode(ScaleType.FILL);
                holder2.thumbView.setScaleMode(ScaleType.FILL);
                holder2.iconView.setScaleMode(ScaleType.FILL);
                holder2.divider = convertView.findViewById(Ids.groupLabelDivider);
                holder2.labelView = convertView.findViewById(Ids.groupLabel);
                holder2.dividerTop = convertView.findViewById(Ids.firstCell).findViewById(Ids.cellText);
                holder2.dividerBottom = convertView.findViewById(Ids.secondCell).findViewById(Ids.cellText);
                holder2.spacer = convertView.findViewById(Ids.thirdCell).findViewById(Ids.cellText);

            }
            ConfigSection itemGroup = (ConfigSection) item;

            // A non-empty label appears upper-cased with its divider; otherwise both are GONE.
            if (itemGroup.label != null && itemGroup.label.length() > 0) {
                holder2.labelView.setText(itemGroup.label.toUpperCase());
                holder2.labelView.setVisibility(View.VISIBLE);
                holder2.divider.setVisibility(View.VISIBLE);
            } else {
                holder2.divider.setVisibility(View.GONE);
                holder2.labelView.setVisibility(View.GONE);
            }

            holder2.avatarView.clearImage();
            holder2.avatarView.setImageUrl(itemGroup.brick.imageSource);
            // The attribution is blank when the brick hides attribution or the item has no author
            // name. Otherwise the author name is formatted into the attribution string; the title
            // is likewise blank when the brick hides titles.
            holder2.authorView.setText(itemGroup.brick != null && !itemGroup.brick.showAttribution || itemGroup.author == null || itemGroup.author.name == null ? "" : StringUtil.format(activity.getResources().getString(StringIds.attributionFormat), itemGroup.author.name));
            holder2.titleView.setText(itemGroup.brick != null && !itemGroup.brick.showTitle ? "" : itemGroup.idValue);

            // The first cell's text divider shows only when its attribution or its title is
            // enabled.
            boolean showDivider = itemGroup.brick.showAttribution || itemGroup.brick.showTitle;
            AndroidUtil.setVisibilityIfChanged(holder2.dividerTop, showDivider ? View.VISIBLE : View.GONE);
            // Sizes the first image to the brick's shape scaled to the row width. Example: a
            // parent 1080 wide with paddings 20+20 leaves 1040; a 520×300 brick gives scale 2, so
            // the image becomes 1040×600. This is skipped while the list is unmeasured (width 0)
            // or the brick width is 0, which also avoids dividing by zero.
            if (parent.getWidth() > 0 && itemGroup.brick.width > 0) {
                RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) holder2.avatarView.getLayoutParams();
                float horizontalPadding = (float) (parent.getWidth() - (holder2.container.getPaddingLeft() + holder2.container.getPaddingRight()));
                float templateWidth = (float) itemGroup.brick.width;
                float templateHeight = (float) itemGroup.brick.height;
                float scale = horizontalPadding / templateWidth;
                // A view with no params yet gets new RelativeLayout params built from the scaled
                // size.
                if (parentParams == null) {
                    parentParams = new RelativeLayout.LayoutParams(Math.round(templateWidth * scale), Math.round(templateHeight * scale));
                } else {
                    parentParams.width = Math.round(templateWidth * scale);
                    parentParams.height = Math.round(templateHeight * scale);
                }
                holder2.avatarView.setLayoutParams(parentParams);

                // The first cell's views carry the row item as their tag, but only when the sizing
                // above ran.
                holder2.avatarView.setTag(item);
                holder2.authorView.setTag(item);
                holder2.titleView.setTag(item);
            }

            // Top-level brick: with a parent section, the first and second cells split the width
            // and the third is hidden; without one, only the first cell shows.
            if (itemGroup.brick.isTopLevel()) {
                flipboard.model.Section templateSection = (flipboard.model.Section) itemGroup.brick;
                if (templateSection.parentSection != null) {
                    ViewGroup.LayoutParams recursiveParams = holder2.avatarView.getLayoutParams();
                    int parentWidth = recursiveParams.width;
                    int parentHeight = recursiveParams.height;
                    // Both images take half of the first image's current size, for example
                    // 1040×600 becomes 520×300. A size of 0 or less leaves the dimensions
                    // untouched.
                    if (parentWidth > 0 && parentHeight > 0) {
                        holder2.avatarView.getLayoutParams().width = parentWidth / 2;
                        holder2.avatarView.getLayoutParams().height = parentHeight / 2;
                        holder2.thumbView.getLayoutParams().width = parentWidth / 2;
                        holder2.thumbView.getLayoutParams().height = parentHeight / 2;
                    }
                    holder2.thumbView.clearImage();
                    holder2.thumbView.setImageUrl(templateSection.parentSection.imageSource);
                    AndroidUtil.setVisibilityIfChanged(holder2.leftPanel, View.VISIBLE);
                    AndroidUtil.setVisibilityIfChanged(holder2.rightPanel, View.GONE);
                    holder2.sourceView.setText(getAttributionText(templateSection.parentSection));
                    holder2.subtitleView.setText(getRelatedTitle(templateSection.parentSection));

                    showDivider = templateSection.parentSection.showAttribution || templateSection.parentSection.showTitle;
                    AndroidUtil.setVisibilityIfChanged(holder2.dividerBottom, showDivider ? View.VISIBLE : View.GONE);

                    // The second cell's views carry the parent section's item as their tag, as the
                    // first cell's views carry the row item.
                    holder2.thumbView.setTag(templateSection.parentSection.item);

                    holder2.sourceView.setTag(templateSection.parentSection.item);

                    holder2.subtitleView.setTag(templateSection.parentSection.item);
                } else {
                    AndroidUtil.setVisibilityIfChanged(holder2.leftPanel, View.GONE);
                    AndroidUtil.setVisibilityIfChanged(holder2.rightPanel, View.GONE);
                }
            } else if (itemGroup.brick.isSplit()) {
                convertView.setOnClickListener(null);

                ViewGroup.LayoutParams splitParams = holder2.avatarView.getLayoutParams();
                int splitWidth = splitParams.width;
                int splitHeight = splitParams.height;
                // Each image gets a third of the width and a third of the height minus the cell
                // spacing. For example, 1040×600 with a spacing of 8 gives 346×192 under integer
                // division, and the other two images copy that size.
                if (splitWidth > 0 && splitHeight > 0) {
                    holder2.avatarView.getLayoutParams().width = splitWidth / 3;
                    holder2.avatarView.getLayoutParams().height = (splitHeight / 3) - activity.getResources().getDimensionPixelSize(DimenRes.cellSpacing);
                    holder2.iconView.getLayoutParams().width = holder2.thumbView.getLayoutParams().width = holder2.avatarView.getLayoutParams().width;
                    holder2.iconView.getLayoutParams().height = holder2.thumbView.getLayoutParams().height = holder2.avatarView.getLayoutParams().height;
                }
                SplitNode splitNode = (SplitNode) itemGroup.brick;
                // With only first present, the second cell shows it and the third is INVISIBLE.
                // When first is null, both cells are INVISIBLE even if second is present.
                // INVISIBLE keeps their layout space, unlike the GONE used by the other brick
                // kinds.
                if (splitNode.first == null || splitNode.second == null) {
                    if (splitNode.first != null) {
                        holder2.thumbView.clearImage();
                        holder2.thumbView.setImageUrl(splitNode.first.imageSource);

                        AndroidUtil.setVisibilityIfChanged(holder2.thumbView, View.VISIBLE);
                        AndroidUtil.setVisibilityIfChanged(holder2.iconView, View.INVISIBLE);
                        AndroidUtil.setVisibilityIfChanged(holder2.leftPanel, View.VISIBLE);
                        AndroidUtil.setVisibilityIfChanged(holder2.rightPanel, View.INVISIBLE);
                        holder2.sourceView.setText(getAttributionText(splitNode.first));
                        holder2.subtitleView.setText(getRelatedTitle(splitNode.first));

                        showDivider = splitNode.first.showAttribution || splitNode.first.showTitle;
                        AndroidUtil.setVisibilityIfChanged(holder2.dividerBottom, showDivider ? View.VISIBLE : View.GONE);

                        holder2.thumbView.setTag(splitNode.first.item);

                        holder2.sourceView.setTag(splitNode.first.item);

                        holder2.subtitleView.setTag(splitNode.first.item);
                    } else {
                        holder2.thumbView.clearImage();
                        holder2.iconView.clearImage();

                        AndroidUtil.setVisibilityIfChanged(holder2.thumbView, View.INVISIBLE);
                        AndroidUtil.setVisibilityIfChanged(holder2.iconView, View.INVISIBLE);
                        AndroidUtil.setVisibilityIfChanged(holder2.leftPanel, View.INVISIBLE);
                        AndroidUtil.setVisibilityIfChanged(holder2.rightPanel, View.INVISIBLE);
                    }
                } else {
                    // Both children present: the second cell shows first and the third shows
                    // second, each with its own attribution, title, divider and item tag.
                    holder2.thumbView.clearImage();
                    holder2.thumbView.setImageUrl(splitNode.first.imageSource);

                    holder2.iconView.clearImage();
                    holder2.iconView.setImageUrl(splitNode.second.imageSource);

                    AndroidUtil.setVisibilityIfChanged(holder2.thumbView, View.VISIBLE);
                    AndroidUtil.setVisibilityIfChanged(holder2.iconView, View.VISIBLE);
                    AndroidUtil.setVisibilityIfChanged(holder2.leftPanel, View.VISIBLE);
                    AndroidUtil.setVisibilityIfChanged(holder2.rightPanel, View.VISIBLE);
                    holder2.sourceView.setText(getAttributionText(splitNode.first));
                    holder2.subtitleView.setText(getRelatedTitle(splitNode.first));
                    holder2.countView.setText(getAttributionText(splitNode.second));
                    holder2.timeView.setText(getRelatedTitle(splitNode.second));

                    showDivider = splitNode.first.showAttribution || splitNode.first.showTitle;
                    AndroidUtil.setVisibilityIfChanged(holder2.dividerBottom, showDivider ? View.VISIBLE : View.GONE);

                    showDivider = splitNode.second.showAttribution || splitNode.second.showTitle;
                    AndroidUtil.setVisibilityIfChanged(holder2.spacer, showDivider ? View.VISIBLE : View.GONE);

                    holder2.thumbView.setTag(splitNode.first.item);
                    holder2.sourceView.setTag(splitNode.first.item);
                    holder2.subtitleView.setTag(splitNode.first.item);

                    holder2.iconView.setTag(splitNode.second.item);
                    holder2.countView.setTag(splitNode.second.item);
                    holder2.timeView.setTag(splitNode.second.item);
                }
            } else {
                // Any other brick shows only the first cell.
                AndroidUtil.setVisibilityIfChanged(holder2.leftPanel, View.GONE);
                AndroidUtil.setVisibilityIfChanged(holder2.rightPanel, View.GONE);
            }
        } else if (item.getKind() == 10) {
            ContentDrawerHolder contentHolder;
            // A recycled row is reused only after its container has been laid out with a nonzero
            // width. Otherwise a fresh row is inflated against the list (not attached) so it
            // receives the list's layout params.
            if (convertView != null && ((ContentDrawerHolder) convertView.getTag()).rightGroup.getWidth() > 0) {
                contentHolder = (ContentDrawerHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(LayoutRes.promotionRow, parent, false);
                contentHolder = new ContentDrawerHolder();
                convertView.setTag(contentHolder);
                contentHolder.primaryCell = convertView.findViewById(Ids.title);
                contentHolder.tertiaryCell = convertView.findViewById(Ids.description);
                contentHolder.rightGroup = convertView.findViewById(Ids.promotionContainer);
            }

            contentHolder.primaryCell.setText(item.getLabel());
            contentHolder.tertiaryCell.setText(item.getImageUrl());

            // A new click listener is attached on every bind, given this adapter.
            contentHolder.rightGroup.setOnClickListener(new SwitchContentGuideClickListener(this));

            // Once the list has a width but the container still has none, the container gets
            // list-row params of MATCH_PARENT by WRAP_CONTENT and asks for a new layout.
            if (parent.getWidth() > 0 && contentHolder.rightGroup.getWidth() == 0) {
                contentHolder.rightGroup.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                contentHolder.rightGroup.requestLayout();
            }
        } else if (item.getKind() == 14) {
            SectionHeaderItem headerItem = (SectionHeaderItem) item;
            if (headerItem.sectionKind == SectionKind.Top) {
                SectionHolder sectionHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(LayoutRes.sectionHeaderTopRow, null);

                    sectionHolder = new SectionHolder();
                    sectionHolder.groupView = convertView.findViewById(Ids.headerContainer);
                    sectionHolder.dividerView = convertView.findViewById(Ids.headerDivider);
                    sectionHolder.imageView = convertView.findViewById(Ids.headerImage);
                    sectionHolder.cell = convertView.findViewById(Ids.label);
                    convertView.setTag(sectionHolder);
                } else {
                    sectionHolder = (SectionHolder) convertView.getTag();
                }
                sectionHolder.cell.setText(headerItem.idValue.toUpperCase());
                // The header image comes from the service config registered under the header's
                // sectionId. It is hidden when there is no such config or the config has no
                // subtitle.
                ServiceConfig config = FlipboardManager.instance.getServiceConfig(headerItem.sectionId);
                if (config == null || config.getSubtitle() == null) {
                    sectionHolder.imageView.setVisibility(View.GONE);
                } else {
                    sectionHolder.imageView.setImageUrl(config.getSubtitle());
                    sectionHolder.imageView.setVisibility(View.VISIBLE);
                }
            } else {
                ThumbnailHolder labelHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(LayoutRes.sectionHeaderRow, null);
                    labelHolder = new ThumbnailHolder();
                    labelHolder.cell = convertView.findViewById(Ids.label);
                    convertView.setTag(labelHolder);
                } else {
                    labelHolder = (ThumbnailHolder) convertView.getTag();
                }
                // The prefix is cut off before display: idValue "Tech: News" with prefix "Tech:"
                // shows "NEWS". Both idValue and prefix must be non-null.
                String text = headerItem.idValue;
                if (text.startsWith(headerItem.prefix)) {
                    text = text.substring(headerItem.prefix.length()).trim();
                }
                labelHolder.cell.setText(text.toUpperCase());
            }
        } else if (item.getKind() == 7) {
            ContentItemHolder contentItemHolder;
            if (convertView != null) {
                contentItemHolder = (ContentItemHolder) convertView.getTag();
                contentItemHolder.imageView.clearImage();
            } else {
                convertView = inflater.inflate(LayoutRes.sectionRow, null);

                contentItemHolder = new ContentItemHolder();
                convertView.setTag(contentItemHolder);
                contentItemHolder.cellA = convertView.findViewById(Ids.title);
                contentItemHolder.cellB = convertView.findViewById(Ids.subtitle);
                contentItemHolder.cellC = convertView.findViewById(Ids.description);
                contentItemHolder.imageViewB = convertView.findViewById(Ids.verifiedBadge);
                contentItemHolder.imageView = convertView.findViewById(Ids.icon);
                contentItemHolder.imageViewD = convertView.findViewById(Ids.secondaryImage);
                contentItemHolder.imageViewC = convertView.findViewById(Ids.serviceIcon);
                contentItemHolder.cellD = convertView.findViewById(Ids.badgeText);
                contentItemHolder.dividerView = convertView.findViewById(Ids.divider);
                contentItemHolder.groupA = convertView.findViewById(Ids.leftContainer);
                contentItemHolder.groupB = convertView.findViewById(Ids.rightContainer);
            }

            FeedSection section = (FeedSection) item;
            TextSegmentTarget cellA = contentItemHolder.cellA;
            TextSegmentTarget cellC = contentItemHolder.cellC;

            FLImageView imageView = contentItemHolder.imageView;
            imageView.setScaleMode(ScaleType.FILL);
            if (cellA != null) {
                cellA.setText(item.getId2());
                // Pinned items use the pinned title colour; all others use the default colour.
                cellA.setTextColor(activity.getResources().getColor(item.isPinned() ? ColorRes.pinnedTitle : ColorRes.defaultTitle));
            }
            if (cellC != null) {
                // getImageUrl feeds the description line, which is hidden when that value is null
                // or empty.
                if (item.getImageUrl() == null || item.getImageUrl().equals("")) {
                    AndroidUtil.setVisibility(cellC, View.GONE);
                } else {
                    AndroidUtil.setVisibility(cellC, View.VISIBLE);
                    cellC.setText(item.getImageUrl());
                }
            }
            // The icon source is tried in order: a drawable in this package named by the subtitle,
            // then the subtitle as a URL unless it is the literal "null", then, for a
            // ConfigSection with a service, that service config's subtitle. Otherwise the image is
            // cleared. A "null" subtitle on an item that is not a ConfigSection leaves the image
            // as the recycle step cleared it.
            if (imageView == null || item.getSubtitle() == null) {
                AndroidUtil.setVisibilityIfChanged(imageView, View.GONE);
            } else {
                AndroidUtil.setVisibilityIfChanged(imageView, View.VISIBLE);
                int resId = activity.getResources().getIdentifier(item.getSubtitle(), "drawable", packageName);
                if (resId != 0) {
                    imageView.setPlaceholder(resId);
                } else {
                    String url = item.getSubtitle();
                    if (url != null && !url.equals("null")) {
                        imageView.setImageUrl(url);
                    } else if (item instanceof ConfigSection) {
                        ConfigSection group2 = (ConfigSection) item;
                        if (group2.service != null) {
                            imageView.setImageUrl(FlipboardManager.instance.getServiceConfig(String.valueOf(group2.service)).getSubtitle());
                        } else {
                            imageView.clearImage();
                        }
                    }
                }
                // Selected items get the large icon size and all others the normal icon size,
                // written straight into the existing params.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (item.isSelected()) {
                    params.width = activity.getResources().getDimensionPixelSize(DimenRes.large_icon_size);
                    params.height = activity.getResources().getDimensionPixelSize(DimenRes.large_icon_size);
                } else {
                    params.width = activity.getResources().getDimensionPixelSize(DimenRes.icon_size);
                    params.height = activity.getResources().getDimensionPixelSize(DimenRes.icon_size);
                }
            }

            TextSegmentTarget cellB = contentItemHolder.cellB;
            if (cellB != null) {
                String author = item.getAuthor();
                if (author != null) {
                    cellB.setText(author);
                } else {
                    cellB.setText(null);
                }
            }

            // String.valueOf turns a null summary into the key "null". When no config matches, the
            // config under the app's own service id is used, so serviceConfig must never end up
            // null.
            ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(String.valueOf(item.getSummary()));
            if (serviceConfig == null) {
                serviceConfig = FlipboardManager.instance.getServiceConfig("flipboard");
            }

            FLImageView imageViewB = contentItemHolder.imageViewB;
            if (imageViewB != null) {
                // The verified badge needs both isHidden and a non-null summary, and then takes
                // its icon URL from the resolved service config.
                if (item.isHidden() && item.getSummary() != null) {
                    imageViewB.setImageUrl(serviceConfig.getVerifiedIconUrl());
                    AndroidUtil.setVisibilityIfChanged(imageViewB, View.VISIBLE);
                } else {
                    AndroidUtil.setVisibilityIfChanged(imageViewB, View.GONE);
                }
            }

            // The service icon starts hidden on every bind. It shows the config subtitle for
            // AccountHome sections, or a drawable looked up by name for MyFlipboardAccount
            // sections, but only if that resource exists.
            if (contentItemHolder.imageViewC != null) {
                contentItemHolder.imageViewC.setVisibility(View.GONE);

                if (section.sectionType == SuggestionType.AccountHome) {
                    contentItemHolder.imageViewC.setImageUrl(serviceConfig.getSubtitle());
                    contentItemHolder.imageViewC.setVisibility(View.VISIBLE);
                } else if (section.sectionType == SuggestionType.MyFlipboardAccount) {
                    int drawableId = activity.getResources().getIdentifier("search_result_fl_icon", "drawable", packageName);
                    if (drawableId != 0) {
                        contentItemHolder.imageViewC.setPlaceholder(drawableId);
                        contentItemHolder.imageViewC.setVisibility(View.VISIBLE);
                    }
                } else {
                    String subsectionId = section.sectionId;
                }
            }

            // A hidden section shows the badge text; cellD has no null check, so the section
            // layout must contain it.
            if (section.isHidden) {
                contentItemHolder.cellD.setText(activity.getResources().getString(StringIds.badgeLabel));
                contentItemHolder.cellD.setVisibility(View.VISIBLE);
            } else {
                contentItemHolder.cellD.setVisibility(View.GONE);
            }
        } else {
            ContentDrawerHolder holder;
            if (convertView != null) {
                holder = (ContentDrawerHolder) convertView.getTag();
                holder.imageView.clearImage();
            } else {
                convertView = inflater.inflate(LayoutRes.itemRow, null);

                holder = new ContentDrawerHolder();
                convertView.setTag(holder);
                holder.primaryCell = convertView.findViewById(Ids.title);
                holder.secondaryCell = convertView.findViewById(Ids.subtitle);
                holder.tertiaryCell = convertView.findViewById(Ids.description);
                holder.badgeView = convertView.findViewById(Ids.verifiedBadge);
                holder.imageView = convertView.findViewById(Ids.icon);
                holder.dividerView = convertView.findViewById(Ids.divider);
                holder.footerView = convertView.findViewById(Ids.addButton);
                holder.button = convertView.findViewById(Ids.remove_button);
                holder.iconView = convertView.findViewById(Ids.dragHandle);
                holder.trailingCell = convertView.findViewById(Ids.unreadCount);
                holder.leftGroup = convertView.findViewById(Ids.leftContainer);
                holder.rightGroup = convertView.findViewById(Ids.rightContainer);
            }

            TextSegmentTarget cellA = holder.primaryCell;
            TextSegmentTarget cellB = holder.secondaryCell;
            TextSegmentTarget cellC = holder.tertiaryCell;
            TextSegmentTarget cellD = holder.trailingCell;
            FLImageView imageView = holder.imageView;
            FLImageView badgeView = holder.badgeView;
            View footerView = holder.footerView;

            // The icon is used before the null check below, so the item layout must contain it.
            imageView.setScaleMode(ScaleType.FILL);
            if (cellA != null) {
                cellA.setText(item.getId2());
                cellA.setTextColor(activity.getResources().getColor(item.isPinned() ? ColorRes.pinnedTitle : ColorRes.defaultTitle));
            }

            if (cellC != null) {
                if (item.getImageUrl() == null || item.getImageUrl().equals("")) {
                    AndroidUtil.setVisibility(cellC, View.GONE);
                } else {
                    AndroidUtil.setVisibility(cellC, View.VISIBLE);
                    cellC.setText(item.getImageUrl());
                }
            }
            if (imageView == null || item.getSubtitle() == null) {
                AndroidUtil.setVisibilityIfChanged(imageView, View.GONE);
            } else {
                AndroidUtil.setVisibilityIfChanged(imageView, View.VISIBLE);

                int resId = activity.getResources().getIdentifier(item.getSubtitle(), "drawable",
                        packageName);
                if (resId != 0) {
                    imageView.setPlaceholder(resId);
                } else {
                    String url = item.getSubtitle();
                    if (url != null && !url.equals("null")) {
                        imageView.setImageUrl(url);
                    } else if (item instanceof ConfigSection) {
                        ConfigSection group2 = (ConfigSection) item;
                        if (group2.service != null) {
                            imageView.setImageUrl(FlipboardManager.instance.getServiceConfig(
                                    String.valueOf(group2.service)).getSubtitle());
                        } else {
                            imageView.clearImage();
                        }
                    }
                }

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (item.isSelected()) {
                    params.width = activity.getResources().getDimensionPixelSize(DimenRes.large_icon_size);
                    params.height = activity.getResources().getDimensionPixelSize(DimenRes.large_icon_size);
                } else {
                    params.width = activity.getResources().getDimensionPixelSize(DimenRes.icon_size);
                    params.height = activity.getResources().getDimensionPixelSize(DimenRes.icon_size);
                }
            }

            if (cellB != null) {
                String author = item.getAuthor();
                if (author != null) {
                    cellB.setText(author);
                } else {
                    cellB.setText(null);
                }
            }

            ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(String.valueOf(item.getSummary()));
            if (serviceConfig == null) { // a row of no service, like the shared-with-you magazine, is one of the app's own
                serviceConfig = FlipboardManager.instance.getServiceConfig("flipboard");
            }
            if (badgeView != null) {
                if (item.isHidden() && item.getSummary() != null) {
                    badgeView.setImageUrl(serviceConfig.getVerifiedIconUrl());
                    AndroidUtil.setVisibilityIfChanged(badgeView, View.VISIBLE);
                } else {
                    AndroidUtil.setVisibilityIfChanged(badgeView, View.GONE);
                }
            }

            // Verified services show an unread count capped at "999+": 42 shows "42", 1500 shows
            // "999+", and 0 hides the count. The add button is hidden for them.
            if (serviceConfig.verified) {
                if (item.getUnreadCount() > 0) {
                    cellD.setText(item.getUnreadCount() >= 1000 ? "999+" : Integer.toString(item.getUnreadCount()));
                    AndroidUtil.setVisibility(cellD, View.VISIBLE);
                } else {
                    AndroidUtil.setVisibility(cellD, View.GONE);
                }
                AndroidUtil.setVisibilityIfChanged(footerView, View.GONE);
            } else {
                AndroidUtil.setVisibility(cellD, View.GONE);
                // the add button is offered unless the user already has this section as a permanent one
                boolean canAdd = false;
                if (item != null) {
                    // Outcomes of canAdd: no section id gives false; an id the user lacks gives
                    // true; a user section that is hidden and also a placeholder gives true; any
                    // other user section gives false.
                    String sectionId = Section.idFromFeedItem(item);
                    if (sectionId != null) {
                        Section userSection = FlipboardManager.instance.getCurrentUser().findSection(sectionId);
                        canAdd = !(userSection != null && (!userSection.isHidden() || !userSection.isPlaceholder()));
                    }
                }
                // Edit mode always hides the add button. When it shows, its tag carries the item
                // for its click handler, and when hidden the parent's touch delegate is cleared.
                if (canAdd && !editMode) {
                    footerView.setFocusable(false);
                    AndroidUtil.setVisibilityIfChanged(footerView, View.VISIBLE);
                    footerView.setTag(item);
                } else {
                    ((View) footerView.getParent()).setTouchDelegate(null);
                    AndroidUtil.setVisibilityIfChanged(footerView, View.GONE);
                }
            }
            // A pinned row never offers the add button, and hidesIcon removes the icon, whatever
            // the earlier branches decided.
            if (item.isPinned()) {
                AndroidUtil.setVisibilityIfChanged(footerView, View.GONE);
            }
            if (item.hidesIcon()) {
                AndroidUtil.setVisibilityIfChanged(imageView, View.GONE);
            }

            // slide the edit controls in or out when edit mode changes
            if (editMode && item.isEditable()) {
                // The entry animation runs only while the remove button is GONE, so rebinding a
                // row already in edit mode does not replay it. Example: a 48-pixel button with an
                // 8-pixel left margin slides in from -56. The drag handle comes in from the right
                // by its width plus right margin, and the left group (and the icon when there is a
                // subtitle) shifts from -56 to 0 over 200 ms.
                if (holder.button.getVisibility() == View.GONE) {
                    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                    ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) holder.button.getLayoutParams();
                    int buttonWidth = holder.button.getDrawable().getIntrinsicWidth();
                    Animation buttonAnimation = new TranslateAnimation(-buttonWidth - buttonParams.leftMargin, 0.0F,
                            0.0F, 0.0F);
                    buttonAnimation.setDuration(200L);
                    buttonAnimation.setInterpolator(interpolator);
                    holder.button.startAnimation(buttonAnimation);
                    holder.button.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams handleParams = (ViewGroup.MarginLayoutParams) holder.iconView.getLayoutParams();
                    int handleWidth = holder.iconView.getDrawable().getIntrinsicWidth();
                    Animation handleAnimation = new TranslateAnimation(handleParams.rightMargin + handleWidth, 0.0F,
                            0.0F, 0.0F);
                    handleAnimation.setDuration(200L);
                    handleAnimation.setInterpolator(interpolator);
                    holder.iconView.startAnimation(handleAnimation);
                    holder.iconView.setVisibility(View.VISIBLE);
                    Animation groupAnimation = new TranslateAnimation(-buttonWidth - buttonParams.leftMargin, 0.0F,
                            0.0F, 0.0F);
                    groupAnimation.setDuration(200L);
                    groupAnimation.setInterpolator(interpolator);
                    holder.leftGroup.startAnimation(groupAnimation);
                    if (item.getSubtitle() != null) {
                        Animation imageAnimation = new TranslateAnimation(-buttonWidth - buttonParams.leftMargin,
                                0.0F, 0.0F, 0.0F);
                        imageAnimation.setDuration(200L);
                        imageAnimation.setInterpolator(interpolator);
                        holder.imageView.startAnimation(imageAnimation);
                    }
                }
                // The remove button's tag is refreshed on every bind, so its handler sees the
                // current item even when no animation runs.
                holder.button.setTag(item);
            } else if (holder.button.getVisibility() == View.VISIBLE) {
                AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) holder.button.getLayoutParams();
                int buttonWidth = holder.button.getDrawable().getIntrinsicWidth();
                Animation buttonAnimation = new TranslateAnimation(0.0F, -buttonWidth - buttonParams.leftMargin, 0.0F,
                        0.0F);
                buttonAnimation.setDuration(200L);
                buttonAnimation.setInterpolator(interpolator);
                holder.button.startAnimation(buttonAnimation);
                holder.button.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams handleParams = (ViewGroup.MarginLayoutParams) holder.iconView.getLayoutParams();
                int handleWidth = holder.iconView.getDrawable().getIntrinsicWidth();
                Animation handleAnimation = new TranslateAnimation(0.0F, handleParams.rightMargin + handleWidth,
                        0.0F, 0.0F);
                handleAnimation.setDuration(200L);
                handleAnimation.setInterpolator(interpolator);
                holder.iconView.startAnimation(handleAnimation);
                holder.iconView.setVisibility(View.GONE);
                Animation groupAnimation = new TranslateAnimation(buttonParams.leftMargin + buttonWidth, 0.0F, 0.0F,
                        0.0F);
                groupAnimation.setDuration(200L);
                groupAnimation.setInterpolator(interpolator);
                holder.leftGroup.startAnimation(groupAnimation);
                if (item.getSubtitle() != null) {
                    Animation imageAnimation = new TranslateAnimation(buttonParams.leftMargin + buttonWidth, 0.0F,
                            0.0F, 0.0F);
                    imageAnimation.setDuration(200L);
                    imageAnimation.setInterpolator(interpolator);
                    holder.imageView.startAnimation(imageAnimation);
                }
            }
        }


        // Applies to every kind. Read items keep their row slot but draw as INVISIBLE; unread ones
        // are forced VISIBLE again, since a recycled view may have been hidden.
        if (item.isRead()) {
            AndroidUtil.setVisibilityIfChanged(convertView, View.INVISIBLE);
        } else {
            AndroidUtil.setVisibilityIfChanged(convertView, View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Returns an empty string unless the brick shows attribution and its item has an author name;
     * otherwise formats that name into the localized attribution string.
     */
    private String getAttributionText(ConfigBrick config) {
        return
                config.showAttribution &&
                        config.item != null &&
                        config.item.author != null &&
                        config.item.author.name != null ?
                        StringUtil.format(activity.getResources().getString(StringIds.attributionFormat),
                                config.item.author.name) :
                        "";
    }

    /**
     * The item's idValue when the brick shows titles and has an item, else an empty string;
     * idValue itself may still be null.
     */
    private static String getRelatedTitle(ConfigBrick config) {
        return config.showTitle && config.item != null ? config.item.idValue : "";
    }

    /**
     * Does nothing while a placeholder already exists, so repeated calls add one row at most. The
     * row is a FeedGroup whose id is the localized loading message, appended after all current
     * items.
     */
    public final void showLoadingItem() {
        assertMainThread();
        if (loadingItem == null) {
            loadingItem = new FeedGroup();
            loadingItem.setId(activity.getString(StringIds.loading_message));
            items.add(loadingItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the placeholder through List.remove(Object), which matches by equals. Nothing
     * happens when no placeholder is pending.
     */
    public final void hideLoadingItem() {
        assertMainThread();
        if (loadingItem != null) {
            items.remove(loadingItem);
            loadingItem = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Only real, clickable rows are enabled. Out-of-range positions, the loading placeholder,
     * labels (kind 1) and headers (kind 14) return false; every other kind is enabled.
     */
    @Override
    public final boolean isEnabled(int position) {
        if (position >= items.size() || items.isEmpty()) {
            return false;
        }
        FeedItem item = items.get(position);
        if (item == loadingItem) {
            return false;
        }
        return !(item.getKind() == 1 || item.getKind() == 14);
    }


    /**
     * Appends at the end, after the loading row if one is showing.
     */
    public final void addItem(FeedItem item) {
        assertMainThread();
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * index must lie between 0 and the current size inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public final void addItemAt(int index, FeedItem item) {
        assertMainThread();
        items.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item and returns its former index, or -1 without
     * notifying when it is absent.
     */
    public final int removeItem(FeedItem item) {
        assertMainThread();
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyDataSetChanged();
        }
        return index;
    }

    /**
     * Behaves exactly like addItemAt, with the same bounds rule.
     */
    public final void insertItem(int index, FeedItem item) {
        assertMainThread();
        items.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * Read-only equals check with no main-thread assertion.
     */
    public final boolean containsItem(FeedItem item) {
        return items.contains(item);
    }

    /**
     * Empties the list and forgets the placeholder, so the next showLoadingItem creates a new one.
     */
    public final void clear() {
        assertMainThread();
        items.clear();
        loadingItem = null;
        notifyDataSetChanged();
    }

    /**
     * Sorts only positions from offset to the end, through a subList view that writes back into
     * items, so rows before offset keep their places. Example: offset 2 over five items reorders
     * positions 2 to 4. An offset above the size throws, and a pending loading row is sorted along
     * with the rest.
     */
    @SuppressWarnings("unchecked")
    public final void sortItems(Comparator comparator, int offset) {
        assertMainThread();
        Collections.sort(items.subList(offset, items.size()), comparator);
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the existing list, so later changes to newItems do not reach the
     * adapter. Passing the list from getItems leaves the adapter empty, because that list is
     * cleared before it is copied. A null list is ignored with a warning and changes nothing.
     */
    public final void setItems(List<FeedItem> newItems) {
        assertMainThread();
        if (newItems != null) {
            items.clear();
            loadingItem = null;
            items.addAll(newItems);
            notifyDataSetChanged();
        } else {
            Logger.mainLogger.warn("Tried to setItems to a null list in content drawer, ignoring");
        }
    }

    /**
     * Compares the main looper's thread with the calling thread and throws a RuntimeException on a
     * mismatch. Every list-changing method calls this first, because the list reads items on the
     * main thread.
     */
    private static void assertMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("Only the UI thread is allowed to do this");
        }
    }

    /**
     * Turns edit mode on or off; in edit mode editable rows show their edit controls instead of the add button.
     */
    public final void setEditMode(boolean editMode) {
        // Only stores the flag; the caller must refresh the list (for example with
        // notifyDataSetChanged) for bound rows to pick up the change and animate.
        this.editMode = editMode;
    }
}
