/*
 * Robolectric tests for podcast playback, started from a podcast section's audio tile. Setup gives
 * every stream a fake three-minute duration and binds the app to a real MediaPlayerService
 * instance. It opens the section and taps play, so each test begins with the shared AudioPlayer
 * playing. The tests then drive that one player through the player screen's controls, system
 * broadcasts (headset unplug, media keys), audio focus changes and moving to the background. Each
 * step waits with Screens.settle before asserting.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLToggleImageButton;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing the podcasts of a section: from the section's audio tile, on the player screen, by media keys and in the background. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    /**
     * The application whose broadcasts, bound services and audio manager the tests drive.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created by hand so that binding hands out its binder, and so its foreground notification can
     * be checked.
     */
    private MediaPlayerService service;
    private AudioPlayer player;
    /**
     * Kept so a test can reopen the section with the same intent or move it to the background.
     */
    private ActivityController<SectionTabletActivity> section;

    /** The host's media player streams any URL for three minutes; the host binds the app's player service; the user taps play on the first podcast. */
    @Before
    public void playFromTheSection() {
        // With a duration of 180000 ms, half the seek bar is about 90000 ms, which the seek check
        // relies on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        service = Robolectric.buildService(MediaPlayerService.class).create().get();
        // Any bindService for the player service receives this instance's binder, so the app talks
        // to the service the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), service.onBind(null));
        Section podcasts = FlipboardManager.instance.getCurrentUser().addSection(new Section("flipboard/topic/podcasts", "Podcasts", "flipboard", null, false));
        section = Robolectric.buildActivity(SectionTabletActivity.class, podcasts.createIntent(app, null)).setup();
        // Gives the section time to load its items before the play button is looked up and
        // clicked.
        Screens.settle(3000);
        section.get().findViewById(Ids.audio_play_button).performClick();
        Screens.settle(500);
        // The player is read from the manager only after the tap, as the one the app used.
        player = FlipboardManager.instance.getAudioPlayer();
        assertTrue(player.isPlaying());
    }

    private static String title(Activity screen) {
        return ((FLStaticTextView) screen.findViewById(Ids.audio_title)).getText().toString();
    }

    @Test
    public void playerScreenPausesSeeksAndSkips() throws Exception {
        // while the podcast plays, the section's menu, opened again past the first run, has the audio item, which opens the player
        FlipboardManager.instance.preferences.edit().putBoolean("do_first_launch", false).commit();
        // Built from the first section's intent, so it shows the same podcasts while the player
        // keeps playing.
        SectionTabletActivity again = Robolectric.buildActivity(SectionTabletActivity.class, section.get().getIntent()).setup().get();
        Screens.settle(3000);
        SectionReadingTest.sectionMenu(again, "Audio");
        Activity screen = Screens.start(shadowOf(again).getNextStartedActivity());
        FLToggleImageButton playPause = (FLToggleImageButton) screen.findViewById(Ids.play_pause_button);
        assertTrue(playPause.isChecked());
        playPause.performClick();
        Screens.settle(300);
        assertTrue(player.isPaused());
        assertFalse(playPause.isChecked());
        playPause.performClick();
        Screens.settle(300);
        assertTrue(player.isPlaying());

        SeekBar seekBar = (SeekBar) screen.findViewById(Ids.seek_bar);
        assertTrue(seekBar.isEnabled());
        // setProgress from code is not a touch, so the test calls the activity's stop-tracking
        // callback itself. The seek check follows that call. At half of 180000 ms the position
        // lands near 90000, above the 80000 the test requires.
        seekBar.setProgress(seekBar.getMax() / 2);
        ((AudioPlayerActivity) screen).onStopTrackingTouch(seekBar);
        Screens.settle(100);
        assertTrue(player.getPosition() >= 80000);

        // Skipping forward and then back must land on the same podcast title.
        String first = title(screen);
        screen.findViewById(Ids.next_button).performClick();
        Screens.settle(500);
        assertTrue(player.isPlaying());
        screen.findViewById(Ids.previous_button).performClick();
        Screens.settle(500);
        assertEquals(first, title(screen));
    }

    @Test
    public void headsetUnplugPausesMediaKeysSkipAndLeavingShowsTheNotification() {
        // The URL of the playing podcast, compared after the media-key skip to prove a different
        // one plays.
        String first = player.getPlaybackInfo().url;
        // The system sends this broadcast when a headset is unplugged; setPackage limits delivery
        // to the app's own receivers.
        app.sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY").setPackage(app.getPackageName()));
        Screens.settle(300);
        assertTrue(player.isPaused());
        // The skip is sent as a media-button broadcast carrying a key-up event for the next-track
        // key.
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        app.sendBroadcast(key.setPackage(app.getPackageName()));
        Screens.settle(500);
        assertTrue(player.isPlaying());
        assertFalse(first.equals(player.getPlaybackInfo().url));
        // Pausing and stopping the section's activity puts the app in the background; after the
        // wait the service must have posted a foreground notification.
        section.pause().stop();
        Screens.settle(6000);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    /** A call takes the audio focus for a while: the podcast pauses, and plays on when the focus comes back. */
    @Test
    public void aShortFocusLossPausesThePodcastUntilTheFocusComesBack() {
        // The listener from the app's last audio focus request is called directly to simulate
        // another app taking and returning focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Screens.settle(300);
        assertTrue(player.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Screens.settle(300);
        assertTrue(player.isPlaying());
    }
}
