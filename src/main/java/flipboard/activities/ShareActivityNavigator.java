/*
 * Runnable that finishes the share activity when it was launched by Flipboard and otherwise
 * navigates to TOCActivity.
 */
package flipboard.activities;

class ShareActivityNavigator implements Runnable {
    final ShareActivity activity;

    ShareActivityNavigator(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if(this.activity.launchedByFlipboard) {
            this.activity.finish();
        }
        else {
            this.activity.navigateTo(TOCActivity.class);
        }
    }
}
