package flipboard.gui;

import android.content.Intent;
import android.view.View;

import flipboard.activities.SwitchContentGuideActivity;
import flipboard.app.AnimRes;

final class SwitchContentGuideClickListener implements View.OnClickListener {
    final ContentDrawerAdapter listener;

    SwitchContentGuideClickListener(ContentDrawerAdapter paramContentDrawerAdapter) {
        this.listener = paramContentDrawerAdapter;
    }

    @Override
    public final void onClick(View paramView) {
        Intent intent = new Intent(this.listener.activity, SwitchContentGuideActivity.class);
        intent.putExtra("featured_switcher", true);
        this.listener.activity.startActivityForResult(intent, 12345);
        this.listener.activity.overridePendingTransition(AnimRes.content_guide_enter, AnimRes.content_guide_exit);
    }
}
