/*
 * UI-thread task that shows the saveFailedFormat string, filled with the callback's title field,
 * through the activity's dialog helper.
 */
package flipboard.util;

import flipboard.app.StringIds;

final class SaveFailureRunnable implements Runnable {
    final SaveItemCallback owner;

    SaveFailureRunnable(SaveItemCallback saveItemCallback) {
        this.owner = saveItemCallback;
    }

    @Override
    public final void run() {
        owner.activity.getDialogHelper().showWithIcon(0, StringUtil.format(owner.activity.getString(StringIds.saveFailedFormat), owner.title));
    }
}
