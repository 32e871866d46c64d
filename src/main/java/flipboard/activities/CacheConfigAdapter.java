/*
 * Feeds a fixed four-row cache settings list. Row 0 shows cache size, file count and space from
 * DownloadManager; rows 1 to 3 are title and subtitle rows for the cache location, the activity's
 * cacheSize text and clearing the cache. Every value is read afresh in each getView call, and two
 * view types keep recycled stats and settings layouts apart.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.TextSegmentTarget;
import flipboard.io.DownloadManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.StringUtil;

import java.io.File;

final class CacheConfigAdapter extends BaseAdapter {
    final CacheConfigActivity activity;

    CacheConfigAdapter(CacheConfigActivity cacheConfigActivity) {
        this.activity = cacheConfigActivity;
    }

    @Override
    public final int getCount() {
        // The row count is fixed; positions 0 to 3 each map to one case in getView.
        return 4;
    }

    @Override
    public final Object getItem(int position) {
        // No item objects back the rows, so callers must work from the position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is type 0, the stats layout, and every other position is type 1, so a
        // recycled convertView always has the layout its case expects.
        return position == 0 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        String stats;
        switch (position) {
            case 0: {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(LayoutRes.cacheStats, null);
                }
                File loc = DownloadManager.instance.getDownloadsDir();
                long cacheSize = DownloadManager.instance.getSize();
                String formattedCacheSize = CommonUtil.formatByteSize(cacheSize);
                int count = DownloadManager.instance.getCount();
                String formattedCount = String.valueOf(count);
                long freeSpace = AndroidUtil.getFreeSpace(loc);
                // Shows the cache plus the free space, the room the cache could grow into; for
                // example, a 50 MB cache with 200 MB free is formatted from 250 MB.
                String formattedFreeSpace = CommonUtil.formatByteSize(cacheSize + freeSpace);
                stats = activity.getResources().getString(StringIds.cacheStatsFormat);
                TextSegmentTarget target = (TextSegmentTarget)view.findViewById(Ids.cacheStatsText);
                target.setText(StringUtil.format(stats, formattedCacheSize, formattedCount, formattedFreeSpace));
                break;
            } default: {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(LayoutRes.settings_row, null);
                }
                TextSegmentTarget titleView = (TextSegmentTarget)view.findViewById(Ids.row_title);
                TextSegmentTarget subtitleView = (TextSegmentTarget)view.findViewById(Ids.row_subtitle);
                switch (position) {
                    case 1:
                        titleView.setText(activity.getResources().getString(StringIds.cache_location_title));
                        // Any cacheLocation other than exactly "internal" is shown as external.
                        subtitleView.setText(activity.getResources().getString(activity.cacheLocation.equals("internal") ? StringIds.cacheLocationInternal : StringIds.cacheLocationExternal));
                        // Visibility is reset on rows 1 and 2 because a recycled view may come
                        // from row 3, which hides the subtitle.
                        subtitleView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        titleView.setText(activity.getResources().getString(StringIds.cacheDirTitle));
                        subtitleView.setText(activity.cacheSize);
                        subtitleView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        titleView.setText(activity.getResources().getString(StringIds.clearCacheTitle));
                        subtitleView.setVisibility(View.GONE);
                        break;
                }
            }
        }

        return view;
    }
}
