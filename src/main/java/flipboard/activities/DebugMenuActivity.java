/*
 * Serves several debug screens from one activity, chosen by the "activityType" extra. Type 1 shows
 * an item's JSON loaded by LoadTextTask, 2 lists a section's items, 5 lists a group item's inner
 * items, 3 lists all sections, and 4 shows a section's debug dump. Any other value, including a
 * missing extra (0), shows the top-level menu. List screens open further instances of this
 * activity through their click listeners, passing "sectionId" and "feedItemId" along.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

public class DebugMenuActivity extends FlipboardActivity {
    /**
     * These keys and type codes match the extras read and written in onCreate.
     */
    private final String sectionIdKey = "sectionId";
    private final String feedItemIdKey = "feedItemId";
    private final String activityTypeKey = "activityType";
    private final int typeItemJson = 1;
    private final int typeSectionDump = 2;
    private final int typeAllSections = 3;
    private final int typeSection = 4;
    private final int typeGroupItemInfo = 5;
    private int activityType;
    String sectionId;
    String feedItemId;
    FeedItem2 feedItem;
    private Section section;
    /**
     * Filled only on the top-level menu screen.
     */
    List<String> menuItems;

    @Override
    protected final void applyOrientation() {
        // SCREEN_ORIENTATION_USER lets this screen rotate freely.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The base onCreate may already have finished the activity, in which case no views are set
        // up.
        if (isFinishing()) {
            return;
        }
        setContentView(LayoutRes.debug_menu);
        Intent intent = getIntent();
        this.activityType = intent.getIntExtra("activityType", 0);
        this.sectionId = intent.getStringExtra("sectionId");
        this.feedItemId = intent.getStringExtra("feedItemId");
        ((FLActionBar) findViewById(Ids.action_bar)).setBackButton(true, true);
        FLLabelTextView titleView = (FLLabelTextView) findViewById(Ids.debug_menu_title);
        ListView listView = (ListView) findViewById(Ids.debug_menu_list);
        // Created for every screen but attached only on the top-level menu.
        DebugStringAdapter debugStringAdapter = new DebugStringAdapter(this);
        TextView contentText = (TextView) findViewById(Ids.debug_menu_text);
        if (this.activityType == 1) {
            // Item and dump screens show only the text view, with swipe-back turned off.
            listView.setVisibility(View.GONE);
            this.swipeBackEnabled = false;
            // Chained lookup; only feedItem is null-checked afterwards, which is used to choose
            // the title below.
            this.feedItem = FlipboardManager.instance.getCurrentUser().findSection(this.sectionId).findItem(this.feedItemId);
            new LoadTextTask(this, contentText).execute(new Void[]{null});
            if (this.feedItem != null) {
                // A null or empty title shows a placeholder label instead.
                if (this.feedItem.title == null || this.feedItem.title.length() == 0) {
                    titleView.setText("-No Title Given-");
                } else {
                    titleView.setText(this.feedItem.title);
                }
            } else {
                titleView.setText("Item");
            }
        } else if (this.activityType == 2 || this.activityType == 5) {
            List items;
            contentText.setVisibility(View.GONE);
            // The header row opens another instance of this activity: a type 2 screen links to the
            // type 4 dump of the same section, and a type 5 screen links to the type 1 JSON of the
            // group item.
            View header = getLayoutInflater().inflate(LayoutRes.debug_menu_header, null);
            Intent headerIntent = new Intent(this, DebugMenuActivity.class);
            headerIntent.putExtra("sectionId", this.sectionId);
            header.setOnClickListener(new StartActivityClickListener(this, headerIntent));
            TextSegmentTarget textSegmentTarget = (TextSegmentTarget) header.findViewById(Ids.debug_menu_header_text);
            this.section = FlipboardManager.instance.getCurrentUser().findSection(this.sectionId);
            if (this.activityType == 2) {
                items = this.section.getItems();
                textSegmentTarget.setText("Section dump info");
                headerIntent.putExtra("activityType", 4);
            } else {
                this.feedItem = this.section.findItem(this.feedItemId);
                // Works from a copy of the inner items, so the adapter does not hold the item's
                // own list.
                items = new ArrayList(this.feedItem.innerItems);
                textSegmentTarget.setText("Group item info");
                headerIntent.putExtra("activityType", 1);
                headerIntent.putExtra("feedItemId", this.feedItemId);
            }
            if (this.section.getTitle() != null) {
                titleView.setText(this.section.getTitle());
            } else {
                titleView.setText("Section");
            }
            // The header is added before setAdapter, so the list shows it as its first row.
            listView.addHeaderView(header);
            listView.setAdapter(new FeedItemAdapter(this, items));
            listView.setOnItemClickListener(new FeedItemClickListener(this));
        } else if (this.activityType == 3) {
            titleView.setText("All Sections");
            contentText.setVisibility(View.GONE);
            listView.setAdapter(new SectionAdapter(this, FlipboardManager.instance.getSectionsList()));
            listView.setOnItemClickListener(new SectionClickListener(this));
        } else if (this.activityType == 4) {
            this.section = FlipboardManager.instance.getCurrentUser().findSection(this.sectionId);
            listView.setVisibility(View.GONE);
            this.swipeBackEnabled = false;
            titleView.setText(this.section.getTitle());
            contentText.setText(this.section.debugDescription());
        } else {
            titleView.setText("Debug Menu");
            contentText.setVisibility(View.GONE);
            // These three labels become the rows of the top-level menu.
            this.menuItems = new ArrayList<>();
            this.menuItems.add("Item JSON");
            this.menuItems.add("Section");
            this.menuItems.add("All Sections");
            listView.setAdapter(debugStringAdapter);
            listView.setOnItemClickListener(new DebugTypeClickListener(this));
        }
    }
}
