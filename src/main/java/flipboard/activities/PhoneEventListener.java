/*
 * Reacts to service events for the phone drawer. Section list updates are moved to the UI thread,
 * and a reset clears the section cache at once.
 */
package flipboard.activities;

import flipboard.service.ItemUtils;
import flipboard.service.ContentDrawerEvent;
import flipboard.util.Logger;
import flipboard.util.Observer;

final class PhoneEventListener implements Observer {

    final ContentDrawerPhoneActivity activity;

    PhoneEventListener(ContentDrawerPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object source, Object type, Object flipboardAccountIdOrUrl) {
        // The event type is passed as the second argument. The third is an account id or URL,
        // depending on the event.
        ContentDrawerEvent event = (ContentDrawerEvent) type;
        switch (event) {
            case TOPLEVEL_INVALIDATED: {
                // Posted unconditionally, whatever the argument is.
                activity.service.postToUiThread(new SectionListUpdateRunnable(this, flipboardAccountIdOrUrl));
                break;
            }
            case SECTIONS_INVALIDATED: {
                // Skipped when the flipper has no pages yet or the event names no account or URL,
                // because there is no list to update.
                if (activity.drawerFlipper.getChildCount() > 0 && flipboardAccountIdOrUrl != null) {
                    activity.service.postToUiThread(new SectionListRunnable(this, flipboardAccountIdOrUrl));
                }
                break;
            }
            case SECTIONS_RESET: {
                // Runs on the calling thread without posting, unlike the other cases.
                activity.service.getDialogHelper().refresh();
                break;
            }
            case FLIPBOARD_ACCOUNT_LOGGED_IN: {
                Logger log = ItemUtils.log;
                break;
            }
            default:
                break;
        }
    }

}
