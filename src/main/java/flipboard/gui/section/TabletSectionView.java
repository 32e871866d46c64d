/*
 * Tablet page view for a section, running in tablet mode with flipping disabled, where a forward
 * flip reloads the section from the server. After a flip direction change or when idle, it gathers
 * bound item views on the current page, the two after it and the one before it, and requests the
 * states of their top ancestors. It can also replace the item views for a given section with a
 * placeholder message.
 */
package flipboard.gui.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.anim.FlippingContainer;
import flipboard.gui.anim.PageDirection;
import flipboard.gui.item.Bindable;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

public final class TabletSectionView extends DetailPagerView {
    public TabletSectionView(Context context) {
        super(context);
        this.tabletMode = true;
    }

    final void refreshItems() {
        // Each page's child must be a SectionPageLayout or the cast throws.
        for (FlippingContainer page : this.flippableViews) {
            ((SectionPageLayout) page.getChild()).updateShareButton();
        }
    }

    public static void collectItems(View root, List<Bindable> outItems) {
        // A bound view with an item is collected and its children are not searched; a bound view
        // without an item is skipped entirely; other view groups are searched depth first.
        if (root instanceof Bindable) {
            Bindable itemView = (Bindable) root;
            if (itemView.getItem() != null) {
                outItems.add(itemView);
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                collectItems(parent.getChildAt(i), outItems);
            }
        }
    }

    private List<Bindable> collectItemsInRange(int from, int to, List<Bindable> outItems) {
        List<FlippingContainer> pages = getFlippableViews();
        // Clamps the inclusive range to existing pages: with from 3, to 5 and five pages, only
        // pages 3 and 4 are searched.
        for (int i = Math.max(from, 0); i <= Math.min(to, pages.size() - 1); i++) {
            collectItems(pages.get(i), outItems);
        }
        return outItems;
    }

    private void reportVisibleItems() {
        List<Bindable> items = new ArrayList<>();
        // With currentPage 0 the second range clamps to 0 through -1, so it adds nothing and only
        // pages 0 to 2 are reported.
        collectItemsInRange(this.currentPage, this.currentPage + 2, items);
        collectItemsInRange(this.currentPage - 1, this.currentPage - 1, items);
        if (items.size() != 0) {
            List<FeedItem2> ancestors = new ArrayList<>(3);
            for (Bindable item : items) {
                ancestors.add(item.getItem().getPrimaryItem().getTopAncestor());
            }
            FlipboardManager.instance.requestItemStates(ancestors, null);
        }
    }

    @Override
    public final void onFlipDirectionChanged(PageDirection direction) {
        super.onFlipDirectionChanged(direction);
        reportVisibleItems();
    }

    @Override
    public final void notifyIfIdle() {
        super.notifyIfIdle();
        reportVisibleItems();
    }

    final void setPlaceholder(String sectionId, int msg) {
        List<Bindable> items = new ArrayList<>();
        // Integer.MAX_VALUE is clamped to the last page, so every page is searched.
        collectItemsInRange(0, Integer.MAX_VALUE, items);
        for (int i = 0; i < items.size(); i++) {
            // sectionId must not be null, since equals is called on it.
            if (sectionId.equals(items.get(i).getItem().id)) {
                ViewGroup container = (ViewGroup) items.get(i);
                container.removeAllViews();
                // The tag is cleared along with the children; msg is a string resource id, and the
                // item's parent must be a SectionPageLayout.
                container.setTag(null);
                View placeholder = View.inflate(container.getContext(), LayoutRes.section_item_placeholder, null);
                TextSegmentTarget story = (TextSegmentTarget) placeholder.findViewById(Ids.placeholder_message);
                story.setText(getContext().getResources().getString(msg));
                ((SectionPageLayout) container.getParent()).replaceItemView(container, placeholder);
            }
        }
    }

    @Override
    protected final boolean isFlipAllowed() {
        return false;
    }

    @Override
    protected final void onFlipForward() {
        // The context must be a SectionTabletActivity for this cast to succeed.
        super.onFlipForward();
        ((SectionTabletActivity) getContext()).refreshFromServer();
    }
}
