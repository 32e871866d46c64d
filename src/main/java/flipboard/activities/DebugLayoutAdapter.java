/*
 * Feeds a debug list of page layouts. Each row shows a layout's id and name over one or two
 * TileGridView previews. Tapping a row swaps the activity's content for a DebugLayoutFragment that
 * prints that layout as JSON. The layout list is read from the application object when the adapter
 * is built, and each getView call builds its row from scratch.
 */
package flipboard.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLStaticTextView;
import flipboard.model.PageLayout;

import java.util.List;

final class DebugLayoutAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final DebugLayoutActivity activity;

    /**
     * The list reference is taken once, at construction, so a new list later assigned to
     * matchingLayouts is not seen here, though changes made inside the same list are.
     */
    List<PageLayout> items = FlipboardApplication.sInstance.matchingLayouts;

    DebugLayoutAdapter(DebugLayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object getItem(int idx) {
        return getFeedItem(idx);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    private PageLayout getFeedItem(int idx) {
        return items.get(idx);
    }

    @Override
    public final long getItemId(int idx) {
        return idx;
    }

    /**
     * convertView is ignored, so every call allocates a fresh row.
     */
    @Override
    public final View getView(int idx, View convertView, ViewGroup parent) {
        PageLayout item = getFeedItem(idx);
        LinearLayout frame = new LinearLayout(activity);
        frame.setOrientation(LinearLayout.VERTICAL);
        int p = activity.getResources().getDimensionPixelSize(DimenRes.item_padding);
        frame.setPadding(p, p, p, p);
        FLStaticTextView headerName = new FLStaticTextView(activity);
        headerName.setText("Name: " + item.id);
        frame.addView(headerName);
        FLStaticTextView headerDescription = new FLStaticTextView(activity);
        headerDescription.setText("Description: " + item.name);
        frame.addView(headerDescription);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);

        // Weight 10 lets the portrait grid fill the row when it is alone; in TV mode it shares the
        // width 10:15 with the landscape grid, roughly 40% and 60% less the left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10f);
        TileGridView horizontalTileGrid = new TileGridView(activity, activity, item, true);
        content.addView(horizontalTileGrid, layoutParams);

        if (FlipboardApplication.sInstance.isTvModeOn()) {
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 15f);
            layoutParams.leftMargin = activity.spacing;
            TileGridView verticalTileGrid = new TileGridView(activity, activity, item, false);
            content.addView(verticalTileGrid, layoutParams);
        }

        frame.addView(content);
        return frame;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PageLayout item = getFeedItem(position);
        final DebugLayoutFragment fragment = new DebugLayoutFragment(this, item);
        // Replaces whatever fills the activity's content area; the fragment manager applies the
        // commit asynchronously.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
