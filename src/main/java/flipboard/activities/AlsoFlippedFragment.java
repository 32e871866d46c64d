/*
 * Shows a dialog with one tappable tile for each feed item passed in as a JSON string through the
 * fragment arguments. onCreate parses those strings into items, and onViewCreated sizes the dialog
 * frame to the item count. It then inflates one tile per parsed item, tagging each tile with its
 * item and giving it a click listener built from this fragment. openSection opens a chosen section
 * and passes along the origin section id that onCreate read. Destroying the fragment also finishes
 * its host activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.BackButtonStyle;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.io.NetworkManager;
import flipboard.json.ApiReader;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class AlsoFlippedFragment extends BaseDialogFragment {

    public static final Logger log = ShareActivity.log;
    String fromItemId;
    private Bundle args;
    private String fromSectionId;
    private ArrayList<FeedItem2> items;

    static AlsoFlippedFragment newInstance() {
        return new AlsoFlippedFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, ThemeRes.dialog_theme);
        // The arguments bundle and its result array must both be present, because both are
        // dereferenced without a check; the two id strings may be absent and then stay null.
        args = getArguments();
        fromSectionId = args.getString("flipboard.extra.from.section.remote.id");
        fromItemId = args.getString("flipboard.extra.from.item.remote.id");
        String[] contentResults = args.getStringArray("flipboard.extra.feeditem.result");
        // Capacity matches the input count, but an entry whose JSON fails to parse is only printed
        // and dropped, so items can end up shorter than the array.
        items = new ArrayList<FeedItem2>(contentResults.length);
        for (String json : contentResults) {
            try {
                FeedItem2 item = new ApiReader(json).readFeedItem();
                items.add(item);
            } catch (IOException e) { e.printStackTrace(); }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.also_flipped_dialog, container);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View frame = view.findViewById(Ids.dialog_frame);
        final LinearLayout itemsContainer = (LinearLayout) view.findViewById(Ids.items_container);
        // Attempt to make the dialog adapt to the number of items:
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frame.getLayoutParams();
        // With several items the frame is widened to fit them side by side: for example,
        // item_width 200 px, item_margin 10 px and 3 items give widthOfItem 220 and a width of 660
        // + 20 + 10 = 690, clamped to the screen width.
        if (items.size() > 1) {
            // Item width + camera outer width + magazine outer width
            int widthOfItem = getResources().getDimensionPixelSize(DimenRes.item_width) +
                    getResources().getDimensionPixelSize(
                            DimenRes.item_margin) * 2;
            layoutParams.width = (widthOfItem * items.size()) +
                    getResources().getDimensionPixelSize(
                            DimenRes.item_margin) * 2 +
                    getResources().getDimensionPixelSize(DimenRes.item_margin);

            // if largest width doesn't fit, match parent
            if (AndroidUtil.getScreenWidth() < layoutParams.width) {
                layoutParams.width = AndroidUtil.getScreenWidth();
            }
        } else {
            // Zero or one parsed items use the fixed single-item width instead.
            layoutParams.width = (int) getResources().getDimensionPixelSize(
                    DimenRes.single_item_dialog_width);
        }
        // Only the width depends on the items; height wraps the content and the frame is centred
        // in its parent.
        layoutParams.height = 
                FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = 
                Gravity.CENTER;


        final FLActionBar actionBar = (FLActionBar) view.findViewById(Ids.dialog_action_bar);
        actionBar.setSubBar(true, false);
        actionBar.setBackButtonStyle(BackButtonStyle.REGULAR);
        // The cast requires the host activity to be a FlipboardActivity.
        actionBar.attachActivity((FlipboardActivity) getActivity(), this);

        if (items != null && !items.isEmpty()) {
            for (FeedItem2 item : items) {
                // Inflate the item:
                final ViewGroup itemContainer = (ViewGroup) getLayoutInflater(savedInstanceState).inflate(LayoutRes.also_flipped_item, null);
                
                // Null items are skipped, so no tile is added for them.
                if (item != null) {
                    // Assign the tile image:
                    ((FLImageView) itemContainer.findViewById(Ids.item_image)).setImageSource(item);

                    ((FLStaticTextView) itemContainer.findViewById(Ids.item_title)).setText(item.getLabel());

                    if (item.shareTotal > 1) {  // hide 0 and 1 counts
                        FLStaticTextView shareView = (FLStaticTextView) itemContainer.findViewById(Ids.share_count);
                        // Routing the count through Double lets DecimalFormat insert grouping
                        // separators, so 12345 shares become "12,345" before being placed in the
                        // share count format string.
                        shareView.setText(StringUtil.format(getResources().getString(StringIds.share_count_format), new DecimalFormat("#,###,###").format(Double.parseDouble(String.valueOf(item.shareTotal)))));
                        shareView.setVisibility(View.VISIBLE);
                    }
                    itemContainer.setBackgroundColor(getResources().getColor(ColorRes.item_background));

                    // The tag carries the item, so a click handler that receives only the tapped
                    // view can recover which item it belongs to.
                    itemContainer.setTag(item);
                    itemContainer.setOnClickListener(new ShareTargetClickListener(this));

                    // Add the item:
                    itemsContainer.addView(itemContainer);
                }

            }
        }
    }

    /**
     * Does nothing once the fragment is detached and shows an alert when there is no network.
     * Otherwise it builds the section intent with origin extras and adds the section to the
     * current user's sections if it is not already there. Only then does it start the activity.
     */
    public final void openSection(Section section) {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity != null) {
            if (!NetworkManager.instance.isNetworkAvailable()) {
                ToastMessage.showAlert(activity, getString(StringIds.no_network_message));
            } else {
                Bundle pageArgs = new Bundle();
                pageArgs.putString("source", "alsoFlippedDialog");
                pageArgs.putString("originSectionIdentifier", fromSectionId);
                pageArgs.putString("linkType", "magazine");
                Intent intent = section.createIntent(activity, pageArgs);
                intent.putExtra("update_section_if_needed", true);
                if (FlipboardManager.instance.getCurrentUser().findSection(section.getSectionId()) == null) {
                    FlipboardManager.instance.getCurrentUser().addSection(section);
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closing the dialog also closes the activity that hosts it.
        getActivity().finish();
    }

}
