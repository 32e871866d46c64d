/*
 * Click listener whose onClick body is empty, so taps on the view it is set on trigger nothing
 * further.
 */
package flipboard.gui;

import android.view.View;

/**
 * Used to swallow click events
 */
final class ServicePromptEmptyClickListener implements View.OnClickListener {
    final ServicePromptView promptView;

    ServicePromptEmptyClickListener(ServicePromptView promptView) {
        this.promptView = promptView;
    }

    @Override
    public final void onClick(View v) {
    }
}
