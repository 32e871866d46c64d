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

    AvatarOptionsAdapter(ChooseAvatarActivity chooseavataractivity, List list, List list1) {
        super();
        activity = chooseavataractivity;
        labels = list;
        images = list1;
    }

    @Override
    public final int getCount() {
        return labels.size();
    }

    @Override
    public final Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        view = (LinearLayout)View.inflate(activity, LayoutRes.avatarOptionItem, null);
        if (images.get(i) instanceof Integer) {
            ImageView imageview = (ImageView)view.findViewById(Ids.avatarOptionIcon);
            imageview.setVisibility(0);
            imageview.setImageResource(((Integer)images.get(i)).intValue());
            view.findViewById(Ids.avatarOptionRemoteImage).setVisibility(8);
        } else if (images.get(i) instanceof String) {
            FLImageView remoteImage = (FLImageView)view.findViewById(Ids.avatarOptionRemoteImage);
            remoteImage.setVisibility(0);
            remoteImage.setImageUrl((String)images.get(i));
            view.findViewById(Ids.avatarOptionIcon).setVisibility(8);
        }
        ((TextView)view.findViewById(Ids.avatarOptionLabel)).setText((CharSequence)labels.get(i));
        return view;
    }
}
