package flipboard.gui;

import android.view.View;

/**
 * Used to swallow click events
 */
final class ServicePromptEmptyClickListener implements View.OnClickListener {
    final ServicePromptView promptView;

    ServicePromptEmptyClickListener(ServicePromptView paramServicePromptView) {
        this.promptView = paramServicePromptView;
    }

    @Override
    public final void onClick(View paramView) {
    }
}
