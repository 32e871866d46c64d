/*
 * On click, opens the stored url with a from parameter added, through a VIEW intent started from
 * the prompt view's context.
 */
package flipboard.gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import flipboard.util.Logger;

final class ServicePromptOriginUrlClickListener implements View.OnClickListener {
    final ServicePromptView promptView;
    final String url;

    ServicePromptOriginUrlClickListener(ServicePromptView promptView, String url) {
        this.promptView = promptView;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = null;
        try {
            // The parameter is joined with '&', so the url must already carry a query string. A
            // parse failure is caught and logged.
            uri = Uri.parse(url + "&from=usageSocialLoginOriginFSS");
        } catch (Throwable t) {
            Logger.mainLogger.warn(t);
        }
        if (uri == null) Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        promptView.getContext().startActivity(intent);
    }
}
