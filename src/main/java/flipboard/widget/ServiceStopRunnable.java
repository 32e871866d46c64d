package flipboard.widget;

final class ServiceStopRunnable implements Runnable {
    final FlipboardWidget.UpdateService service;

    ServiceStopRunnable(FlipboardWidget.UpdateService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Only stop the service once the last pending request has finished
        synchronized (service) {
            if (--service.startCount == 0) {
                FlipboardWidget.logger.debug("Stopping update service");
                service.stopSelf();
            }
        }
    }
}
