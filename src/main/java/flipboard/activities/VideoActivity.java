/*
 * Plays a video described by the launching intent, and onStart picks the route. An h264 URI plays
 * inside a ScalingVideoView with a media controller, or an .m3u8 stream goes to another app. A
 * youtube.com URI goes to the YouTube app, to YouTubePlayerActivity or to a view intent, other
 * hosts go to a view intent, and embed HTML loads into a WebView. The MediaPlayer callbacks size
 * the view, drop the loading dialog and finish the activity when playback completes or fails.
 * finish returns the active time, including any reported back by a child player, and onDestroy
 * sends a viewed usage event.
 */
package flipboard.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import flipboard.app.ColorRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLWebView;
import flipboard.gui.dialog.PositionedDialog;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.YouTubeSupport;

import java.util.List;

public class VideoActivity extends FlipboardActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {

    public static final Logger videoLog = Logger.getLogger("video");
    public static final Logger usageLog2 = Logger.getLogger("usage");
    /**
     * Lets onResume skip its playback check on the first resume, which comes right after onStart
     * has tried to start playback.
     */
    private boolean firstResume = true;

    /**
     * The last URI onStart loaded; a restart that decodes the same URI leaves the current player
     * untouched.
     */
    Uri videoUri;
    RelativeLayout videoContainer;
    int videoWidth;
    int videoHeight;
    long startTime;
    WebView webView;
    boolean created;
    private UsageEvent viewedEvent;
    ScalingVideoView videoView;

    MediaController mediaController;
    /**
     * Set only when onStart finishes setting up in-activity playback (video view or WebView); any
     * later resume without it finishes the activity.
     */
    private boolean playbackStarted;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Shared across instances and filled from the default display only on the embed-HTML path.
     */
    static DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Total active time reported by child activities through onActivityResult, added to this
     * activity's own time in finish.
     */
    private long resultActiveTime;

    // 1 = portrait, 2 = landscape, 3 = square
    static int getScreenOrientation(VideoActivity activity) {
        // Compares the default display's width and height; for example, a 1080x1920 display gives
        // 1.
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getWidth() == display.getHeight() ? 3
                : display.getWidth() < display.getHeight() ? 1 : 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before anything else so that onStart can add data to it and onDestroy can send
        // it.
        viewedEvent = new UsageEvent("viewed");
        viewedEvent.putData("itemType", "video");
        viewedEvent.putData("itemFlipCount", 1);
        startTime  = System.currentTimeMillis();

        // The window feature must be requested before any content view is set, which here only
        // happens later in onStart.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public final void applyOrientation() {
        // Do nothing
    }

    @Override
    public void onClick(View v) {
        // A tap shows the controller for 5000 ms, but only on the video-view path where
        // mediaController exists and only while the activity is resumed, not finishing, and the
        // service is not busy.
        if (!service.isBusy() && mediaController != null && resumed && !isFinishing())
            mediaController.show(5000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Audio focus requested in onStart is released before the activity finishes.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        finishVideo();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Logs the player's what and extra codes and finishes; returning false lets the framework
        // also call onCompletion, which releases audio focus.
        videoLog.error("Error playing video: %d, %d", what, extra);
        finishVideo();
        return false; // invoke onCompletion
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();

        // The loading dialog (id 10, built in onCreateDialog) is removed only once a non-zero
        // frame size is known; a 0x0 report leaves it showing.
        if ( videoHeight > 0 && videoWidth > 0 ){
            removeDialog(10);
        }
        // Later size changes go to onVideoSizeChanged, which keeps the view's size current.
        mp.setOnVideoSizeChangedListener(this);
        mediaController.setEnabled(true);
        mp.setScreenOnWhilePlaying(true);

        final Bundle extras = getIntent().getExtras();
        // Extras are non-null here, because onStart only reaches the video-view path when they
        // exist; should_loop defaults to false when absent.
        final boolean shouldLoop = extras.getBoolean("should_loop");
        if (shouldLoop) {
            mp.setLooping(true);
        }
        if (videoView != null) {
            // Passes the real frame size to the view before starting, replacing its initial 48x80
            // layout size.
            videoView.setVideoSize(videoWidth, videoHeight);
            videoView.start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoHeight = height;
        videoWidth = width;
        if ( videoHeight > 0 && videoWidth > 0 ) {
            removeDialog( 10 );
        }
        // This dereferences videoView without a null check, relying on the fact that only the
        // video-view path registers this listener.
        videoView.setVideoSize(width, height);
    }

    private void finishVideo() {
        finish();
    }

    @Override
    public void finish(){
        Intent i = new Intent();
        // Adds the current session to the accumulated activeTime only while resumed (resumeTime >
        // 0). It then adds time reported by child activities: for example, activeTime 4000 plus
        // 1500 ms since resume plus 2000 from a child returns 7500 with result code 3.
        long totalTimeActive = activeTime;
        if (resumeTime > 0) {
            totalTimeActive += (System.currentTimeMillis() - resumeTime);
        }
        i.putExtra("extra_result_active_time", totalTimeActive + resultActiveTime);
        setResult(3, i);
        super.finish();
    }

    @Override
    public void onStart(){
        super.onStart();
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is set up; because playbackStarted stays false, a later resume
        // finishes the activity.
        if ( extras == null ) {
            return;
        }
        Uri uri = (Uri) extras.get("uri");
        String html = extras.getString("videoEmbedHTML");
        String videoType = extras.getString("usageVideoType");
        String partnerID = extras.getString("partnerID");
        String sectionIdentifier = extras.getString("sid");
        // Both sizes stay 0 unless both keys are present, and they are used only on the embed-HTML
        // path.
        int width = 0;
        int height = 0;
        if (extras.containsKey("width") && extras.containsKey("height")) {
            width = extras.getInt("width");
            height = extras.getInt("height");
        }
        viewedEvent.putData("partnerID", partnerID);
        viewedEvent.putData("videoType", videoType);
        viewedEvent.putData("sectionIdentifier", sectionIdentifier);

        if ( uri != null ){
            // The real address travels in the url query parameter, while the outer URI's host acts
            // as the protocol marker; a URI whose host is h264 selects in-activity playback of the
            // address in url.
            Uri decodedURI = Uri.parse(uri.getQueryParameter("url"));
            String protocol = uri.getHost();

            // A restart with the same decoded URI skips all setup and tracking.
            if ( ! decodedURI.equals(videoUri) ){

                videoUri = decodedURI;

                JsonObject jsonData = new JsonObject();
                jsonData.put("sourceURL", videoUri.toString());

                // With no embed HTML, or for a youku host even when HTML is given, the URI decides
                // the player; otherwise the HTML is loaded into a WebView.
                if (html == null || videoUri.getHost().contains("youku.com")) {
                    if( "h264".equals(protocol) ) {
                        jsonData.put("video type", "h264");
                        UsageEvent.trackEvent("Video Play", jsonData);
                        showDialog( 10 );
                        // An HLS playlist is handed to another app typed as video/mp4, and this
                        // activity finishes at once.
                        if(this.videoUri != null && this.videoUri.toString().endsWith(".m3u8")) {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setDataAndType(this.videoUri, "video/mp4");
                            startActivity(viewIntent);
                            finish();
                            return;
                        }

                        try {
                            setContentView(LayoutRes.video);
                            videoContainer = (RelativeLayout) findViewById(Ids.video_container);
                            videoContainer.setBackgroundColor(getResources().getColor(ColorRes.black));

                            // The view starts at a fixed 48x80 px, centred vertically, until
                            // onPrepared reports the real video size.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(48, 80);
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            videoView = new ScalingVideoView(this, this);
                            videoContainer.addView(videoView, layoutParams);

                            videoView.setZOrderOnTop(true);
                            videoView.setOnCompletionListener(this);
                            videoView.setOnErrorListener(this);
                            videoView.setOnPreparedListener(this);
                            videoView.setOnClickListener(this);

                            // The controller is anchored to the video view and drives it, while
                            // the view also holds the controller so that taps and playback stay
                            // linked.
                            mediaController = new SafeMediaController(this, this);
                            mediaController.setAnchorView(videoView);
                            mediaController.setMediaPlayer(videoView);
                            videoView.setMediaController(mediaController);
                            videoView.setVideoURI(videoUri);
                            // Focus is requested for the music stream and released again in
                            // onPause and onCompletion.
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                audioFocusListener = new VideoAudioFocusListener(this);
                                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                            }
                            // This is reached only if every setup step succeeded; an exception
                            // leaves it false, so the next resume finishes the activity.
                            playbackStarted = true;
                        } catch (Exception e) {
                            videoLog.error(e);
                        }
                    } else if (videoUri.getHost().indexOf("youtube.com") != -1) {
                        jsonData.put("video type", "youtube");
                        UsageEvent.trackEvent("Video Play", jsonData);
                        // The first v query parameter is the video id; without one the activity
                        // finishes.
                        List<String> videoIds = videoUri.getQueryParameters("v");
                        String videoId = null;
                        if (videoIds != null && !videoIds.isEmpty()) {
                            videoId = videoIds.get(0);
                        }
                        if (videoId == null) {
                            finish();
                        } else {
                            try {
                            // Case 1 opens the id through a vnd.youtube URI and falls back to the
                            // web URI when no app handles it. Case 2 starts YouTubePlayerActivity
                            // for a result (request 101), whose active time returns through
                            // onActivityResult. Any other state opens the web URI. playbackStarted
                            // stays false on this path, so returning here finishes the activity.
                            switch (YouTubeSupport.getYouTubeState()) {
                                case 1:
                                    try {
                                        Intent videoIntent = new Intent(
                                                Intent.ACTION_VIEW, Uri
                                                .parse("vnd.youtube://" + videoId));
                                        startActivity(videoIntent);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW, videoUri));
                                    }
                                    break;
                                case 2:
                                    Intent videoIntent = new Intent(this,
                                            YouTubePlayerActivity.class);
                                    videoIntent.putExtra(
                                            "youtube_video_id", videoId);
                                    startActivityForResult(videoIntent,
                                            101);
                                    break;
                                default:
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW, videoUri));
                                    break;
                            }
                        } catch (Exception e) {
                            videoLog.error(e);
                        }
                    }
                    } else {                             // web view video
                        // Hosts that are neither h264 nor youtube are opened by an outside viewer
                        // but tracked as web view; playbackStarted stays false, so the activity
                        // finishes on return.
                        jsonData.put("video type", "web view");
                    UsageEvent.trackEvent("Video Play", jsonData);
                    startActivity(new Intent(
                            Intent.ACTION_VIEW, videoUri));
                }
            } else {
                    UsageEvent.trackEvent("Video Play", jsonData);
                    try {
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    showDialog( 10 );
                    webView = new FLWebView(this);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setPluginState(WebSettings.PluginState.ON);
                    webView.setWebViewClient(new VideoWebViewClient(this));
                    webView.setWebChromeClient(new VideoPlayerListener(this));
                    setContentView(LayoutRes.video);
                    videoContainer = (RelativeLayout) findViewById(Ids.video_container);
                    // Converts the screen width from pixels to density-independent units: 1080 px
                    // at 480 dpi gives 1080 / 480 * 160 = 360.
                    int contentWidth = (int) (((float) displayMetrics.widthPixels / displayMetrics.densityDpi) * 160f);
                    // Missing or zero sizes default to a 4:3 ratio of 640x480.
                    if (width == 0 || height == 0) {
                        width = 640;
                        height = 480;
                    }
                    // Keeps the source aspect ratio at the content width: 360 * 480 / 640 = 270
                    // with the defaults.
                    int contentHeight = contentWidth * height / width;
                    // The WebView is attached only while the activity is marked created and not
                    // already attached, which avoids adding it a second time.
                    if ( created && webView.getParent() == null ) {
                        videoContainer.addView( webView );
                    }

                    // Fills the {width}px and {height}px placeholders in the HTML template: width
                    // becomes 100% and height the computed value, such as "270px".
                    String postdata = html.replace("{width}px", "100%")
                            .replace("{height}px", Integer.toString(contentHeight) + "px");
                    // Uses the video URI as the base URL, so relative references in the HTML
                    // resolve against it.
                    webView.loadDataWithBaseURL( videoUri.toString(), postdata, "text/html", "utf-8", null );
                    playbackStarted = true;
                    } catch (Exception e) {
                        videoLog.error(e);
                }
            }
            }
        }
    }


    @Override
    protected void onResume(){
        super.onResume();

        if (!firstResume) {
            if (!playbackStarted) {
                finish();
            }
        }

        // On the Samsung store flag, WebView timers and onResume are driven by hand, mirroring
        // what onPause does.
        if (FlipboardManager.isSamsungStore && webView != null) {
            webView.resumeTimers();
            AndroidUtil.invokeWebViewMethod(webView, "onResume");
        }
        firstResume = false;

        // Forces the window to full screen on every resume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected Dialog onCreateDialog( int id, Bundle args ) {
        Dialog dialog = null;
        // Only id 10 produces a dialog, a loading dialog with a cancel listener bound to this
        // activity; any other id returns null.
        switch( id ) {
            case 10:
                dialog = new PositionedDialog(this, StringIds.loading_message);
                dialog.setOnCancelListener( new VideoCancelListener(this) );
                break;
        }
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Lays out the root and the WebView again, and reapplies the last known video size so the
        // view can scale to the new screen.
        View vRoot = findViewById(android.R.id.content);
        if (vRoot != null) {
            vRoot.requestLayout();
            vRoot.invalidate();
        }

        if(webView != null ) {
            webView.requestLayout();
            webView.invalidate();
        }

        if (videoView != null) {
            videoView.setVideoSize(videoWidth, videoHeight);
        }
    }

    @Override
    protected void onPause(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        // The video is paused through a runnable posted to the UI thread rather than inline.
        service.postToUiThread(new PauseVideoRunnable(this));

        if (FlipboardManager.isSamsungStore && webView != null) {
            webView.pauseTimers();
            AndroidUtil.invokeWebViewMethod(webView, "onPause");
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy(){
        // Wall-clock seconds since onCreate, so 90500 ms gives 90.5.
        float totalTime = (System.currentTimeMillis() - startTime) / 1000f;
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
        if (webView != null) {
            // Replaces the embedded player page with an empty document.
            webView.loadData("", "text/html", "utf-8");
        }

        if ( viewedEvent != null ) {
            if (videoUri != null) {
                viewedEvent.putData("sourceURL", videoUri.toString());
            }
            // duration records active time, while totalDuration records the whole lifetime
            // including paused periods.
            viewedEvent.duration = activeTime;
            viewedEvent.putData("totalDuration", totalTime);
            viewedEvent.send();
        }
        created = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Adds up time from any returning child regardless of request code, and counts 0
                // when the extra is missing.
                resultActiveTime += extras.getLong("extra_result_active_time", 0);
            }
        }
    }

    @Override
    public final String getCurrentPageId() {
        return "item";
    }

}
