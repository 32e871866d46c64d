package flipboard.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.service.audio.AudioPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class J18Try {
    @Test
    public void audio() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        Application app = RuntimeEnvironment.getApplication();
        MediaPlayerService svc = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), svc.onBind(null));
        Section s = new Section("flipboard/topic/podcasts", "Podcasts", "flipboard", null, false);
        FlipboardManager.instance.getCurrentUser().addSection(s);
        Activity a = Screens.start(s.createIntent(app, null));
        Screens.settle(4000);
        System.out.println("J18 SCREEN " + a.getClass().getSimpleName() + ": " + Screens.texts(a) + " items=" + s.getItems());
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.type >= 5) System.out.println("LOG " + l.tag + " " + l.msg + " " + (l.throwable == null ? "" : android.util.Log.getStackTraceString(l.throwable)));
        if (s.getItems() == null || s.getItems().isEmpty()) { s.refresh(); Screens.settle(3000); }
        System.out.println("J18 items " + s.getItems().size() + " " + s.getItems().get(0).type + " " + s.getItems().get(0).footerKey);
        AudioPlayer p = FlipboardManager.instance.getAudioPlayer();
        p.play(s.getItems().get(0), s, "test");
        Screens.settle(2000);
        System.out.println("J18 playing " + p.isPlaying() + " song=" + p.getPlaybackInfo() + " pos=" + p.getPosition());
        Activity ap = Screens.start(new Intent(app, AudioPlayerActivity.class));
        Screens.settle(1000);
        System.out.println("J18 PLAYER " + Screens.texts(ap));
    }
}
