/*
 * On click, starts the account update screen for a result with request code 7747, but only when
 * the display state is not active; otherwise the tap does nothing.
 */
package flipboard.gui;

import android.content.Intent;
import android.view.View;

import flipboard.activities.UpdateAccountActivity;
import flipboard.service.FlipboardManager;

final class UpdateAccountClickListener implements View.OnClickListener {
    final ContentDrawerAdapter adapter;

    UpdateAccountClickListener(ContentDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (!FlipboardManager.instance.isDisplayStateActive()) {
            Intent intent = new Intent(this.adapter.activity, UpdateAccountActivity.class);
            this.adapter.activity.startActivityForResult(intent, 7747);
        }
    }
}
