/*
 * Background task that calls sendNow on the held usage event away from the calling thread and
 * returns no result.
 */
package flipboard.io;

import android.os.AsyncTask;

final class FlushTask extends AsyncTask {
	final UsageEvent event;

	FlushTask(UsageEvent event) {
		this.event = event;
	}

	@Override
	protected final Object doInBackground(Object... params) {
        event.sendNow();
        return null;
	}
}
