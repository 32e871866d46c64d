/*
 * Detects once how YouTube playback is possible and caches the result in a static state that both
 * public queries read. createPlayerInitializer builds a YouTube player fragment initialized with
 * the developer key and the caller's listener.
 */
package flipboard.util;

import android.content.pm.PackageManager;

import flipboard.app.FlipboardApplication;

public final class YouTubeSupport {
    /**
     * -1 means detection has not run yet; after detection the value is 0, 1 or 2.
     */
    private static int sYouTubeState = -1;
    
    public static final Logger youtubeLog = Logger.getLogger("youtube");
    
    public static boolean isNativePlayerAvailable() {
        detectYouTube();
        return sYouTubeState == 2;
    }
    
    /**
     * @return 0 if native YouTube app not installed,
     *         1 if the YouTube app is present,
     *         2 if the native YouTube API player is available 
     */
    public static int getYouTubeState() {
        detectYouTube();
        return sYouTubeState;
    }
    
    private static void detectYouTube() {
        if (sYouTubeState != -1) return;

        com.google.android.youtube.player.YouTubeInitializationResult result = com.google.android.youtube.player.YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(FlipboardApplication.sInstance);
        // A usable YouTube API service gives state 2 without checking for the app package.
        if (result.equals(com.google.android.youtube.player.YouTubeInitializationResult.SUCCESS)) {
            sYouTubeState = 2;
            return;
        }
        
        PackageManager pm = FlipboardApplication.sInstance.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the YouTube app package is not
            // installed, and that case becomes state 0.
            pm.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
            sYouTubeState = 1;
        }
        catch (PackageManager.NameNotFoundException e) {
            sYouTubeState = 0;
        }
    }

    public static com.google.android.youtube.player.YouTubePlayerSupportFragment createPlayerInitializer(
            com.google.android.youtube.player.YouTubePlayer.OnInitializedListener listener) {
        com.google.android.youtube.player.YouTubePlayerSupportFragment intializer = new com.google.android.youtube.player.YouTubePlayerSupportFragment();
        
        // sets the YouTube developer key for the application
        intializer.initialize("YOUR_YOUTUBE_DEVELOPER_KEY",
                listener);
        
        return intializer;
    }
}
