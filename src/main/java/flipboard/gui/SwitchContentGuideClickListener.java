/*
 * On click, opens the content guide switch screen with featured_switcher set and a custom
 * transition. The result comes back to the adapter activity's onActivityResult under request code
 * 12345.
 */
package flipboard.gui;

import android.content.Intent;
import android.view.View;

import flipboard.activities.SwitchContentGuideActivity;
import flipboard.app.AnimRes;

final class SwitchContentGuideClickListener implements View.OnClickListener {
    final ContentDrawerAdapter adapter;

    SwitchContentGuideClickListener(ContentDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, SwitchContentGuideActivity.class);
        intent.putExtra("featured_switcher", true);
        this.adapter.activity.startActivityForResult(intent, 12345);
        this.adapter.activity.overridePendingTransition(AnimRes.content_guide_enter, AnimRes.content_guide_exit);
    }
}
