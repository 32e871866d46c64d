/*
 * Supplies the grid's data from a list of GridItemList pages, starting with the one given to the
 * constructor. It inflates a new square tile view per request, binds titles and returns a
 * GridImageCallback that loads each tile's image, and forwards reorders and removals to the lists,
 * to the current user and to the pager. A removal also notifies the pager with the item's active
 * id and resizes it.
 */
package flipboard.gui.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.Integers;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.model.ImageSelector;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback2;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class GridHolder implements GridDataSource {
    List<GridItemList> items = new ArrayList<GridItemList>();
    Context context;
    private LayoutInflater inflater;
    PagedDragDropGrid pager;

    public GridHolder(Context context, GridItemList list, PagedDragDropGrid gridContainer) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items.add(list);
        this.pager = gridContainer;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    private List<Section> getItems(int index) {
        // A page index past the end reads as an empty list.
        return items.size() > index ? items.get(index).getItems() : Collections.<Section>emptyList();
    }

    @Override
    public final View getViewAt(int row, int col) {
        View convertView = inflater.inflate(LayoutRes.grid_item, null);
        // The tile width comes from a fixed dimension when isTvModeOn is true, otherwise from the
        // pager's measured width.
        int gridWidth = FlipboardApplication.sInstance.isTvModeOn() ? context.getResources().getDimensionPixelSize(DimenRes.grid_fixed_width)
                : pager.getMeasuredWidth();
        int padding = context.getResources().getDimensionPixelSize(DimenRes.grid_spacing);
        int column = context.getResources().getInteger(Integers.grid_columns);
        // Square tiles with spacing on both sides of every column, e.g. width 600, spacing 15 and
        // 3 columns give (600 - 60) / 3 = 180 px.
        int itemWidth = (gridWidth - padding * (column+1)) / column;
        convertView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
        convertView.setOnLongClickListener(new GridItemLongClickListener(this));
        convertView.setTag(new GridItemTag(GridItemType.DYNAMIC_GRID_ITEM, row, col));
        return convertView;
    }

    @Override
    public final ResultCallback2<LinkedHashMap<String, ImageSelector>> createItemCallback(View convertView, Section item) {
        FLStaticTextView nameText = (FLStaticTextView) convertView.findViewById(Ids.grid_item_title);
        FLImageView iconImage = (FLImageView) convertView.findViewById(Ids.grid_item_image);

        GridImageCallback gridImageCallback = new GridImageCallback(this, item, iconImage);
        nameText.setText(item.getTitle());
        return gridImageCallback;
    }

    @Override
    public final Section getItemAt(int rowIndex, int index) {
        List<Section> itemList = getItems(rowIndex);
        // An index past the end falls back to the last item; an empty list leaves no item to
        // return and get(-1) throws IndexOutOfBoundsException.
        return index < itemList.size() ? itemList.get(index) : itemList.get(itemList.size() - 1);
    }

    @Override
    public final int getRowCount() {
        int colomnCount = getColumnCountAt(0);
        // Rows of three, rounded up with a minimum of one, e.g. 7 items give 3 rows and 0 items
        // give 1.
        return colomnCount == 0 ? 1 : colomnCount % 3 == 0 ? colomnCount / 3 : colomnCount / 3 + 1;
    }

    @Override
    public final int getColumnCountAt(int index) {
        return getItems(index).size();
    }

    @Override
    public final void moveItem(int index, int from, int to) {
        items.get(index).swapItems(from, to);
    }

    @Override
    public final void setItemVisibility(int index, int itemIndex) {
        // The item is read before removal so its active id can still be reported; the height
        // update then reflects the smaller list.
        Section item = items.get(index).getItems().get(itemIndex);
        pager.notifySelection(item.getActiveId());
        items.get(index).removeItem(itemIndex);
        pager.updateLayoutHeight();
    }

    @Override
    public final void removeItemAt(int index, int flatIndex) {
        FlipboardManager.instance.getCurrentUser().moveSection(index, flatIndex);
    }
}
