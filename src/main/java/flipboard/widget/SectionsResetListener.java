/*
 * On a sections reset, moves the manager's observer from the old cover section to the new one and
 * clears the used ids so every item is eligible again. It then forces a widget update. If any
 * instance got a broadcast it re-arms the alarm with the stored interval, otherwise it cancels the
 * alarm. forceSet is false, so the stored interval is never changed here.
 */
package flipboard.widget;

import android.text.format.DateUtils;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.util.Observer;

final class SectionsResetListener implements Observer {
    final FlipboardWidgetManager manager;

    SectionsResetListener(FlipboardWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(Object src, Object which, Object extra) {
        ServiceEvent event = (ServiceEvent) which;
        if (event == ServiceEvent.RESET_SECTIONS) {
            manager.section.removeObserver(manager);
            manager.section = FlipboardManager.instance.getCurrentUser().getCoverSection();
            manager.section.addObserver(manager);
            FlipboardWidgetManager.log.debug("Refreshing cache for home section %s", manager.section);
            manager.clearUsedIds();
            boolean eligibleToUpdate = manager.updateWidgets(true) > 0;

            if (eligibleToUpdate) {
                long interval = manager.getUpdateInterval();

                long actuallyEligible = interval;
                // Only a negative interval falls back to 4 hours; an unset interval reads as 0,
                // which cancels the alarm.
                if (actuallyEligible < 0) {
                    actuallyEligible = 4 * DateUtils.HOUR_IN_MILLIS;
                }

                long alarmInterval = actuallyEligible;
                // During the user's first run the alarm is cancelled even though widgets exist.
                if (!FlipboardWidgetManager.isUpdateAllowed()) {
                    alarmInterval = -1;
                }

                manager.scheduleAlarm(alarmInterval, false);
            } else {
                manager.scheduleAlarm(-1, false);
            }
        }
    }
}
