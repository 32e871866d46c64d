/*
 * UI-thread task that shows the savedToFormat string, filled with the callback's title, through
 * the activity's dialog helper.
 */
package flipboard.util;

import flipboard.app.StringIds;

final class SaveSuccessRunnable implements Runnable {
    final SaveItemCallback owner;

    SaveSuccessRunnable(SaveItemCallback saveItemCallback) {
        this.owner = saveItemCallback;
    }

    @Override
    public final void run() {
        owner.activity.getDialogHelper().showWithIcon(0, StringUtil.format(owner.activity.getString(StringIds.savedToFormat), owner.title));
    }
}
