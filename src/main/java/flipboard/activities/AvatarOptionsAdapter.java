/*
 * Backs the list of avatar options, where each row shows a label and either a local drawable or a
 * remote image. The images list runs parallel to labels, so both need the same length. getCount
 * uses labels only, so a shorter images list would throw for the later rows.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;

import java.util.List;

final class AvatarOptionsAdapter extends BaseAdapter {
    final ChooseAvatarActivity activity;

    final List images;

    final List labels;

    AvatarOptionsAdapter(ChooseAvatarActivity activity, List labels, List images) {
        super();
        this.activity = activity;
        this.labels = labels;
        this.images = images;
    }

    @Override
    public final int getCount() {
        return labels.size();
    }

    @Override
    public final Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so no row carries
        // state from an earlier position.
        view = View.inflate(activity, LayoutRes.avatarOptionItem, null);
        // An Integer entry is a drawable resource ID shown in the plain icon, and the remote image
        // view is hidden.
        if (images.get(position) instanceof Integer) {
            ImageView iconView = (ImageView)view.findViewById(Ids.avatarOptionIcon);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(((Integer)images.get(position)).intValue());
            view.findViewById(Ids.avatarOptionRemoteImage).setVisibility(View.GONE);
        } else if (images.get(position) instanceof String) {
            FLImageView remoteImage = (FLImageView)view.findViewById(Ids.avatarOptionRemoteImage);
            remoteImage.setVisibility(View.VISIBLE);
            remoteImage.setImageUrl((String)images.get(position));
            view.findViewById(Ids.avatarOptionIcon).setVisibility(View.GONE);
        }
        ((TextView)view.findViewById(Ids.avatarOptionLabel)).setText((CharSequence)labels.get(position));
        return view;
    }
}
