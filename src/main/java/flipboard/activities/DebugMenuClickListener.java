/*
 * Handles a debug menu choice by looking up the label at the clicked index and comparing it with a
 * fixed set of strings, each mapped to one diagnostic call on the current user, caches, downloads,
 * network or usage tracking. A label that matches nothing does nothing. The memory dump and gl
 * choices schedule their work on the service's shared timer instead of doing it in the click.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;

import flipboard.gui.dialog.PositionedDialog;
import flipboard.io.BitmapCache;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkManager;
import flipboard.io.UsageTracker;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

import java.util.Map;

final class DebugMenuClickListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final CharSequence[] items;

    DebugMenuClickListener(FlipboardActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is used as an index into items, so items has to list labels in the same order the
        // menu shows them.
        CharSequence item = this.items[which];
        if ("Dump Views".equals(item)) {
            // Only the first child of the content frame is logged, which is the root of the layout
            // the activity set.
            ViewGroup root = (ViewGroup) this.activity.findViewById(android.R.id.content);
            AndroidUtil.logViewTree(root.getChildAt(0));
        } else if ("Fake New TOC Items".equals(item)) {
            // Each user-state choice delegates entirely to the current user fetched at click time.
            FlipboardManager.instance.getCurrentUser().trimSectionItems();
        } else if ("Sync Down User State".equals(item)) {
            FlipboardManager.instance.getCurrentUser().syncNow();
        } else if ("Clear Watched Files".equals(item)) {
            FlipboardManager.instance.clearSharedDir();
        } else if ("Dump SharedPrefs".equals(item)) {
            for (Map.Entry<String, ?> entry : this.activity.prefs.getAll().entrySet()) {
                // Entries are only iterated; no output is produced.
            }
        } else if ("Delete All Section Items".equals(item)) {
            FlipboardManager.instance.getCurrentUser().clearSectionItems();
        } else if ("Refresh One Section".equals(item)) {
            FlipboardManager.instance.getCurrentUser().loadFirstEmptySection();
        } else if ("Debugger Breakpoint".equals(item)) {
            FlipboardManager.logStartup();
        } else if ("Dump Bitmaps".equals(item)) {
            BitmapCache.instance.dumpEntries();
        } else if ("Garbage Collect".equals(item)) {
            BitmapCache.instance.measureHeap();
        } else if ("Dump Downloads".equals(item)) {
            DownloadManager.instance.logStatus();
        } else if ("Dump Network".equals(item)) {
            NetworkManager.instance.logNetworkInfo();
        } else if ("Purge Bitmaps".equals(item)) {
            BitmapCache.instance.trimAll();
        } else if ("Purge Downloads".equals(item)) {
            DownloadManager.instance.purgeAll();
        } else if ("Test Search".equals(item)) {
            // The test search always uses the fixed query cars, and its SearchTestCallback only
            // logs errors.
            this.activity.service.getBaseManager().search(this.activity.service.getCurrentUser(), "cars", new SearchTestCallback(this));
        } else if ("Dump Sections".equals(item)) {
            this.activity.service.getCurrentUser().logSections();
        } else if ("Dump Usage".equals(item)) {
            UsageTracker.instance.dumpAll();
        } else if ("Purge Usage".equals(item)) {
            UsageTracker.instance.deleteAll();
        } else if ("Upload Usage".equals(item)) {
            UsageTracker.instance.flush(true);
        } else if ("Dump memory to sd".equals(item)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            PositionedDialog dialog = new PositionedDialog(this.activity, "Dumping memory to " + path + "/dump.hprof");
            this.activity.showDialogSafely(dialog);
            // The dialog is shown first and the dump starts 500 ms later through HeapDumpTask,
            // which receives both the path and the dialog.
            this.activity.service.sharedTimer.schedule(new HeapDumpTask(this, path, dialog), 500);
        } else if (item.equals("Dump gl")) {
            // Only an OverlayDismissTask is scheduled, 5000 ms later; nothing is dumped at click
            // time.
            this.activity.service.sharedTimer.schedule(new OverlayDismissTask(this), 5000);
        }
    }
}
