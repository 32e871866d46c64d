/*
 * Observer of service events for the share screen. When an account is created or logged in, it
 * posts a task that finishes the activity and then starts the activity's own intent flagged to
 * bring it to the front. When TOC sections are created, it opens CreateAccountActivity. All other
 * events are ignored.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.util.Observer;

class ShareAccountListener implements Observer {
    final ShareActivity activity;

    ShareAccountListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEvent(Object source, Object event, Object data) {
        Intent intent;
        // The event is cast to ServiceEvent, so only that type may be delivered to this observer.
        switch(((ServiceEvent)event)) {
            case FLIPBOARD_ACCOUNT_CREATED: 
            case FLIPBOARD_ACCOUNT_LOGGED_IN: {
                FlipboardManager.instance.postToUiThread(new ShareActivityUpdater(this.activity));
                intent = this.activity.getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                this.activity.startActivity(intent);
                break;
            }
            case TOC_SECTIONS_CREATED: {
                intent = new Intent(this.activity, CreateAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                this.activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
