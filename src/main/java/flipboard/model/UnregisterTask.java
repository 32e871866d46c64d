/*
 * Background task that unregisters one usage event from the UsageManager off the calling thread.
 */
package flipboard.model;

import android.os.AsyncTask;

final class UnregisterTask extends AsyncTask<Object, Void, Void> {
	final UsageEvent event;

	UnregisterTask(UsageEvent usageEvent) {
		this.event = usageEvent;
	}

	@Override
	protected final Void doInBackground(Object[] params) {
		this.event.unregister();
		return null;
	}
}
