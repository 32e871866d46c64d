/*
 * A dialog listing the apps that can receive shared plain text. The constructor only inflates the
 * list and title, so populateShareTargets must run before the list shows anything. That method
 * resolves the section and current item from the extras and queries the package manager. It drops
 * the excluded target, sorts the rest, and hands the same list to both the adapter and the click
 * listener.
 */
package flipboard.gui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FLStaticTextView;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ShareChooser extends CustomViewDialog {
    private ListView listView;
    FlipboardActivity activity;
    Bundle extras;
    Section section;
    FeedItem2 currentItem;

    public ShareChooser(Context context) {
        super(context);
        // The context must be a FlipboardActivity, or this cast throws.
        activity = (FlipboardActivity)context;
        //Setup the share target chooser dialog
        view = View.inflate(context, flipboard.app.LayoutRes.share_chooser, null);
        listView = (ListView) view.findViewById(flipboard.app.Ids.share_list);
        FLStaticTextView textView = (FLStaticTextView) view.findViewById(flipboard.app.Ids.title);
        textView.setText(context.getString(flipboard.app.StringIds.share_chooser_title));
    }

    public final void populateShareTargets(Bundle extras) {
        this.extras = extras;
        String sectionId = extras.getString("extra_section_id");
        if (sectionId != null)
            section = FlipboardManager.instance.getCurrentUser().findSection(sectionId);
        String itemId = extras.getString("extra_current_item");
        // The item is looked up only inside a found section, so without a section id currentItem
        // stays unset even when an item id is given.
        if ((itemId != null) && (section != null))
            this.currentItem = section.findItem(itemId);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        PackageManager packageManager = getContext().getPackageManager();
        List resolveInfos = packageManager.queryIntentActivities(intent, 0);
        //Drop the share targets whose label matches the excluded label.
        Iterator iterator = resolveInfos.iterator();
        String label = getContext().getString(flipboard.app.StringIds.excluded_share_label);
        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException during the scan.
        while (iterator.hasNext()) {
            if (((ResolveInfo)iterator.next()).loadLabel(packageManager).equals(label)) {
                iterator.remove();
            }
        }

        // The list is sorted before the adapter and listener receive it, which keeps the shown
        // order and the clicked entries in step.
        Collections.sort(resolveInfos, new ResolveInfoComparator(this, packageManager));
        ResolveInfoAdapter resolveInfoAdapter = new ResolveInfoAdapter(this, resolveInfos);
        listView.setAdapter(resolveInfoAdapter);
        listView.setOnItemClickListener(new ShareItemClickListener(this, resolveInfos));
    }
}
