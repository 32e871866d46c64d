/*
 * Feeds the ShareChooser list with one row per share target, each showing the target's icon and
 * label. The chooser gives its click listener the same list, so row positions match the entries
 * the listener reads, and getItemId is just the position.
 */
package flipboard.gui.dialog;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import flipboard.gui.FLLabelTextView;

import java.util.List;

final class ResolveInfoAdapter extends BaseAdapter {
    final ShareChooser owner;
    final List resolveInfos;

    ResolveInfoAdapter(ShareChooser owner, List resolveInfos) {
        this.owner = owner;
        this.resolveInfos = resolveInfos;
    }

    public final Object getItem(int position) {
        return getResolveInfo(position);
    }

    public final int getCount() {
        return resolveInfos.size();
    }

    private ResolveInfo getResolveInfo(int position) {
        return (ResolveInfo) resolveInfos.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View aView;
        // A row is inflated only when no recycled view is passed in. The holder stored as its tag
        // keeps the icon and label views, so recycled rows skip findViewById.
        if (convertView == null) {
            aView = View.inflate(owner.getContext(), flipboard.app.LayoutRes.share_chooser_item, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            itemViewHolder.image = (ImageView) aView.findViewById(flipboard.app.Ids.share_icon);
            itemViewHolder.label = (FLLabelTextView) aView.findViewById(flipboard.app.Ids.share_label);
            aView.setTag(itemViewHolder);
        } else
            aView = convertView;
        ItemViewHolder itemViewHolder = (ItemViewHolder) aView.getTag();
        // The icon and label are loaded from the package manager on every bind, because a recycled
        // row still shows the previous target's values.
        itemViewHolder.image.setImageDrawable(getResolveInfo(position).loadIcon(owner.getContext().getPackageManager()));
        itemViewHolder.label.setText(getResolveInfo(position).loadLabel(owner.getContext().getPackageManager()));
        return aView;
    }
}
