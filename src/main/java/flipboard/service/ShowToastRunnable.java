/*
 * Runnable that shows the service's toast with its text set to the maintenance message.
 */
package flipboard.service;

import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;

final class ShowToastRunnable implements Runnable {
    final FlipboardManager service;

    ShowToastRunnable(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        ToastMessage toastMessage = this.service.getToastMessage();
        toastMessage.setText(StringIds.maintenanceMessage);
        toastMessage.show();
    }
}
