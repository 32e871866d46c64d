/*
 * Starts playback of a feed item's video and classifies how it will be shown. launchVideo opens
 * YouTubePlayerActivity when the YouTube API player is available and the item's service key is
 * youtube. Otherwise it builds an flvideo URI and extras and starts VideoActivity for a result.
 * resolveVideoType repeats the same URL and protocol choice to pick a VideoType, and videoTypeName
 * turns that into the usage string passed to VideoActivity.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.VideoActivity;
import flipboard.activities.YouTubePlayerActivity;
import flipboard.app.AnimRes;
import flipboard.model.FeedItem2;

import java.util.regex.Pattern;

public final class VideoLauncher {
    public static void launchVideo(Activity activity, FeedItem2 item, String sectionId) {
        boolean openingNativePlayer = YouTubeSupport.isNativePlayerAvailable() &&
                item.serviceKey.equals("youtube");
        if (openingNativePlayer) {

            // provider takes precedence over sourceUrl as the video URL.
            String videoUrl = item.provider != null ? item.provider : item.sourceUrl;
            // The video id is the v query parameter, so a watch URL ending in ?v=abc gives abc.
            String videoId = Uri.parse(videoUrl).getQueryParameter("v");

            Intent intent = new Intent(activity, YouTubePlayerActivity.class);
            intent.putExtra("youtube_video_id", videoId);
            intent.putExtra("sid", sectionId);
            intent.putExtra("extra_current_item", item.getIdString());
            ((FlipboardActivity) activity).startActivity(intent);
            ((FlipboardActivity) activity).overridePendingTransition(AnimRes.enterAnimation, 0);

        } else {
            Logger usage = Logger.getLogger("usage");
            // set the default url
            String url = item.provider != null ? item.provider : item.sourceUrl;
            // turn a vimeo player url into a vimeo page url
            if (url.contains("player.vimeo.com")) {
                int videoStartIndex = url.indexOf("video/");
                if (videoStartIndex != -1) {
                    String vimeoTV = url.substring(videoStartIndex + 6);
                    int end = vimeoTV.indexOf('?');
                    if (end != -1) {
                        vimeoTV = vimeoTV.substring(0, end);
                    }

                    url = "http://vimeo.com/" + vimeoTV;
                }
            }

            String protocol;
            // An item with a sourceKey or an .mp4 URL is treated as a direct h264 stream, and its
            // sourceKey, when present, replaces the URL inside the flvideo URI.
            if (item.sourceKey != null || url.endsWith(".mp4")) {
                protocol = "h264";
            } else {
                protocol = "video";
            }

            Uri uri = Uri.parse("flvideo://" + protocol + "?url=" +
                Uri.encode(item.sourceKey != null ? item.sourceKey : url));
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("uri", uri);
            // Embed HTML is passed only when there is no sourceKey, so direct streams never carry
            // it.
            if (item.shortUrl != null && item.sourceKey == null) {
                intent.putExtra("videoEmbedHTML", item.shortUrl);
            }

            // Both dimensions must be positive, or neither is sent.
            if (item.defaultWidth > 0 && item.defaultHeight > 0) {
                intent.putExtra("height", item.defaultHeight);
                intent.putExtra("width", item.defaultWidth);
            }

            // add support for a looping video
            boolean shouldLoop = false;
            if (item.shortUrl != null) {
                // Looping is turned on when the embed HTML has a video tag with a
                // whitespace-separated loop attribute.
                shouldLoop = Pattern.matches(".*<video.*\\s+loop\\s*.*>.*", item.shortUrl);
            }

            if (shouldLoop) {
                intent.putExtra("should_loop", true);
            }


            // resolveVideoType recomputes the URL from provider or sourceUrl, so its choice rests
            // on the URL as it was before the vimeo rewrite.
            VideoType videoType = VideoLauncher.resolveVideoType(item);
            intent.putExtra("usageVideoType", VideoLauncher.videoTypeName(videoType));
            intent.putExtra("partnerID", item.getBylineTitle());
            if (item.sectionId != null) {
                intent.putExtra("sid", item.sectionId);
            }
            activity.startActivityForResult(intent, 101);
        }
    }

    public static VideoType resolveVideoType(FeedItem2 item) {
        VideoType answer;
        String url = item.provider != null ? item.provider : item.sourceUrl;
        String protocol;
        if (item.sourceKey != null || url.endsWith(".mp4")) {
            protocol = "h264";
        } else {
            protocol = "video";
        }
        // Embed HTML takes precedence, then a direct h264 stream, then any youtube.com URL split
        // by YouTubeSupport state; everything else is WEBVIEW.
        if (item.shortUrl != null) {
            answer = VideoType.EMBEDDED_WEBVIEW;
        } else if ("h264".equals(protocol)) {
            answer = VideoType.NATIVE;
        } else if (url.indexOf("youtube.com") != -1) {
            switch (YouTubeSupport.getYouTubeState()) {
                case 0:
                    answer = VideoType.YOUTUBE_WEBVIEW;
                    break;

                case 1:
                    answer = VideoType.YOUTUBE_APP;
                    break;

                case 2:
                    answer = VideoType.YOUTUBE_API;
                    break;

                // States other than 0, 1 and 2 fall back to YOUTUBE_WEBVIEW.
                default:
                    answer = VideoType.YOUTUBE_WEBVIEW;
                    break;
            }
        } else {
            answer = VideoType.WEBVIEW;
        }
        return answer;
    }

    public static String videoTypeName(VideoType videoType) {
        switch (videoType) {
            case EMBEDDED_WEBVIEW:
                return "embeddedWebview";

            case YOUTUBE_APP:
                return "youtubeApp";

            case YOUTUBE_API:
                return "youtubeApi";

            case YOUTUBE_WEBVIEW:
                return "youtubeWebview";

            case NATIVE:
                return "native";

            case WEBVIEW:
                return "webview";

            default:
                return "unknown";
        }
    }
}
