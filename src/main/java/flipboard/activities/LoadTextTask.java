/*
 * Fills a debug text view with the activity's feed item as pretty JSON. The string is built in
 * doInBackground, and onPostExecute sets it on the UI thread.
 */
package flipboard.activities;

import android.os.AsyncTask;
import android.widget.TextView;

import flipboard.util.CommonUtil;

final class LoadTextTask extends AsyncTask {

    final DebugMenuActivity activity;

    final TextView view;

    LoadTextTask(DebugMenuActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return activity.feedItem != null ? CommonUtil.toPrettyJson(activity.feedItem) : null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String chars = (String) result;
        super.onPostExecute(chars);
        // A null result, from a missing feed item, becomes empty text.
        view.setText(chars == null ? "" : chars);
    }
}
