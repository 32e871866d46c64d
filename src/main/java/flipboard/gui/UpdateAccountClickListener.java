package flipboard.gui;

import android.content.Intent;
import android.view.View;

import flipboard.activities.UpdateAccountActivity;
import flipboard.service.FlipboardManager;

final class UpdateAccountClickListener implements View.OnClickListener {
    final ContentDrawerAdapter listener;

    UpdateAccountClickListener(ContentDrawerAdapter paramContentDrawerAdapter) {
        this.listener = paramContentDrawerAdapter;
    }

    @Override
    public final void onClick(View paramView) {
        if (!FlipboardManager.instance.isDisplayStateActive()) {
            Intent intent = new Intent(this.listener.activity, UpdateAccountActivity.class);
            this.listener.activity.startActivityForResult(intent, 7747);
        }
    }
}
