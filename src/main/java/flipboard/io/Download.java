package flipboard.io;

import flipboard.util.Logger;
import flipboard.util.Observable;

/** An observable object for a file download.
 */
public class Download extends Observable<Download, DownloadState, DownloadData> implements Comparable {

	/** the manager that schedules download operations. */
	final DownloadManager manager;
	/** the url to download. */
	final String url;
	/** progress  0-1. */
	float progress;
	/** numeric priority, higher numbers go first. */
	int priority;
	/** the time when this object was created. */
	final long createdAt;

	/** number of references to this download. */
	int count;
	/** true after download has been closed. */
	boolean closed;

	/** progress state. */
	DownloadState state;
	/** the downloaded data, when complete. */
	DownloadData data;

	@Override
	public int compareTo(Object o) {
		Download that = (Download) o;
		if (this.priority != that.priority) {
			// higher priority goes first
			return (this.priority < that.priority) ? 1 : -1;
		}
		if (this.createdAt != that.createdAt) {
			return (this.createdAt < that.createdAt) ? -1 : 1;
		}
		return this.url.compareTo(that.url);
	}

	/** Creates a download object.
	 * @param manager manager
	 * @param url the url
	 */
	Download(DownloadManager manager, String url) {
		super();
		assert(url != null);
		this.manager = manager;
		this.url = url;
		priority = 0;
		createdAt = System.currentTimeMillis();
		state = DownloadState.Pending;
	}

	/** Gets the reference count.
	 *
	 * @return reference count, zero if not requested.
	 */
	public final int getCount() {
		return count;
	}

	/** Gets Url string of the download.
	 *
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/** Gets the state.
	 * @return {@linkplain DownloadState} */
	public final DownloadState getState() {
		return state;
	}

	/** Checks if in ready state.
	 * @return true if ready
	 */
	public final boolean isReady() {
		return state == DownloadState.Ready;
	}

	/** Gets the priority. Higher numbers go first.
	 * @return priority
	 */
	public final int getPriority() {
		return priority;
	}

	/** Gets the progress (between 0 and 1).
	 * @return progress
	 */
	public final float getProgress() {
		return progress;
	}

	/** Gets the download data object.
	 *
	 * @return data object
	 */
	public final DownloadData getData() {
		return data;
	}

	/** Called to update the priority based on listeners. */
	final void updatePriority() {
		int priority = 0;
		synchronized(this) {
			if (observers != null) {
				for (Object o : observers) {
					final DownloadListener listener = (DownloadListener) o;
					if (priority < listener.priority) {
						priority = listener.priority;
					}
				}
			}
		}
		manager.updatePriority(this, priority);
	}

	/** Changes the state and notifies observers if state or data changed. */
	final void updateState(DownloadState state, DownloadData data) {
		boolean notify = false;
		synchronized (this) {
			if (this.state != state || this.data != data) {
				this.state = state;
				this.data = data;
				notify = true;
			}
		}
		if (notify) {
			notifyObservers(state, data);
		}
	}

	/** Sets the current download progress.
	 *
	 * @param progress progress value between 0 and 1.
	 */
	public final void setProgress(float progress) {
		this.progress = progress;
		notifyObservers(DownloadState.Progress, data);
	}

	/** Attach listener to the download. Notification is done immediately. */
	public final synchronized void addListener(DownloadListener listener) {
		super.addObserver(listener);
		listener.download = this;
		updatePriority();
		listener.onEvent(this, state, data);
	}

	/** Detach listener from the download. */
	public final synchronized void removeListener(DownloadListener listener) {
		super.removeObserver(listener);
		listener.download = null;
		updatePriority();
	}

	public final void close() {
		manager.release(this);
		closed = true;
	}

	@Override
	public void finalize() {
		if  (!closed) {
			Logger.mainLogger.warn("download not closed: %s", url);
		}
	}

	@Override
	public String toString() {
		return "download[" + url + "," + state + "]";
	}

}
