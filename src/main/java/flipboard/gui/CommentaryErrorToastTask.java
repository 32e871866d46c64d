/*
 * Runnable that shows an info message on the commentary's activity. The message is the
 * action_failed_format template filled with the remove string.
 */
package flipboard.gui;

import flipboard.app.StringIds;
import flipboard.util.StringUtil;

final class CommentaryErrorToastTask implements Runnable {
    final CommentaryServiceListener listener;

    CommentaryErrorToastTask(CommentaryServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // CommentaryServiceListener.onError posts this to the UI thread.
        String template = listener.commentary.activity.getString(StringIds.action_failed_format);
        String text = listener.commentary.activity.getString(StringIds.remove);
        listener.commentary.activity.getDialogHelper().showInfo(StringUtil.format(template, text));
    }
}
