package flipboard.service.audio;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import flipboard.activities.AudioPlayerActivity;
import flipboard.app.Drawables;
import flipboard.app.StringIds;
import flipboard.io.BitmapEntry;
import flipboard.io.UsageEvent;
import flipboard.io.UsageTracker;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.UrlBitmapLoader;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.StringUtil;
import flipboard.util.ValueObservable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import android.content.BroadcastReceiver;
import android.view.KeyEvent;

/**
 * Service that plays the app's audio. It handles audio focus, and on API level 14 and up it also registers a
 * {@link RemoteControlClient} for remote playback controls.
 */
@SuppressWarnings("FieldCanBeLocal") public class MediaPlayerService extends Service implements
		AudioManager.OnAudioFocusChangeListener, //
		MediaPlayer.OnCompletionListener, //
		MediaPlayer.OnErrorListener, //
		MediaPlayer.OnInfoListener, //
		MediaPlayer.OnPreparedListener, //
		Observer {

	public static Logger log = AudioPlayer.log;

	/**
	 * Delay after which an idle player is stopped or released.
	 */
	static final long IDLE_TO_RELEASE = 1000L * 60 * 10;

	public static MediaPlayerService instance;

	/**
	 * Handler on {@link #handlerThread} that runs the prepare tasks.
	 */
	private Handler handler;

	/**
	 * Background thread for player tasks.
	 */
	private HandlerThread handlerThread;

	/**
	 * Timer for delayed notification updates and idle tasks.
	 */
	private final Timer timer;

	/**
	 * Track info for the current item being played
	 */
	TrackInfo currentTrack;

	/**
	 * The current item being played, if applicable.
	 */
	private FeedItem2 currentItem;

	/**
	 * If the current item being played is from a section in the app, set the section here. If the audio originates
	 * from some other source not inside the app, this value will be null.
	 */
	private Section currentSection;

	/**
	 * Internal player used for audio playback.
	 */
	StatefulMediaPlayer mediaPlayer;

	/**
	 * System AudioManager instance
	 */
	AudioManager audioManager;

	/**
	 * Boolean to keep track of wether or not the service owns audio focus.
	 */
	private boolean hasAudioFocus;

	/**
	 * WifiLock held while playing, to avoid wifi connectivity loss during playback.
	 */
	private WifiManager.WifiLock wifiLock;

	/**
	 * RemoteControlClient - created on demand for devices with ICE_CREAM_SANDWICH
	 */
	RemoteControlClient remoteControlClient;

	/**
	 * Receiver of audio button from Android
	 */
	ComponentName mediaButtonReceiver;

	/**
	 * Delayed task that runs after the player has been idle for {@link #IDLE_TO_RELEASE}
	 */
	private TimerTask idleTask;

	/**
	 * Pending update of the playback notification
	 */
	private TimerTask notificationTask;

	/**
	 * Boolean status flag that is true while the notification is hidden
	 */
	boolean notificationHidden = true;

	/**
	 * Boolean set to true when a stop operation of the player has been requested. This can be used to check if the player
	 * has been stopped when doing asynchronous operations on {@link #mediaPlayer} such as when preparing the player.
	 */
	boolean stopRequested;

	/**
	 * Boolean flag set to true after PrepareTask is set up, and false after the operation finishes.
	 */
	boolean preparing;

	/**
	 * Observers of the player. There should be a maximum of 1 concurrent observer of this service.
	 */
	private ValueObservable<MediaPlayerService, PlayerEvent, Object> observers;

	/**
	 * UsageEvent to hold the details when tracking the user's listen status. It is sent by
	 * {@link #endListenTracking()}.
	 */
	private UsageEvent listenEvent;

	/**
	 * Store the time at which "listenEvent" started tracking. Used to get the total duration the user listened.
	 */
	private long playStartTime;

	/**
	 * Store the accumulated playtime the user listened to the track. After every pause or buffering operation, this
	 * value is increased to track the total listen time.
	 */
	private long accumulatedPlayTime;

	/**
	 * Store the reason the playback started, used for tracking.
	 */
	private String startReason;

	/**
	 * Store the reason that the playback stopped, used for tracking.
	 */
	private String stopReason;


	public MediaPlayerService() {
		super();
		if (instance != null) {
			Logger.mainLogger.error("More than one MediaPlayerService instance!");
			stopSelf();
		}
		instance = this;
		timer = new Timer("mediaplayer-timer");
		observers = new ValueObservable<MediaPlayerService, PlayerEvent, Object>(this);
		handlerThread = new HandlerThread("mediaplayer-tasks");
		handlerThread.start();
		handler = new MessageHandler(this, handlerThread.getLooper());
	}

	/**
	 * Called by the player when its state changes; forwards the state to the observers of this service.
	 */
	@Override
	public final void onEvent(Object sender, Object value, Object extra) {
		StatefulMediaPlayer player = (StatefulMediaPlayer) sender;
		AudioPlaybackState state = (AudioPlaybackState) value;
		observers.notifyObservers(PlayerEvent.PLAYERSTATE_CHANGED, state);
		if (state == AudioPlaybackState.ERROR) {
			onError(player, 0, 0);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		mediaButtonReceiver = new ComponentName(this, MusicIntentReceiver.class);
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mediaplayerservice-wifilock");
		}
	}

	/**
	 * Is set to true as soon as onStartCommand is called, and back to false when the service stops.
	 */
	public static boolean running;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		Bundle bundle = intent != null ? intent.getExtras() : null;
		if (bundle != null) {
			int action = bundle.getInt("audio_action");
			switch (action) {
			case 1001: // play/pause
				if (isActive()) {
					stopPlayback("remotePauseButton");
				} else {
					pauseOrStop("remotePauseButton", false);
				}
				break;
			case 1004: // play
				resumePlayback("remotePlayButton");
				break;
			case 1002: // skip forward
				advanceTrack(true, false, "remoteSkipForwardButton");
				break;
			case 1003: // skip back
				advanceTrack(false, false, "remoteSkipBackButton");
				break;
			case 1005: // stop
				shutdownPlayer(false);
				break;
			}
		}

		return START_STICKY;
	}

	public final void playItem(FeedItem2 item, Section section, String startReason) {
		if (item != null) {
			if (stopReason == null) {
				stopReason = startReason;
			}
			if (mediaPlayer != null && item.equals(currentItem)) {
				startPlaying();
			} else if (AudioPlayer.isAudioItem(item)) {
				currentItem = item;
				currentSection = section;
				startPlayback(createTrack(item), startReason);
			} else {
				Logger.mainLogger.error("Item played in MediaPlayerService is not an audio item: %s", item);
			}
		}
	}

	public final void playStream(String streamUrlString, String title, String description, String startReason) {
		startPlayback(new TrackInfo(title, description, streamUrlString), startReason);
	}

	/**
	 * @return true if prepare track operation was started successfully. False if operation failed (or could not be executed).
	 */
	private boolean prepareTrack(TrackInfo track) {
		if (idleTask != null) {
			idleTask.cancel();
			idleTask = null;
		}
		if (!hasAudioFocus) {
			int focusGranted = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (focusGranted != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Logger.mainLogger.error("Did not receive audio focus, can't start playing. Result from focus request %s", focusGranted);
				observers.notifyObservers(PlayerEvent.PLAYER_ERROR, null);
				return false;
			}
			hasAudioFocus = true;
		}
		if (wifiLock != null) {
			if (!wifiLock.isHeld()) {
				wifiLock.acquire();
			}
		}

		synchronized (this) {
			currentTrack = track;
			observers.notifyObservers(PlayerEvent.SONG_CHANGED, track);
			if (stopRequested) {
				stopRequested = false;
			}
			if (preparing) {
				// a PrepareTask is already running
				return true;
			} else {
				preparing = true;
				postPrepareTask();
				return true;
			}
		}
	}

	public final void resumePlayback(String startReason) {
		if (mediaPlayer != null && (mediaPlayer.isPrepared() || mediaPlayer.isPaused())) {
			this.startReason = startReason;
			if (stopReason == null) {
				stopReason = startReason;
			}
			startPlaying();
		} else if (currentTrack != null) {
			// player was stopped or torn down
			this.startPlayback(currentTrack, startReason);
			endListenTracking();
			listenEvent = new UsageEvent("listen");
			listenEvent.putData("startReason", startReason);
			if (currentItem != null) {
				listenEvent.putData("sourceURL", currentItem.sourceUrl);
				listenEvent.putData("sectionIdentifier", currentSection != null ? currentSection.getId() : currentItem.sectionId);
			}
		}
	}

	public final void resumeStream(String streamUrl, String startReason) {
		this.startReason = startReason;
		if (currentTrack != null && currentTrack.url.equals(streamUrl)) {
			startPlaying();
		} else {
			playStream(streamUrl, null, null, "resumeStream");
		}
	}

	private void startPlayback(TrackInfo trackInfo, String startReason) {
		if (mediaPlayer == null) {
			mediaPlayer = new StatefulMediaPlayer();
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.addListener(this);
			mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		}

		this.startReason = startReason;
		prepareTrack(trackInfo);
		if (!notificationHidden) {
			updateNotification(false);
		}
	}

	private void postPrepareTask() {
		PrepareTask prepare = new PrepareTask(this);
		handler.post(prepare);
	}

	/**
	 * Stops the player and releases all resources except the current item track information. This allows us to continue
	 * from where we stopped, if necessary.
	 *
	 * @param stopReason Reason the playback stopped
	 */
	public final void stopPlayback(String stopReason) {
		this.stopReason = stopReason;
		synchronized (this) {
			if (mediaPlayer == null) {
				return;
			}
			stopRequested = true;
		}
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
		if (idleTask != null) {
			idleTask.cancel();
			idleTask = null;
		}
		idleTask = new StopTask(this);
		timer.schedule(idleTask, IDLE_TO_RELEASE);
		mediaPlayer.setState(AudioPlaybackState.STOPPED);
		if (!notificationHidden) {
			updateNotification(false);
		}
	}

	public final void pausePlayback(String stopReason) {
		pauseOrStop(stopReason, true);
	}

	/**
	 * Pauses the player, or stops it if it is prepared but not started.
	 *
	 * @param stopReason         Reason to pause or stop
	 * @param stopNotification true to remove the foreground notification, false to update it
	 */
	private void pauseOrStop(String stopReason, boolean stopNotification) {
		this.stopReason = stopReason;
		if (mediaPlayer == null) {
			return;
		}
		// a player that is only prepared is stopped instead of paused
		if (mediaPlayer.getState() == AudioPlaybackState.PREPARED) {
			stopPlayback(stopReason);
		} else {
			mediaPlayer.pause();
			if (stopNotification) {
				stopForeground(true);
			} else {
				updateNotification(false);
			}
			endListenTracking();

			if (idleTask != null) {
				idleTask.cancel();
				idleTask = null;
			}
			idleTask = new PauseTask(this);
			timer.schedule(idleTask, IDLE_TO_RELEASE);
		}
	}

	/**
	 * Starts the player and begins a new listen event. Does nothing while the player is still preparing.
	 */
	private void startPlaying() {
		if (idleTask != null) {
			idleTask.cancel();
			idleTask = null;
		}
		synchronized (this) {
			if (stopRequested) {
				stopRequested = false;
			}
			if (preparing) {
				return;
			}
		}
		mediaPlayer.start();

		int pausePosition = mediaPlayer.getCurrentPosition();
		long currentTime = System.currentTimeMillis();

		if (listenEvent != null) {
			endListenTracking();
		}
		playStartTime = currentTime;
		listenEvent = new UsageEvent("listen");
		if (currentItem != null) {
			listenEvent.putData("sourceURL", currentItem.sourceUrl);
			listenEvent.putData("sectionIdentifier", currentSection != null ? currentSection.getId() : currentItem.sectionId);
			listenEvent.putData("startReason", startReason);
			double startTime = (pausePosition > 300L) ? Long.valueOf(pausePosition).doubleValue() / 1000L : 0L;
			listenEvent.putData("startTime", startTime);
			if (currentSection != null) {
				if (currentSection.isServiceSection()) {
					listenEvent.putData("sectionType", "service");
					listenEvent.putData("twitter", "twitter".equals(currentSection.getService()));
				} else {
					listenEvent.putData("sectionType", "feed");
				}
			}
		}
		if (!notificationHidden) {
			updateNotification(false);
		}
	}

	public final void showNotification() {
		if (mediaPlayer != null && (mediaPlayer.isPrepared() || mediaPlayer.isPlaying())) {
			updateNotification(true);
		}
		notificationHidden = false;
	}

	/**
	 * Schedules an update of the notification, replacing any pending one. The update is delayed by 350 ms when
	 * the flag is set.
	 */
	private void updateNotification(boolean startImmediately) {
		if (mediaPlayer != null) {
			if (notificationTask != null) {
				notificationTask.cancel();
				notificationTask = null;
			}
			notificationTask = new NotificationTask(this);
			timer.schedule(notificationTask, (startImmediately ? 350L : 0L));
		}
	}

	/**
	 * Shuts down the player and releases its resources.
	 *
	 * @param startImmediately true to keep the service and its notification around until the idle task runs
	 */
	void shutdownPlayer(boolean startImmediately) {
		if (mediaPlayer != null && !mediaPlayer.isStopped() && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}

		endListenTracking();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (hasAudioFocus) {
				audioManager.abandonAudioFocus(this);
				hasAudioFocus = false;
			}
		}

		if (wifiLock != null) {
			if (wifiLock.isHeld()) {
				wifiLock.release();
			}
			wifiLock = null;
		}

		if (notificationHidden || startImmediately) {
			if (idleTask != null) {
				idleTask.cancel();
				idleTask = null;
			}
			updateNotification(false);
			idleTask = new ReleaseTask(this);
			timer.schedule(idleTask, IDLE_TO_RELEASE);
		} else {
			stopPlayerService();
		}

	}

	public final void stopPlayerService() {
		stopForeground(true);

		if (idleTask != null) {
			idleTask.cancel();
			idleTask = null;
		}
		if (hasAudioFocus) {
			audioManager.abandonAudioFocus(this);
			hasAudioFocus = false;
		}
		if (mediaPlayer != null) {
			mediaPlayer.removeListener(this);
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (observers.observerCount() > 0) {
			PlayRequest request = null;
			if (currentItem != null) {
				request = new PlayRequest(currentItem, currentSection, "reset");
			} else if (currentTrack != null) {
				request = new PlayRequest(currentTrack.url, currentTrack.title, currentTrack.imageUrl, "reset");
			}
			observers.notifyObservers(PlayerEvent.STOP_SERVICE, request);
		}
		stopSelf();
		running = false;
	}

	public final void hideNotification() {
		if (notificationTask != null) {
			notificationTask.cancel();
			notificationTask = null;
		}
		notificationHidden = true;
		stopForeground(true);
	}

	/**
	 * Pauses a started player, stops a prepared one and otherwise resumes playback.
	 */
	static void togglePlayback(MediaPlayerService service, String reason) {
		if (service.mediaPlayer != null) {
			if (service.mediaPlayer.getState() == AudioPlaybackState.STARTED) {
				service.pauseOrStop(reason, false);
			} else if (service.mediaPlayer.getState() == AudioPlaybackState.PREPARED) {
				service.stopPlayback(reason);
			} else {
				service.resumePlayback(reason);
			}
		}
	}

	/**
	 * Builds the playback notification, puts the service in the foreground and, on API level 14 and up, updates
	 * the remote control client.
	 *
	 * @param showTicker true to show the track as ticker text
	 */
	static void showPlaybackNotification(MediaPlayerService service, boolean showTicker) {
		PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
				new Intent(service.getApplicationContext(), AudioPlayerActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(service.getApplicationContext());
		String fullTitle;
		if (service.currentTrack.subtitle != null) {
			fullTitle = service.currentTrack.subtitle + " - " + service.currentTrack.title;
		} else {
			fullTitle = service.currentTrack.title;
		}
		UrlBitmapLoader imageDownload = new UrlBitmapLoader(service.currentTrack.imageUrl);
		Bitmap artwork;
		if (imageDownload.waitForImage(3000L)) {
			BitmapEntry image = imageDownload.loadImage();
			if (image != null) {
				artwork = image.getScaled(200, 200, false);
			} else {
				artwork = BitmapFactory.decodeResource(service.getResources(), Drawables.audio_placeholder);
			}
		} else {
			artwork = BitmapFactory.decodeResource(service.getResources(), Drawables.audio_placeholder);
		}
		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(Drawables.notification_icon);
		builder.setLargeIcon(artwork);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(service.currentTrack.title != null ? service.currentTrack.title : "");
		builder.setContentText(service.currentTrack.subtitle != null ? service.currentTrack.subtitle : "");
		if (showTicker) {
			builder.setTicker(fullTitle);
		}
		new NotificationCompat.BigTextStyle(builder).bigText(service.currentTrack.description != null && service.currentTrack.description.length() > 0
				? StringUtil.format("%s\n\n%s", fullTitle, service.currentTrack.description)
				: fullTitle);
		boolean playing;
		synchronized (service) {
			if (service.mediaPlayer == null) {
				return;
			}
			playing = service.preparing && !service.stopRequested
					|| service.mediaPlayer.getState() == AudioPlaybackState.STARTED
					|| service.mediaPlayer.getState() == AudioPlaybackState.PREPARED;
		}
		Intent playPause = new Intent(service, service.getClass());
		playPause.putExtra("audio_action", 1001);
		PendingIntent playPauseIntent = PendingIntent.getService(service, 62234, playPause, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent play = new Intent(service, service.getClass());
		play.putExtra("audio_action", 1004);
		PendingIntent playIntent = PendingIntent.getService(service, 62237, play, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent next = new Intent(service, service.getClass());
		next.putExtra("audio_action", 1002);
		PendingIntent nextIntent = PendingIntent.getService(service, 62235, next, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent previous = new Intent(service, service.getClass());
		previous.putExtra("audio_action", 1003);
		PendingIntent previousIntent = PendingIntent.getService(service, 62236, previous, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent close = new Intent(service, service.getClass());
		close.putExtra("audio_action", 1005);
		PendingIntent closeIntent = PendingIntent.getService(service, 62238, close, PendingIntent.FLAG_UPDATE_CURRENT);
		if (playing) {
			builder.addAction(Drawables.notification_previous, "", previousIntent);
			builder.addAction(Drawables.notification_pause, "", playPauseIntent);
			builder.addAction(Drawables.notification_next, "", nextIntent);
		} else {
			builder.addAction(Drawables.notification_close, "", closeIntent);
			builder.addAction(Drawables.notification_play, "", playIntent);
			builder.addAction(Drawables.notification_next, "", nextIntent);
		}
		service.startForeground(1, builder.build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			TrackInfo track = service.currentTrack;
			if (service.remoteControlClient == null) {
				Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaButtonIntent.setComponent(service.mediaButtonReceiver);
				service.remoteControlClient = new RemoteControlClient(
						PendingIntent.getBroadcast(service, 0, mediaButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT));
				service.audioManager.registerRemoteControlClient(service.remoteControlClient);
			}
			int playState = RemoteControlClient.PLAYSTATE_PLAYING;
			switch (service.mediaPlayer.getState()) {
			case PAUSED:
			case STOPPED:
				playState = RemoteControlClient.PLAYSTATE_PAUSED;
				break;
			default:
				break;
			}
			service.remoteControlClient.setPlaybackState(playState);
			service.remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
					| RemoteControlClient.FLAG_KEY_MEDIA_PLAY
					| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
					| RemoteControlClient.FLAG_KEY_MEDIA_STOP
					| RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
			service.remoteControlClient.editMetadata(true)
					.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, track.subtitle)
					.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, track.title)
					.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, artwork)
					.apply();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onDestroy() {
		running = false;
		if (instance == this) {
			instance = null;
		}
		stopPlayerService();
		endListenTracking();
		if (notificationTask != null) {
			notificationTask.cancel();
			notificationTask = null;
		}
		timer.cancel();
		if (binder != null) {
			binder.clearService();
			binder = null;
		}
		observers = null;
		handler.removeCallbacksAndMessages(null);
		handler.getLooper().quit();
		handlerThread.quit();
		handler = null;
		handlerThread = null;
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && remoteControlClient != null) {
			audioManager.unregisterRemoteControlClient(remoteControlClient);
		}
		super.onDestroy();
	}

	/**
	 * Sets the item to be played.
	 *
	 * @param section Note that the section might be NULL
	 */
	public final void setCurrentItem(FeedItem2 item, Section section) {
		currentItem = item;
		currentSection = section;
		currentTrack = createTrack(item);
	}

	/**
	 * Skip forwards or backwards to the next available track.
	 *
	 * @param forward true when the player should skip to next item, false when the player should go back to previous item.
	 */
	public final void skipTrack(boolean forward, String stopReason) {
		advanceTrack(forward, false, stopReason);
	}

	/**
	 * Internal method used when the player has finished playing an item, or when the player should skip tracks.
	 *
	 * @param forward     true when the player should skip to next item, false when the player should go back to previous item.
	 * @param completion true when the player just finished playing an item.
	 */
	private void advanceTrack(boolean forward, boolean completion, String stopReason) {
		if (currentTrack != null) {
			this.stopReason = stopReason;
		}
		if (currentSection != null) {
			FeedItem2 nextItem = currentSection.findAdjacentItem(currentItem, "audio", forward, !completion);
			if (nextItem != null) {
				endListenTracking();
				playItem(nextItem, currentSection, stopReason);
			} else {
				pauseOrStop("playbackFinished", true);
			}
		} else {
			this.stopReason = "playbackFinished";
			shutdownPlayer(false);
		}
	}

	/**
	 * Callback for when the player has been prepared. Starts playing if the prepared source is the current track,
	 * shuts down if a stop was requested or the player lost its source, and otherwise prepares again.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {

		synchronized (this) {
			preparing = false;
			if (stopRequested) {
				stopRequested = false;
				shutdownPlayer(true);
				return;
			}
			if (mediaPlayer.getDataSourceUrl() == null) {
				shutdownPlayer(false);
				return;
			}
			if (mediaPlayer.getDataSourceUrl() != null && currentTrack.url.equals(mediaPlayer.getDataSourceUrl())) {
				startPlaying();
			} else {
				preparing = true;
				postPrepareTask();
			}
		}
	}

	/**
	 * Callback for when errors occur in the player. If the error was not handled in the callback, we return false to
	 * let the underlying player handle the error (such as error 200 or unrecognized errors). Otherwise, return true
	 * to indicate that the error was handled.
	 *
	 * @return Return true if the error was "consumed" or handled in the listener, false otherwise.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopReason = "reset";
		endListenTracking();
		synchronized (this) {
			if (preparing) {
				preparing = false;
			}
		}
		observers.notifyObservers(PlayerEvent.PLAYER_ERROR, extra);
		boolean errorHandled = false;
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
			errorHandled = true;
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			shutdownPlayer(false);
			errorHandled = true;
			break;
		case 8800001:
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
			errorHandled = true;
			break;
		}
		if (!notificationHidden) {
			stopForeground(true);
		} else {
			updateNotification(false);
		}
		if (idleTask != null) {
			idleTask.cancel();
			idleTask = null;
		}
		idleTask = new ErrorResetTask(this);
		timer.schedule(idleTask, IDLE_TO_RELEASE);
		return errorHandled;
	}

	/**
	 * Info notifications of the player are not handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}


	/**
	 * Callback for when the player has completed playing the current item.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		advanceTrack(true, true, "autoPlayAfterPlaybackFinished");
	}

	/**
	 * Binder to be used when connecting the service
	 */
	private PlayerBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		if (binder == null) {
			binder = new PlayerBinder(this);
		}
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * @return true if the player is playing, false otherwise
	 */
	public final boolean isPlaying() {
		return (mediaPlayer != null && mediaPlayer.getState() == AudioPlaybackState.STARTED);
	}

	/**
	 * @return true if the player is paused, false otherwise
	 */
	public final boolean isPaused() {
		return (mediaPlayer != null) ? mediaPlayer.isPaused() : false;
	}

	/**
	 * @return true if the player is either preparing or prepared for playback, otherwise false
	 */
	public final boolean isActive() {
		return (mediaPlayer != null && (mediaPlayer.isPrepared() || preparing));
	}

	public final int getCurrentPosition() {
		return (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
	}

	public final int getDuration() {
		return (mediaPlayer != null) ? mediaPlayer.getDuration() : 0;
	}

	public final void seekTo(int progress) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(progress);
		}
	}

	public final void addObserver(Observer<MediaPlayerService, PlayerEvent, Object> observer) {
		observers.addObserver(observer);
		if (observers.observerCount() > 1) {
			Logger.mainLogger.error("MediaPlayerService has more than 1 observers, this should not happen");
		}
	}

	public final void removeObserver(Observer<MediaPlayerService, PlayerEvent, Object> observer) {
		observers.removeObserver(observer);
	}

	/**
	 * Get track info for the current track.
	 *
	 * @return Track information.
	 */
	public final TrackInfo getCurrentTrack() {
		return currentTrack;
	}

	/**
	 * Get the currently playing item.
	 *
	 * @return FeedItem2
	 */
	public final FeedItem2 getCurrentItem() {
		return currentItem;
	}

	/**
	 * Get the currently playing item's section.
	 *
	 * @return Section
	 */
	public final Section getCurrentSection() {
		return currentSection;
	}

	private TrackInfo createTrack(FeedItem2 item) {
		FeedItem2 footerItem;
		if (item.footerKey == null) {
			if (item.relatedItems != null && item.relatedItems.size() > 0 && item.relatedItems.get(0).footerKey != null) {
				footerItem = item.relatedItems.get(0);
			} else {
				return null;
			}
		} else {
			footerItem = item;
		}
		String trackDescription = footerItem.bodyKey;
		if (trackDescription == null || trackDescription.length() == 0) {
			if (footerItem.badgeKey != null) {
				trackDescription = StringUtil.format(getResources().getString(StringIds.audio_subtitle_format), footerItem.badgeKey);
			}
		}
		TrackInfo track = new TrackInfo(footerItem.getCachedSourceUrl(), trackDescription, footerItem.footerKey);
		track.description = footerItem.summaryText;
		track.imageUrl = footerItem.smallImage != null ? footerItem.smallImage.getUrl() : null;
		return track;
	}


	static String resolveRedirect(String url) throws IOException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(3000);
			connection.setInstanceFollowRedirects(false);
			String location = (connection.getHeaderField("Location") != null) ? connection.getHeaderField("Location") : url;
			return location;
		} catch (SocketTimeoutException e) {
			return url;
		}  finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}


	private void endListenTracking() {
		if (UsageTracker.instance != null) {
			if (listenEvent != null) {
				if (playStartTime != 0) {
					accumulatedPlayTime += System.currentTimeMillis() - playStartTime;
					playStartTime = 0L;
				}
				if (stopReason != null) {
					listenEvent.putData("stopReason", stopReason);
					stopReason = null;
				}
				listenEvent.putData("duration", Long.valueOf(accumulatedPlayTime).doubleValue() / 1000L);
				accumulatedPlayTime = 0L;
				listenEvent.send();
				listenEvent = null;
			}
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN: {
				if (mediaPlayer == null && currentTrack != null) {
					if (currentItem != null) {
						playItem(currentItem, currentSection, "audioFocusGain");
					} else if (currentTrack != null) {
						startPlayback(currentTrack, "audioFocusGain");
					}
				} else if (mediaPlayer != null) {
					mediaPlayer.setVolume(1.0f, 1.0f);
					if (!mediaPlayer.isPlaying() && stopReason != null && stopReason.equals("audioFocusLost")) {
						stopReason = null;
						resumePlayback("audioFocusGain");
					}
				} else {
					shutdownPlayer(false);
				}
				break;
			}
			case AudioManager.AUDIOFOCUS_LOSS: {
				stopReason = "audioFocusLost";
				shutdownPlayer(false);
				break;
			}
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
				if (mediaPlayer.isPlaying()) {
					pauseOrStop("audioFocusLost", false);
					stopReason = "audioFocusLost";
				}
				break;
			}
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.setVolume(0.1f, 0.1f);
				}
				break;
			}
		}
	}

    /*
     * Turns system broadcasts into playback commands on the running MediaPlayerService singleton. An
     * audio-becoming-noisy broadcast pauses playback. Media-button key events are mapped by key code
     * to pause, resume, skip or the service's togglePlayback call. Every call first checks
     * MediaPlayerService.instance for null, so a broadcast that arrives while no service instance
     * exists does nothing.
     */
    public static class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The two checks are separate ifs, not else-if, but an intent carries one action, so at
            // most one branch runs.
            if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction()) && MediaPlayerService.instance != null) {
                MediaPlayerService.instance.pausePlayback("audioBecomingNoisy");
            }
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && MediaPlayerService.instance != null) {
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key-up events reach the switch. Any other action, and any
                // key code not listed below, leaves playback untouched.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyEvent.getKeyCode()) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                            // Headset hook and play/pause both go through togglePlayback, each with its
                            // own reason string. The dedicated play and pause keys call resumePlayback
                            // and pausePlayback directly instead.
                            MediaPlayerService.togglePlayback(MediaPlayerService.instance, "headSetHook");
                            return;
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            MediaPlayerService.togglePlayback(MediaPlayerService.instance, "mediaButtonPlayPause");
                            return;
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            // Stop goes to pausePlayback, the same call the noisy-audio branch makes,
                            // with its own reason string.
                            MediaPlayerService.instance.pausePlayback("mediaButtonStop");
                            return;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            MediaPlayerService.instance.skipTrack(true, "mediaButtonNext");
                            return;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            MediaPlayerService.instance.skipTrack(false, "mediaButtonPrevious");
                            return;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            MediaPlayerService.instance.resumePlayback("mediaButtonPlay");
                            return;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            MediaPlayerService.instance.pausePlayback("mediaButtonPause");
                            return;
                        default:
                    }
                }
            }
        }
    }
}
