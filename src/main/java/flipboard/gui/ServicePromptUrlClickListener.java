package flipboard.gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ServicePromptUrlClickListener implements View.OnClickListener {
    final ServicePromptView promptView;
    final String url;

    ServicePromptUrlClickListener(ServicePromptView paramServicePromptView, String paramString) {
        this.promptView = paramServicePromptView;
        this.url = paramString;
    }

    @Override
    public final void onClick(View paramView) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        promptView.getContext().startActivity(intent);
    }
}
