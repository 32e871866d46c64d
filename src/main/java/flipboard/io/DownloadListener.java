package flipboard.io;

import flipboard.util.Observer;

/** Helps process events for a Download. */
public abstract class DownloadListener implements Observer<Download, DownloadState, DownloadData> {
	/** the observed download, or null. */
	public Download download;
	/** higher priority numbers go first. */
	protected int priority;

	public DownloadListener() {
		this(0);
	}

	public DownloadListener(int priority) {
		this.priority = priority;
	}

	/** Sets the priority and updates the priority of the observed download.
	 * @param priority the new priority
	 */
	public final void setPriority(int priority) {
		this.priority = priority;
		if (download != null) {
			download.updatePriority();
		}
	}
}
