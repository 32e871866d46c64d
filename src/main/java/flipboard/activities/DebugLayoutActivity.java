/*
 * Debug screen that lists layout templates through DebugLayoutAdapter, which supplies the rows and
 * also handles taps on them. On phones the layout's list view is used directly; in TV mode that
 * list is removed and a two-column GridView using the same adapter is added to the root instead.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.BackButtonStyle;

public class DebugLayoutActivity extends FlipboardActivity {
    /**
     * Pixel size of debug_layout_spacing, read in onCreate before the adapter is created.
     */
    int spacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.spacing = getResources().getDimensionPixelSize(DimenRes.debug_layout_spacing);
        setContentView(LayoutRes.debug_layout);
        // The view finally shown is a second inflation of the same layout; it replaces the content
        // view set just above when setContentView is called at the end.
        ViewGroup rootview = (ViewGroup) View.inflate(this, LayoutRes.debug_layout, null);
        DebugLayoutAdapter testLayoutAdapter = new DebugLayoutAdapter(this);
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            // The grid is appended to the end of the root after the list is removed, so it takes
            // the list's place.
            View emptyListView = rootview.findViewById(Ids.debug_layout_list);
            rootview.removeView(emptyListView);
            GridView testGrid = new GridView(this);
            testGrid.setAdapter(testLayoutAdapter);
            testGrid.setNumColumns(2);
            testGrid.setOnItemClickListener(testLayoutAdapter);
            rootview.addView(testGrid);
        } else {
            ListView testList = (ListView) rootview.findViewById(Ids.debug_layout_list);
            testList.setAdapter(testLayoutAdapter);
            testList.setOnItemClickListener(testLayoutAdapter);
        }
        ((FLLabelTextView) rootview.findViewById(Ids.debug_layout_title)).setText("Layout templates");
        setContentView(rootview);
        getToolbar().setBackButtonStyle(BackButtonStyle.INVERTED);
    }
}
