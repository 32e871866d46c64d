/*
 * Drives the video launcher on the items of a video section and checks which player each item
 * reaches. The launcher starts an activity from the section screen, the test reads the recorded
 * start intent from the Robolectric shadow, and then builds that activity with Screens.start to
 * see what the player does. The first test depends on the section's loaded items coming in a fixed
 * order: a direct stream, a YouTube video, a Vimeo page and an embedded player.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import flipboard.app.Screens;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.VideoLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing the videos of a section: each kind of video opens its own player. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the video as a tap on it does and returns the screen that opens for it. */
    private static Intent launch(Activity section, FeedItem2 video) {
        // The section string matches the section's id, so the launch reads as coming from that
        // section.
        VideoLauncher.launchVideo(section, video, "flipboard/topic/video");
        // Robolectric removes the intent it returns from its queue of started activities, so each
        // launch reads only its own intent; the result is null if nothing was started.
        return shadowOf(section).getNextStartedActivity();
    }

    @Test
    public void eachKindOfVideoOpensItsPlayer() {
        Section videos = FlipboardManager.instance.getCurrentUser().addSection(new Section("flipboard/topic/video", "Video", "flipboard", null, false));
        Activity section = Screens.start(videos.createIntent(app, null));
        // Waits about three seconds on the real clock, so the section's items arrive from the test
        // server before they are read.
        Screens.settle(3000);
        List<FeedItem2> items = videos.getItems();

        Intent mp4 = launch(section, items.get(0));
        // The stream goes to the player as a Uri extra whose host is "h264", not as the media
        // file's address.
        assertEquals("h264", ((Uri) mp4.getParcelableExtra("uri")).getHost());
        VideoActivity stream = (VideoActivity) Screens.start(mp4);
        // The player resolves that Uri to the server's media file and plays that file in its video
        // view.
        assertEquals(server.baseUrl() + "/media/bridge.mp4", shadowOf(stream.videoView).getVideoURIString());

        Intent youtube = launch(section, items.get(1));
        assertEquals(YouTubePlayerActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("nighttrain1", youtube.getStringExtra("youtube_video_id"));
        // The YouTube player stays open rather than finishing straight away.
        assertFalse(Screens.start(youtube).isFinishing());

        ResolveInfo browser = new ResolveInfo(); // the host's browser
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a handler for this exact VIEW intent, so the Vimeo item's player can pass the
        // page on to a browser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vimeo.com/24680")), browser);
        VideoActivity vimeo = (VideoActivity) Screens.start(launch(section, items.get(2)));
        // The Vimeo page is started from the player, not from the section.
        Intent page = shadowOf(vimeo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://vimeo.com/24680", page.getDataString());

        VideoActivity embed = (VideoActivity) Screens.start(launch(section, items.get(3)));
        // Embedded videos are written as HTML into the player's web view, with the article's
        // address as the base URL.
        ShadowWebView.LoadDataWithBaseURL page2 = shadowOf(embed.webView).getLastLoadDataWithBaseURL();
        assertEquals(server.baseUrl() + "/article/video-4", page2.baseUrl);
        assertTrue(page2.data, page2.data.contains("width=\"100%\""));
    }

    @Test
    public void aVideoLinkWithAnEscapedCharacterIsPlayedAsGiven() {
        FeedItem2 video = new FeedItem2();
        video.serviceKey = "flipboard";
        // The "%20" must reach the video view unchanged, neither decoded nor escaped a second
        // time.
        video.sourceUrl = server.baseUrl() + "/media/bridge%20night.mp4";
        Section videos = FlipboardManager.instance.getCurrentUser().addSection(new Section("flipboard/topic/video", "Video", "flipboard", null, false));
        VideoActivity stream = (VideoActivity) Screens.start(launch(Screens.start(videos.createIntent(app, null)), video));
        assertEquals(video.sourceUrl, shadowOf(stream.videoView).getVideoURIString());
    }
}
