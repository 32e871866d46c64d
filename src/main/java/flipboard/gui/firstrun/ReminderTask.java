/*
 * Timer task that shows a reminder toast on the view's activity, which must be a
 * FlipboardActivity. FirstRunView schedules it while the cover is showing.
 */
package flipboard.gui.firstrun;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;

import java.util.TimerTask;

final class ReminderTask extends TimerTask {
    final FirstRunView page;

    ReminderTask(FirstRunView p) {
        page = p;
    }

    @Override
    public final void run() {
        ToastMessage.showNotice((FlipboardActivity) page.getContext(),
                page.getResources().getString(StringIds.first_run_reminder));
    }
}
