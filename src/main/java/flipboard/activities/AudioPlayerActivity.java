/*
 * Full-screen controls for the shared AudioPlayer. It shows the current track's artwork, title,
 * author, source and activity counts, and drives play/pause, skip, seek, like and share. The
 * activity observes the player, and player events (song change, state change, inactivity, errors)
 * update the views, re-posting to the UI thread when they arrive on another thread. A Timer ticks
 * while a track is playing or paused. It is stopped whenever the track changes, the user drags the
 * seek bar or playback resets. The current feed item is observed too, and finishing reports the
 * accumulated active time to the caller.
 */
package flipboard.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import flipboard.app.AnimRes;
import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLImageButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLToggleImageButton;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.ToastMessage;
import flipboard.gui.anim.PageSnapshot;
import flipboard.io.NetworkManager;
import flipboard.io.UsageTracker;
import flipboard.model.FeedItem2;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.AudioEventType;
import flipboard.service.audio.AudioPlaybackState;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.TrackInfo;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AudioPlayerActivity extends FlipboardActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ItemObserver, Observer {
    public static Logger log = AudioPlayer.log;

    /**
     * Taken from flipboardManager at construction, and again in onResume if it was null; a null
     * player makes onCreate and onResume finish the activity.
     */
    AudioPlayer player;

    private FLStaticTextView titleText;

    private FLStaticTextView subtitleText;

    private FLImageView artworkView;

    FLToggleImageButton playPauseButton;

    private FLImageButton previousButton;

    private FLImageButton nextButton;

    FLLabelTextView remainingTimeText;

    FLLabelTextView elapsedTimeText;

    FLBusyView busyView;
    SeekBar seekBar;

    private FLToggleImageButton socialCardButton;
    FLToggleImageButton sourceButton;

    /**
     * Non-null only while progress updates are scheduled; stopProgressTimer cancels it and sets it
     * back to null.
     */
    private Timer progressTimer;

    /**
     * Primary item of the current song, with this activity registered as its observer; bindTrack
     * and onDestroy unregister before dropping the reference.
     */
    FeedItem2 currentItem2;

    /**
     * Set once a track is bound or has started; onProgressChanged writes the time labels only
     * while it is true, and resetPlayback clears it.
     */
    boolean trackLoaded;

    public AudioPlayerActivity() {
        player = service.getAudioPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a player there is nothing to control, so the activity finishes before inflating
        // any views.
        if (player == null) {
            finish();
        } else {
            swipeBackEnabled = false;
            setContentView(LayoutRes.audio_player);
            titleText = (FLStaticTextView) findViewById(Ids.audio_title);
            subtitleText = (FLStaticTextView) findViewById(Ids.audio_subtitle);
            artworkView = (FLImageView) findViewById(Ids.album_art);
            playPauseButton = (FLToggleImageButton) findViewById(Ids.play_pause_button);
            previousButton = (FLImageButton) findViewById(Ids.previous_button);
            nextButton = (FLImageButton) findViewById(Ids.next_button);
            remainingTimeText = (FLLabelTextView) findViewById(Ids.remaining_time);
            elapsedTimeText = (FLLabelTextView) findViewById(Ids.elapsed_time);
            seekBar = (SeekBar) findViewById(Ids.seek_bar);
            busyView = (FLBusyView) findViewById(Ids.loading_indicator);

            socialCardButton = (FLToggleImageButton) findViewById(Ids.social_card_button);
            sourceButton = (FLToggleImageButton) findViewById(Ids.source_button);

            // The bar stays disabled until startProgressTimer runs, so it can't be dragged before
            // a track is playing or paused.
            seekBar.setEnabled(false);
            seekBar.setOnSeekBarChangeListener(this);

            player.addObserver(this);
            playPauseButton.setOnClickListener(new AudioPlayerPlayButtonListener(this));
            nextButton.setOnClickListener(new AudioPlayerForwardListener(this));
            previousButton.setOnClickListener(new RewindClickListener(this));

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Fills the track views and rebinds the author, source, like and share controls to the
     * player's current song, moving the item observer from the old item to the new one; it touches
     * views, so it must run on the UI thread.
     */
    private void bindTrack(TrackInfo info) {
        trackLoaded = true;

        if (info.imageUrl != null) {
            artworkView.setImageUrl(info.imageUrl);
        } else {
            artworkView.setPlaceholder(Drawables.default_album_art);
        }
        titleText.setText(info.title);
        subtitleText.setText(info.subtitle);

        // Unregistering from the old item first keeps an item that is no longer shown from
        // updating the description.
        if (null != currentItem2) {
            currentItem2.removeObserver(this);
        }
        currentItem2 = null;

        if (player.getCurrentSong() != null) {
            FeedItem2 song = player.getCurrentSong();
            currentItem2 = song.getPrimaryItem();
            ServiceConfig sourceConfig = currentItem2.serviceKey != null ? service.getServiceConfig(currentItem2.serviceKey) : null;

            // When the song has no footerKey but its first related item has one, that related item
            // is used instead; it only decides whether the share button shows, while the author
            // and source views keep using currentItem2.
            if (song.footerKey == null) {
                if (song.relatedItems != null && song.relatedItems.size() > 0 && song.relatedItems.get(0).footerKey != null) {
                    song = song.relatedItems.get(0);
                }
            }

            String authorAvatarImageUrl = currentItem2.thumbInfo != null ? currentItem2.thumbInfo.getUrl() : null;
            String authorName = currentItem2.getDisplayName();
            String sourceAvatarImageUrl = sourceConfig != null ? sourceConfig.descriptionText : null;
            // createdTime is scaled by 1000 before formatting, e.g. 1500000000 becomes
            // 1500000000000; the long literal makes the product long.
            CharSequence timeStamp = CommonUtil.formatRelativeTime(this, currentItem2.createdTime * 1000L);

            FLImageView authorImage = (FLImageView) findViewById(Ids.author_image);
            authorImage.setImageUrl(authorAvatarImageUrl);

            FLLabelTextView authorNameView = (FLLabelTextView) findViewById(Ids.author_name);
            authorNameView.setText(authorName);
            authorNameView.setTextColor(getResources().getColor(ColorRes.author_name_color));
            authorNameView.setShadowLayer(0.01f, 0f, 2f, 0x66000000);

            FLImageView sourceIconView = (FLImageView) findViewById(Ids.source_icon);
            sourceIconView.setImageUrl(sourceAvatarImageUrl);

            TextSegmentTarget timeStampText = (TextSegmentTarget) findViewById(Ids.time_stamp);
            // An empty formatted timestamp hides the label but keeps its space in the layout,
            // because INVISIBLE is used rather than GONE.
            if (timeStamp.length() > 0) {
                timeStampText.setText(timeStamp.toString());
                timeStampText.setVisibility(View.VISIBLE);
                timeStampText.setTextColor(getResources().getColor(ColorRes.timestamp_color));
                timeStampText.setShadowLayer(0.01f, 0f, 2f, 0x66000000);
            } else {
                timeStampText.setVisibility(View.INVISIBLE);
            }

            // The like button appears only when the item reports itself visible to its source
            // config, and its clicks go to onClick.
            if (sourceButton != null) {
                if (currentItem2.isVisibleTo(sourceConfig)) {
                    sourceButton.setBackgroundResource(AndroidUtil.getLikeIcon(sourceConfig, true));
                    loadSourceIcon();
                    sourceButton.setOnClickListener(this);
                    sourceButton.setVisibility(View.VISIBLE);
                } else {
                    sourceButton.setVisibility(View.GONE);
                }
            }

            if (socialCardButton != null) {
                if (song.canFlip) {
                    socialCardButton.setBackgroundResource(Drawables.social_card_button);
                    socialCardButton.setOnClickListener(this);
                    socialCardButton.setVisibility(View.VISIBLE);
                } else {
                    socialCardButton.setVisibility(View.GONE);
                }
            }

            showDescription(currentItem2);

            currentItem2.addObserver(this);

            // With no activity data on the item, activity is requested for the primary items of
            // every item in the current section, not only the playing one.
            if (!currentItem2.hasActivity()) {
                if (player.getCurrentSection() != null) {
                    List<FeedItem2> relatedItems = new ArrayList<FeedItem2>();
                    for (FeedItem2 item : player.getCurrentSection().getItems()) {
                        relatedItems.add(item.getPrimaryItem());
                    }
                    service.requestItemStates(relatedItems, null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Section section = null;
        if (player != null) {
            section = player.getCurrentSection();
        }

        if (v == sourceButton) {
            SocialHelper.toggleLike(currentItem2, this, section);
        } else if (v == socialCardButton) {
            if (player.getCurrentSong() != null) {
                SocialHelper.showShareChooser(player.getCurrentSong(), section, this, null);
            }
        }
    }

    @Override
    public final void onItemChanged(ObservableItem item) {
        FeedItem2 feedItem2 = item instanceof FeedItem2 ? (FeedItem2) item : null;
        if (currentItem2 != null && feedItem2 != null && feedItem2.id != null && feedItem2.id.equals(currentItem2.id)) {
            loadSourceIcon();
            showDescription(feedItem2);
        }
    }

    /**
     * Shows the formatted activity counts, or hides and clears the label when the item has no
     * activity or the text is null or empty.
     */
    private void showDescription(FeedItem2 feedItem2) {
        TextSegmentTarget description = (TextSegmentTarget) findViewById(Ids.activity_description);
        if (feedItem2.hasActivity()) {
            String descriptionText = ActivitySummaryFormatter.buildActivityCountsText(this, feedItem2);
            if (descriptionText != null && descriptionText.length() > 0) {
                description.setText(descriptionText);
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.INVISIBLE);
                description.setText(null);
            }
        } else {
            description.setVisibility(View.INVISIBLE);
            description.setText(null);
        }
    }

    public void openSocialCard(View v) {
        if (player != null && player.getCurrentSong() != null && player.getCurrentSection() != null) {
            SocialHelper.openSocialCard(player.getCurrentSong(), player.getCurrentSection(), this);
        }
    }

    /**
     * The icon update is posted to the UI thread, so it runs there whichever thread calls this;
     * nothing happens without a current item.
     */
    private void loadSourceIcon() {
        if (currentItem2 != null) {
            FlipboardManager.instance.postToUiThread(new AudioFavoriteUpdater(this));
        }
    }

    @Override
    public final void onEvent(Object originator, Object eventID, Object object) {
        AudioEventType event = (AudioEventType) eventID;
        switch (event) {
        case SONG_CHANGED:
            refreshSong();
            break;
        case PLAYERSTATE_CHANGED:
            AudioPlaybackState state = (AudioPlaybackState) object;
            onPlayerStateChanged(state);
            break;
        case AUDIO_BECAME_INACTIVE:
            resetPlayback();
            break;
        case AUDIO_BECAME_ACTIVE:
            // Audio became active but the player holds no song, so there is nothing to show and
            // the activity closes.
            if (!this.player.hasSong()) {
                finish();
            } else {
                bindTrack(player.getPlaybackInfo());
                updateControls();
            }
            break;
        case MEDIAPLAYERSERVICE_UNREACHABLE:
            resetPlayback();
            break;
        case PLAYER_ERROR:
            // Errors are shown only while the activity is active, with a separate message when the
            // network is unavailable.
            if (resumed) {
                if (NetworkManager.instance.isNetworkAvailable()) {
                    ToastMessage.showAlert(this, getString(StringIds.playback_error));
                } else {
                    ToastMessage.showAlert(this, getString(StringIds.playback_error_offline));
                }
            }
        }

    }

    /**
     * Enables seeking and (re)starts periodic updates: ProgressTimerTask first runs after 100 ms
     * and then every 250 ms. Stopping first ensures at most one timer is scheduled.
     */
    private void startProgressTimer() {
        seekBar.setEnabled(true);
        stopProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer("audio-progress-bar");
            progressTimer.schedule(new AudioPlayerTimerTask(this), 100, 250);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Labels change only for a loaded track. For example, a duration of 180000 and a scaled
        // position of 60000 show formatDuration(60000) as elapsed and "-" followed by
        // formatDuration(120000) as remaining.
        if (trackLoaded) {
            final int duration = player.getDuration();
            int progressTime = TimeFormatter.scaleValue(seekBar.getProgress(), duration);
            elapsedTimeText.setText(TimeFormatter.formatDuration(progressTime));
            remainingTimeText.setText(StringUtil.format("-%s", TimeFormatter.formatDuration(duration - progressTime)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Periodic updates pause while the user drags the thumb; onStopTrackingTouch restarts
        // them.
        stopProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        stopProgressTimer();
        final int duration = player.getDuration();
        // The released bar position is scaled against the duration, sent to the player, and then
        // updates restart and the bar is re-enabled.
        int progressTime = TimeFormatter.scaleValue(seekBar.getProgress(), duration);
        player.seekTo(progressTime);
        startProgressTimer();
    }

    final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void resetProgress() {
        seekBar.setProgress(0);
        elapsedTimeText.setText(TimeFormatter.formatDuration(0L));
        remainingTimeText.setText(StringUtil.format("-%s", TimeFormatter.formatDuration(0L)));
    }

    /**
     * Prepares the views for a newly selected song: it clears progress, disables seeking and shows
     * the busy indicator instead of the play button until a STARTED state arrives. Off the UI
     * thread it posts an AudioPlayerRefresher instead of touching views.
     */
    final void refreshSong() {
        if (!service.isOnUiThread()) {
            service.postToUiThread(new AudioPlayerRefresher(this));
        } else {
            stopProgressTimer();
            resetProgress();
            seekBar.setEnabled(false);
            bindTrack(player.getPlaybackInfo());
            AndroidUtil.setVisibilityIfChanged(busyView, View.VISIBLE);
            AndroidUtil.setVisibilityIfChanged(playPauseButton, View.GONE);
        }
    }

    /**
     * STARTED marks the track loaded, starts progress and shows a checked play button. PAUSED
     * shows an unchecked one and leaves the timer running. PREPARED changes nothing, and every
     * other state resets playback.
     */
    final void onPlayerStateChanged(AudioPlaybackState state) {
        if (!service.isOnUiThread()) {
            service.postToUiThread(new AudioTrackRunnable(this, state));
        } else {
            switch (state) {
            case PREPARED:
                break;
            case STARTED:
                trackLoaded = true;
                startProgressTimer();
                AndroidUtil.setVisibilityIfChanged(busyView, View.GONE);
                AndroidUtil.setVisibilityIfChanged(playPauseButton, View.VISIBLE);
                playPauseButton.setChecked(true);
                break;
            case PAUSED:
                AndroidUtil.setVisibilityIfChanged(busyView, View.GONE);
                AndroidUtil.setVisibilityIfChanged(playPauseButton, View.VISIBLE);
                playPauseButton.setChecked(false);
                break;
            case EMPTY:
                resetPlayback();
                break;
            case STOPPED:
                resetPlayback();
                break;
            default:
                resetPlayback();
            }
        }
    }

    /**
     * Returns the controls to idle: no loaded track, no timer, zero progress, unchecked play
     * button and disabled seek bar. Off the UI thread it posts an AudioUpdateRunnable instead.
     */
    public final void resetPlayback() {
        if (!service.isOnUiThread()) {
            service.postToUiThread(new AudioUpdateRunnable(this));
        } else {
            trackLoaded = false;
            stopProgressTimer();
            resetProgress();
            playPauseButton.setChecked(false);
            seekBar.setEnabled(false);
            AndroidUtil.setVisibilityIfChanged(busyView, View.GONE);
            AndroidUtil.setVisibilityIfChanged(playPauseButton, View.VISIBLE);
        }
    }

    /**
     * Tapping outside the player closes it with the exit animation from onBackPressedComplete.
     */
    public void clickedOutside(View v) {
        finish();
        onBackPressedComplete();
    }

    @Override
    protected final void onBackPressedComplete() {
        overridePendingTransition(0, AnimRes.exit_transition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player == null) {
            player = service.getAudioPlayer();
            if (player == null) {
                finish();
                return;
            }
        }
        // Rebinding on every resume picks up any song the player moved to while the activity was
        // paused.
        if (player.hasSong()) {
            bindTrack(player.getPlaybackInfo());
            updateControls();
        }
        UsageTracker.instance.incrementCounter("usedAudioControls");
    }

    /**
     * Syncs the controls with the player. Playing or paused starts progress updates. A song that
     * is neither shows zero progress with seeking disabled, and shows the busy indicator in place
     * of the play button while buffering.
     */
    private void updateControls() {
        playPauseButton.setChecked(player.isPlaying());
        if (player.isPlaying() || player.isPaused()) {
            startProgressTimer();
            trackLoaded = true;
        } else if (player.hasSong()) {
            seekBar.setEnabled(false);
            AndroidUtil.setVisibilityIfChanged(busyView, View.GONE);
            AndroidUtil.setVisibilityIfChanged(playPauseButton, View.VISIBLE);

            resetProgress();

            if (player.isBuffering()) {
                AndroidUtil.setVisibilityIfChanged(busyView, View.VISIBLE);
                AndroidUtil.setVisibilityIfChanged(playPauseButton, View.GONE);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and both observer registrations are released so the player and the item stop
        // notifying a destroyed activity.
        stopProgressTimer();

        if (player != null) {
            player.removeObserver(this);
        }
        if (null != currentItem2) {
            currentItem2.removeObserver(this);
        }
        currentItem2 = null;
    }

    @Override
    public final PageSnapshot getOverlayView() {
        return null;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Total active time is the stored activeTime plus the time since the last resume when
        // resumeTime is set; e.g. 5000 stored and resumed 2000 ms ago gives 7000.
        long intervalResult = activeTime;
        if (resumeTime > 0) {
            intervalResult += (System.currentTimeMillis() - resumeTime);
        }
        intent.putExtra("extra_result_active_time", intervalResult);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
