/*
 * On click, opens the stored url unchanged through a VIEW intent started from the prompt view's
 * context; the url is parsed only at click time.
 */
package flipboard.gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ServicePromptUrlClickListener implements View.OnClickListener {
    final ServicePromptView promptView;
    final String url;

    ServicePromptUrlClickListener(ServicePromptView promptView, String url) {
        this.promptView = promptView;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        promptView.getContext().startActivity(intent);
    }
}
