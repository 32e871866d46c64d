/*
 * Runs one widget update on the update service, passing the service as context along with
 * AppWidgetManager, the manager singleton, the widget id and both flags. The service's
 * fallbackUpdate is called in finally, so it runs even when updateWidget throws.
 */
package flipboard.widget;

import android.appwidget.AppWidgetManager;

final class WidgetUpdateRunnable implements Runnable {
    final FlipboardWidget.UpdateService service;
    final FlipboardWidget widget;
    final int appWidgetId;
    final boolean fullUpdate;
    final boolean forceUpdate;

    WidgetUpdateRunnable(FlipboardWidget.UpdateService service, FlipboardWidget widget, int appWidgetId, boolean fullUpdate, boolean forceUpdate) {
        this.service = service;
        this.widget = widget;
        this.appWidgetId = appWidgetId;
        this.fullUpdate = fullUpdate;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
            FlipboardWidget.UpdateService updateService = service;
            try {
                widget.updateWidget(updateService, AppWidgetManager.getInstance(updateService),
                        FlipboardWidgetManager.getInstance(), appWidgetId, fullUpdate, forceUpdate);
            } finally {
                service.fallbackUpdate();
            }
    }
}
