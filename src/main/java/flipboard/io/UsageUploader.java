/*
 * Runs one background thread that drains a linked queue of usage events into JSON files and
 * uploads the finished files. enqueue appends an event under the tracker's monitor and wakes the
 * loop. run takes one event per pass and writes it into the current per-user file, and
 * closeCurrentFile renames a finished file to the next pending-N.json. requestFlush sets a flag
 * that makes run post the pending files in index order, stopping at the first blocking network
 * condition or failure. The open file, event count, byte total and next index all live on the
 * UsageTracker, guarded by two monitors: the tracker's and this thread's.
 */
package flipboard.io;

import android.os.Looper;

import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * background thread that writes queued events to files and uploads them
 */
final class UsageUploader extends Thread {
	final UsageTracker manager;
	/**
	 * Oldest queued event. Events chain through their parent field toward queueTail, and both
	 * fields are null when the queue is empty. Guarded by the tracker's monitor.
	 */
	UsageEvent queueHead;
	UsageEvent queueTail;
	/**
	 * Set by requestFlush; run clears it when it starts an upload pass.
	 */
	boolean flushRequested;
	/**
	 * When true, the upload pass ignores active connections and on-demand mode. run resets it
	 * after every pass.
	 */
	boolean forceFlush;

	UsageUploader(UsageTracker manager) {
		super("usage uploader");

		this.manager = manager;
	}

	/**
	 * append a new event to the end of the queue.
	 */
	final void enqueue(UsageEvent ev) {
		// The counter is bumped on the caller's thread, before the event is queued.
		if (ev.getEventName() != null) {
			this.manager.incrementCounter(ev.getEventName());
		}

		synchronized (this.manager) {
			if (this.queueTail == null) {
				this.queueHead = this.queueTail = ev;
			} else {
				this.queueTail.parent = ev;
				this.queueTail = ev;
			}
			// notifyAll is used because both run and waitForDrain may be waiting on this same
			// monitor.
			this.manager.notifyAll();
		}
	}

	/**
	 * bypass the usual queue logic, and upload this event immediately.
	 * only use this for special high priority events.
	 */
	final void uploadImmediately(UsageEvent ev) {
		// On the main thread this throws when isFlipsterEnabled is set; otherwise it only logs.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			if (FlipboardManager.instance.isFlipsterEnabled) {
				throw new RuntimeException("Wrong thread. This method does network calls, so don't run it on the UI thread");
			} else {
				Logger.mainLogger.warn("Wrong thread. This method does network calls, so don't run it on the UI thread");
			}
		}

		// While the data-use dialog flag is set, the event takes the normal queued path instead of
		// going to the network.
		if (FlipboardManager.instance.isDataUseDialogShown) {
			enqueue(ev);
		} else {
			try {
				// The event is written as a complete file of its own (header, escaped body,
				// footer), named by the current time in milliseconds.
				File highPrioFile = new File(
						this.manager.usageDir,
						StringUtil.format("highprio-%s.json", System.currentTimeMillis()));
				RandomAccessFile file = new RandomAccessFile(highPrioFile, "rw");
				writeHeader(file, this.manager.currentSessionId);
				writeEscaped(file, ev.serialize());
				writeFooter(file);
				file.close();

				// On an upload IOException the event is re-queued and the method returns early, so
				// enqueue's increment is not repeated below. The finally block deletes the
				// temporary file either way.
				try {
					uploadFile(highPrioFile);
				}
				catch (java.io.IOException e) {
					enqueue(ev);
					Logger.mainLogger.warn("Failed to upload high priority usage right away, putting it on the normal schedule", e);
					return;
				}
				finally {
					highPrioFile.delete();
				}
			} catch (Exception e) {
				Logger.mainLogger.warn(e);
			}

			if (ev.getEventName() != null) {
				this.manager.incrementCounter(ev.getEventName());
			}
		}
	}

	/**
	 * wait until all queued events have been written out
	 */
	final void waitForDrain() {
		// Waits until the queue is empty. run calls notifyAll on each pass, and each wake-up
		// rechecks the condition. An interrupt ends the wait silently.
		synchronized (this.manager) {
			try {
				while (this.queueHead != null) {
					this.manager.wait();
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * request that pending files be uploaded to the server.
	 * if force is true, the upload is requested even while the network manager is paused.
	 */
	final void requestFlush(boolean force) {
		synchronized (this.manager) {
			// Nothing is signalled while there are no pending files (index 0). A paused network
			// manager blocks the flag unless force is true, but forceFlush is recorded either way.
			if (this.manager.nextPendingIndex > 0) {
				this.flushRequested = (force || !NetworkManager.instance.isPaused());
				this.forceFlush = force;
				this.manager.notify();
			}
		}
	}

	/**
	 * close the current file, and start a new one.
	 * this will only actually do anything if the current file contains events.
	 */
	final synchronized void closeCurrentFile() {
		// An empty current file is left untouched. The file is reopened at its end if needed, so
		// the footer lands after the events already there.
		if (this.manager.currentEventCount > 0) {
			try {
				if (this.manager.usageFile == null) {
					this.manager.usageFile = new RandomAccessFile(this.manager.currentFile, "rw");
					this.manager.usageFile.seek(this.manager.usageFile.length());
				}
				writeFooter(this.manager.usageFile);
				this.manager.usageFile.close();
				this.manager.usageFile = null;
				// The length is added after the footer is written, so pendingBytes counts it. For
				// example, with index 3 the file becomes pending-3.json and the index moves to 4.
				this.manager.pendingBytes += this.manager.currentFile.length();
				this.manager.currentFile.renameTo(new File(
						this.manager.usageDir, StringUtil.format("pending-%d.json", this.manager.nextPendingIndex++)));
				this.manager.currentEventCount = 0;
			} catch (IOException e) {
				Logger.mainLogger.warn(e);
			}
		}
	}

	/**
	 * if there are too many pending events, delete some of them to keep usage from growing without bound.
	 */
	private synchronized void trimPendingFiles() {
		// 5 MB limit, trimmed down to 3/4 of it
		if (this.manager.pendingBytes > 5 * 1024 * 1024L) {
			long before = this.manager.pendingBytes;
			// Files are removed from the lowest index up, so the oldest pending files go first.
			// Trimming stops once the total is at or below 3,932,160 bytes, which is three
			// quarters of 5,242,880.
			for (int i = 0; i <= this.manager.nextPendingIndex; i++) {
				if (this.manager.pendingBytes <= 5 * 1024 * 1024L * 3 / 4) break;
				File file = new File(this.manager.usageDir, StringUtil.format("pending-%d.json", i));
				if (file.exists()) {
					UsageTracker.log.warn("trimming: %s", file);
					this.manager.pendingBytes -= file.length();
					file.delete();
				}
			}
			UsageTracker.log.warn("trimmed %,d bytes", before - this.manager.pendingBytes);
		}
	}

	@Override
	public final void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

		NetworkManager netmgr = NetworkManager.instance;
		while (true) {
			try {
				// trim pending files once they exceed the size limit
				if (this.manager.pendingBytes > 5 * 1024 * 1024L) {
					this.manager.uploader.trimPendingFiles();
				}

				UsageEvent ev = null;
				boolean flush = false;
				synchronized (this.manager) {
					// Wakes waiters before this thread may block, so waitForDrain can recheck the
					// queue.
					this.manager.notifyAll();
					while (this.queueHead == null && !this.flushRequested) {
						this.manager.wait();
					}

					// A queued event takes priority over a flush. The flush flag stays set and is
					// handled on a later pass, once the queue is empty.
					if (this.queueHead != null) {
						ev = this.queueHead;
						this.queueHead = ev.parent;
						if (this.queueHead == null) {
							this.queueTail = null;
						}
					} else if (this.flushRequested) {
						flush = true;
						this.flushRequested = false;
					}
				}

				if (ev != null) {
					synchronized (this) {
						// A change of userId closes the previous file and starts
						// current-<userId>.json, so each file holds events for one user.
						if (!ev.userId.equals(this.manager.currentSessionId)) {
							closeCurrentFile();
							this.manager.currentSessionId = ev.userId;
							this.manager.currentFile = new File(
									this.manager.usageDir, "current-" + this.manager.currentSessionId + ".json");
						}
						// After closeCurrentFile the field is null, so the file is reopened here.
						// Seeking to the end appends to a file left behind by an earlier run.
						if (this.manager.usageFile == null) {
							this.manager.usageFile = new RandomAccessFile(this.manager.currentFile, "rw");
							this.manager.usageFile.seek(this.manager.usageFile.length());
						}
						RandomAccessFile file = this.manager.usageFile;

						// The first event writes the header and later events a comma separator, so
						// the usageData array stays valid JSON.
						if (this.manager.currentEventCount == 0) {
							writeHeader(file, ev.userId);
						} else {
							file.write(',');
						}
						this.manager.currentEventCount += 1;
						writeEscaped(file, ev.serialize());
						// The count exceeds 100 on the 101st event, so each file is rolled over at
						// 101 events.
						if (this.manager.currentEventCount > 100) {
							closeCurrentFile();
						}
					}

					// performance events are not passed on to the analytics service
					if (!ev.interactionType.equals("performance")) {
						AnalyticsService.track(ev);
					}
				}

				if (flush) {
					// upload any pending files

					for (int i = 0; i <= this.manager.nextPendingIndex; i++) {
						synchronized (this) {
							// Reaching nextPendingIndex means every file up to it was handled, so
							// numbering restarts at 0. A pass that breaks early leaves the index
							// and file names unchanged.
							if (i == this.manager.nextPendingIndex) {
								this.manager.nextPendingIndex = 0;
								break;
							}
						}
						File pendingFile = new File(
								this.manager.usageDir, StringUtil.format("pending-%d.json", i));
						if (pendingFile.exists()) {
							// Each check ends the pass with the file kept for later. Active
							// connections and on-demand mode block only when the flush is not
							// forced.
							if (!netmgr.isNetworkAvailable()) {
								break;
							}
							if (netmgr.getActiveConnections() != 0 && !this.forceFlush) {
								// other connections are active, wait unless forced
								break;
							}
							if (!this.forceFlush && netmgr.isOnDemand()) {
								break;
							}
							try {
								uploadFile(pendingFile);
								// A file's bytes are subtracted and the file deleted only after a
								// successful upload. A failure keeps the file and stops the pass.
								this.manager.pendingBytes -= pendingFile.length();
								pendingFile.delete();

								this.manager.uploadTime = System.currentTimeMillis();
								AndroidUtil.applyPreferences(this.manager.prefs.edit().putLong("uploadTime", this.manager.uploadTime));
							} catch (IOException e) {
								UsageTracker.log.warn("usage: upload failed: %s", pendingFile);
								break;
							}
						}
					}
					this.forceFlush = false;
					AnalyticsService.flushEvents();
				}

				synchronized (this.manager) {
					this.manager.notifyAll();
				}
			} catch (InterruptedException e) {
				// thread time to die
				break;
			} catch (Throwable e) {
				// make sure this thread doesn't die
				UsageTracker.log.warn(e);
			}
		}
	}

	/**
	 * Reads the whole file, deflates it unless redirected for monitoring, POSTs it and drains the
	 * response. Any status other than 200 is thrown as an IOException, so callers keep the file.
	 */
	private void uploadFile(File file) throws IOException {
		String url;
		if (UsageTracker.isRedirectForMonitoring()) {
			url = FlipboardManager.instance.buildUsageMonitorUrl();
		} else {
			url = FlipboardManager.instance.getUsageUpUrl();
		}

		if (UsageTracker.log.isEnabled()) {
			UsageTracker.dumpFile("upload", file);
		}

		if (FlipboardManager.instance.isFlipsterEnabled) {
			this.manager.parseFile(file);
		}

		String usageVersion = UsageTracker.getUsageVersion();
		if (usageVersion != null) {
			if (!UsageTracker.isRedirectForMonitoring()) {
				// replace the host part of the url
				int hostStart = url.indexOf("://");
				int hostEnd = url.indexOf('/', hostStart + 3);
				url = url.substring(0, hostStart + 3) + usageVersion + url.substring(hostEnd);
			}
		}

		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int length = 0;
			// read may return fewer bytes than requested, so it repeats until the buffer is full.
			while (length < data.length) {
				length += in.read(data, length, data.length - length);
			}
		} finally {
			in.close();
		}

		if (!UsageTracker.isRedirectForMonitoring()) {
			data = CommonUtil.deflate(data);
		}

		HttpPost req = new HttpPost(url);
		req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		req.setHeader("Content-Encoding", "deflate");
		req.setEntity(new ByteArrayEntity(data));

		HttpResponse res = NetworkManager.instance.execute(req);
		int statusCode = res.getStatusLine().getStatusCode();
		if (statusCode != 200) {
			throw new IOException("unexpected response: " + statusCode + ", " + url);
		}
		InputStream responseStream = NetworkManager.instance.openResponseStream(req, res);
		try {
			// The body is read to its end and discarded before the stream is closed.
			while (responseStream.read() >= 0) {
				// read and ignore the data
			}
		} finally {
			responseStream.close();
		}
	}

	/**
	 * write the bytes to the file, replacing %, & and bytes outside printable ascii with %xx
	 */
	private static void writeEscaped(RandomAccessFile out, byte[] data) throws IOException {
		final String hex = "0123456789abcdef";
		int start = 0;
		// For example, a%b is written as a%25b and a newline as %0a. Runs of plain bytes are
		// written with a single call.
		for (int i = 0; i < data.length; i++) {
			int c = data[i] & 255;
			if (c == '%' || c == '&' || c < 32 || c >= 127) {
				if (start < i) {
					out.write(data, start, i - start);
				}
				out.write('%');
				out.write(hex.charAt((c >> 4) & 0xf));
				out.write(hex.charAt((c >> 0) & 0xf));
				start = i+1;
			}
		}
		if (start < data.length) {
			out.write(data, start, data.length - start);
		}
	}

	/**
	 * write the header of a json event
	 */
	private void writeHeader(RandomAccessFile out, String userId) throws IOException {
		long time = System.currentTimeMillis();
		String timestamp;
		synchronized (UsageTracker.dateFormat) {
			timestamp = UsageTracker.dateFormat.format(new Date());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(10 * 1024);
		Utf8Writer writer = new Utf8Writer(bytes);
		// userId is written unquoted, unlike the other string fields.
		writer.writeFormatted("json={\"userId\":%s,", userId);
		writer.writeFormatted("\"deviceId\":\"%s\",", this.manager.appId);
		writer.writeFormatted("\"messageId\":\"%s\",", UUID.randomUUID().toString());
		// Milliseconds are written as seconds with three decimals, so 1234567 ms gives 1234.567.
		// beginTime and createTime share the same value.
		writer.writeFormatted("\"beginTime\":%d.%03d,", time / 1000, time % 1000);
		writer.writeFormatted("\"createTime\":%d.%03d,", time / 1000, time % 1000);
		writer.writeFormatted("\"timestamp\":\"%s\",", timestamp);
		writer.writeFormatted("\"utcOffset\":%d,", this.manager.timezoneOffset);
		writer.writeFormatted("\"locale\":\"%s\",", this.manager.locale);
		writer.writeFormatted("\"version\":\"%s\",", this.manager.platform);
		writer.writeFormatted("\"usageData\":[");
		// The header is left open inside the usageData array, which events and writeFooter
		// complete. It passes through the same escaping as event bodies.
		writeEscaped(out, bytes.toByteArray());
	}

	/**
	 * write the end of a json event
	 */
	private static void writeFooter(RandomAccessFile out) throws IOException {
		// Closes the usageData array and the object with an endTime in the same seconds.millis
		// form as the header.
		long time = System.currentTimeMillis();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
		Utf8Writer writer = new Utf8Writer(bytes);
		writer.writeFormatted("],\"endTime\":%d.%03d}", time / 1000, time % 1000);
		writeEscaped(out, bytes.toByteArray());
	}
}
