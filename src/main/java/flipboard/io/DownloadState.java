package flipboard.io;

public enum DownloadState {
	/** waiting to be scheduled. */
	Pending,
	/** scheduled for download. */
	Scheduled,
	/** current download progress.  */
	Progress,
	/** data is loading. */
	Loading,
	/** download paused. */
	Paused,
	/** download timed out. */
	Timeout,
	/** the content did not load. */
	Failed,
	/** the full contents are now available and ready to be used. */
	Ready,
	/** no download data available. */
	NotFound,
}
