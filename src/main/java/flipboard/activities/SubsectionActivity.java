/*
 * Lists the sidebar items of one service section inside a ViewFlipper, starting from the section's
 * cached groups. onCreate needs a service name extra and finishes otherwise. It then binds the
 * service prompt, remembers the account's access level, and fills the adapter from sidebar
 * layouts. onResume compares that level with the account's current one and, if it changed, clears
 * the list and fetches the sections again through SubsectionLoadCallback. Back presses pop extra
 * flipper views before leaving the activity.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import flipboard.app.AnimRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.ServicePromptView;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.ItemContainer;
import flipboard.model.LabeledItem;
import flipboard.model.PageboxLayout;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows a flat list of all the subsections in a section.
 *
 */
public class SubsectionActivity extends FlipboardActivity {
    ViewFlipper flipper;

    /**
     * Replaced in onCreate by the section_id extra, which may be null.
     */
    String sectionId = "";

    private User feedService;

    ServiceConfig sectionInfo;

    private Section sectionService;

    private SubsectionAdapter adapter;

    String serviceName = null;

    /**
     * Access level seen at the last check; null when the account is missing or reports none.
     */
    private String accessLevel = null;

    ServicePromptView promptView;

    public static String SERVICE_NAME_EXTRA = "service_name";
    public static String SECTION_ID_EXTRA = "section_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extras or the service name are missing, the activity finishes and returns.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // no extras, bail out
            finish();
            return;
        } else {
            serviceName = extras.getString(SERVICE_NAME_EXTRA);
            if (serviceName == null) {
                finish();
                return;
            }

            sectionId = extras.getString(SECTION_ID_EXTRA);
        }

        setContentView(View.inflate(this, LayoutRes.subsection_activity, null));

        promptView = (ServicePromptView) findViewById(Ids.service_prompt);
        promptView.bind(serviceName, true);
        // With no account of this name, accessLevel stays null, and onResume treats a later
        // non-null level as a change.
        Account result = FlipboardManager.instance.getCurrentUser().findAccountByName(serviceName);
        if (result != null) {
            accessLevel = result.getAccessLevel();
        }

        // set up adapter
        flipper = (ViewFlipper) findViewById(Ids.view_flipper);

        View view = View.inflate(this, LayoutRes.subsection_list, null);
        adapter = new SubsectionAdapter(this, new ArrayList<>(20));
        ListView lv = (ListView) view.findViewById(Ids.list_view);
        lv.setAdapter(adapter);
        lv.setEmptyView(view.findViewById(Ids.empty_view));
        lv.setOnItemClickListener(adapter);

        flipper.addView(view);

        feedService = FlipboardManager.instance.getCurrentUser();
        sectionService = feedService.findSection(sectionId);

        sectionInfo = FlipboardManager.instance.getServiceConfig(String.valueOf(serviceName));

        // load cached sections
        List<FeedItem> items = new ArrayList<FeedItem>(20);
        // Only layouts of type "sidebar" contribute, and a group is walked once per such layout. A
        // non-empty group title becomes a LabeledItem header. Only items with a sourceUrl are
        // listed, but every item's title flag is set.
        for (ItemContainer group : sectionService.getSidebarGroups()) {
            for (PageboxLayout layout : group.layouts) {
                if (layout.type.equals("sidebar")) {
                    if (!group.items.isEmpty()) {
                        // add title to the list
                        if (group.title != null && group.title.length() > 0) {
                            items.add(new LabeledItem(group.title, null));
                        }

                        for (FeedItem2 item : group.items) {
                            if (item.sourceUrl != null) {
                                items.add(item);
                            }
                            // Items in featured layouts hide their titles.
                            item.setExpanded(!layout.isFeatured);
                        }
                    }
                }
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter parameter shadows the field. Results and the given view go to
     * SubsectionLoadCallback.
     */
    final void loadSections(final SubsectionAdapter adapter, String url, final View contentView) {
        // get all sections and add them in a flat list
        FlipboardManager.instance.getBaseManager().loadServiceAccount(feedService, sectionInfo, url,
                new SubsectionLoadCallback(this, contentView, adapter));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check if access is still valid (by clearing all subsections and reloading everything)
        Account result = FlipboardManager.instance.getCurrentUser().findAccountByName(serviceName);
        String newAccessLevel = null;
        if (result != null) {
            newAccessLevel = result.getAccessLevel();
        }
        // Null-safe change test: null then "X" is a change, "X" then "X" is not, and "X" then null
        // is a change.
        if ((accessLevel == null) ? (newAccessLevel != null) : !accessLevel.equals(newAccessLevel)) {
            promptView.bind(serviceName, true);
            adapter.clearItems();
            // The reload is given the empty view of a freshly inflated list layout.
            View view = View.inflate(this, LayoutRes.subsection_list, null);
            loadSections(adapter, null, view.findViewById(Ids.empty_view));
        }
        // Stored every time so the next resume compares against the latest level.
        accessLevel = newAccessLevel;
    }

    /**
     * With the first flipper child showing, back leaves the activity. Otherwise the current view
     * slides out to the right, the previous one slides in, and the popped view is removed from the
     * flipper.
     */
    @Override
    public void onBackPressed() {
        // handle the case where there are two views in the flipper, and only pop one view,
        // and pop the activity otherwise
        if (flipper.getCurrentView() == flipper.getChildAt(0)) {
            super.onBackPressed();
        } else {
            View child = flipper.getCurrentView();
            flipper.setInAnimation(this, AnimRes.slide_in_left); // Slide in from the left
            flipper.setOutAnimation(this, AnimRes.slide_out_right); // Slide out to the right
            flipper.showPrevious();
            flipper.removeView(child);
        }
    }

    /**
     * Closes the activity and then applies the exit transition through onBackPressedComplete.
     */
    public void clickedOutside(View view) {
        finish();
        onBackPressedComplete();
    }

    @Override
    protected final void onBackPressedComplete() {
        // No enter animation is used, and this activity leaves with activity_exit.
        overridePendingTransition(0, AnimRes.activity_exit);
    }

    public void onAddSectionClicked(View v) {
    }
}
