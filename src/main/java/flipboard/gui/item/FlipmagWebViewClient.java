/*
 * Web view client for the magazine detail view that measures the page through a JavaScript bridge
 * after each load, routes link taps to article or detail screens, and handles app command URLs for
 * audio, video, images, HTML, stats and social bar styles. Font requests are answered from the
 * app's bundled font assets. Nearly every handler reads or writes fields on the owning detail
 * view, such as webView, loading, linkMap, item and pageStyles, so it shares that view's state.
 */
package flipboard.gui.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import flipboard.activities.DetailActivity;
import flipboard.activities.DetailActivityStayOnRotation;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.VideoActivity;
import flipboard.app.R;
import flipboard.gui.ToastMessage;
import flipboard.io.UsageEvent;
import flipboard.json.ApiReader;
import flipboard.perf.FlipmagLoadTracker;
import flipboard.service.FlipboardManager;
import flipboard.service.audio.AudioPlayer;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipboardWebViewClient;
import flipboard.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

final class FlipmagWebViewClient extends FlipboardWebViewClient {
    final FlipmagDetailViewTablet tablet;

    public FlipmagWebViewClient(FlipmagDetailViewTablet flipmagDetailViewTablet, Context context) {
        super(context);
        this.tablet = flipmagDetailViewTablet;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Each bridge call is wrapped in typeof checks so a page without the bridge object or its
        // setters does not throw; the body's scroll height and width are sent back to the app.
        this.tablet.webView.loadUrl("javascript:if(typeof FLBridgeAndroid !== \"undefined\"){if(FLBridgeAndroid.setContentHeight){FLBridgeAndroid.setContentHeight(document.body.scrollHeight)}}");
        this.tablet.webView.loadUrl("javascript:if(typeof FLBridgeAndroid !== \"undefined\"){if(FLBridgeAndroid.setContentWidth){FLBridgeAndroid.setContentWidth(document.body.scrollWidth)}}");
        // Link sources are fetched only when link mapping is on; they fill linkMap, which later
        // taps consult.
        if (this.tablet.flipmagLinks) {
            FlipmagDetailViewTablet.fetchLinkSources(this.tablet);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Hides the spinner on error so a failed load does not leave it showing.
        this.tablet.hideLoadingIndicator();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs carrying flipCart=1 bump the manager's start count before any other handling.
        if (url != null && url.contains("flipCart=1")) {
            FlipboardManager.instance.incrementStartCount();
        }
        // Taps are ignored while loading or when the base client already handled the URL;
        // otherwise a URL with a known source in linkMap opens that magazine article when the
        // feature is enabled, and any other URL opens a detail screen for the item's section.
        if (!super.shouldOverrideUrlLoading(view, url) && !this.tablet.loading) {
            if (FlipboardManager.instance.isFlipsterEnabled && this.tablet.flipmagLinks && this.tablet.linkMap.containsKey(url)) {
                AndroidUtil.openFlipmagArticle(this.tablet.getContext(), (String) this.tablet.linkMap.get(url));
            } else {
                AndroidUtil.openDetailActivity(this.tablet.getContext(), url, this.tablet.item.sectionId);
            }
        }
        // Returns true in every case, so the web view never navigates to the tapped URL itself.
        return true;
    }

    @Override
    protected final boolean handleFlipboardUrl(String url, WebView view) throws UnsupportedEncodingException {
        // Only //audio URLs reach this block once the base handler declines; the scheme prefix
        // turns the string into a Uri whose query can be read.
        if (!super.handleFlipboardUrl(url, view) && url.startsWith("//audio")) {
            Uri uri = Uri.parse("flipboard:" + url);
            String audioUrlParam = uri.getQueryParameter("audioURL");
            String audioUrl = null;
            // The query may not be readable through the Uri, so fall back to scanning the raw string
            if (audioUrlParam == null && url.contains("audioURL=")) {
                int start = url.indexOf("audioURL=") + 9;
                if (start >= 0) {
                    int end = url.indexOf("&", start);
                    if (end >= 0) {
                        audioUrl = url.substring(start, end);
                    } else {
                        audioUrl = url.substring(start);
                    }
                }
            } else if (audioUrlParam != null) {
                try {
                    // A value read through the Uri is decoded as UTF-8; a malformed escape is
                    // logged and leaves audioUrl null.
                    audioUrl = URLDecoder.decode(audioUrlParam, "UTF-8");
                } catch (IllegalArgumentException e) {
                    Logger.mainLogger.error(e);
                    audioUrl = null;
                }
            } else {
                audioUrl = null;
            }
            String action = uri.getQueryParameter("action");
            // Same raw scan for action, skipped for URLs starting "//audio?title="; with no
            // "action=" in the text start stays -1 and action stays null.
            if (action == null && !url.startsWith("//audio?title=")) {
                int start = url.indexOf("action=");
                if (start >= 0) {
                    start += 7;
                }
                if (start >= 0) {
                    int end = url.indexOf("&", start);
                    if (end >= 0) {
                        action = url.substring(start, end);
                    } else {
                        action = url.substring(start);
                    }
                }
            }
            // With neither value present an invalid-source alert is shown; the code below still
            // runs.
            if (audioUrl == null && action == null) {
                ToastMessage.showAlert((FlipboardActivity) this.tablet.getContext(), this.tablet.getResources().getString(R.string.flipmag_invalid_audio_source));
            }
            // Without an in-app player, the URL goes to any app that views audio, and the page is
            // told at once that playback finished.
            if (this.tablet.audioPlayer == null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(audioUrl), "audio/*");
                this.tablet.getContext().startActivity(intent);
                this.tablet.webView.loadUrl("javascript:FLAudioPlaybackDidFinish()");
                UsageEvent.trackEventValue("audio play", "sourceURL", audioUrl);
            } else {
                if (this.tablet.playbackListener == null) {
                    // The listener is created once, bound to the audio URL of that first call, and
                    // kept on the detail view for later calls.
                    this.tablet.audioPlayer.addObserver(this.tablet.playbackListener = new AudioPlayerListener(this, audioUrl));
                }
                if (action == null) {
                    // With no action, an item that has related items and a section id is played
                    // through its section; otherwise the single URL is played with title and
                    // artist read from the query.
                    if (this.tablet.item != null && this.tablet.item.relatedItems != null && this.tablet.item.relatedItems.size() > 0 && this.tablet.item.sectionId != null) {
                        this.tablet.audioPlayer.play(this.tablet.item, this.tablet.service.getCurrentUser().findSection(this.tablet.item.sectionId), "playFromFlipmag");
                    } else {
                        this.tablet.audioPlayer.playUrl(audioUrl, uri.getQueryParameter("title"), uri.getQueryParameter("artist"), "playFromFlipmag");
                    }
                    UsageEvent.trackEventValue("audio play", "sourceURL", audioUrl);
                } else if (action.equals("pause")) {
                    this.tablet.audioPlayer.pause("pauseFromFlipmag");
                } else if (action.equals("")) {
                    this.tablet.audioPlayer.playOrPause("playFromFlipmag");
                }
            }
        }
        return true;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    protected final boolean handleFlipmag(String url, WebView view) throws UnsupportedEncodingException {
        if (!super.handleFlipmag(url, view)) {
            // Every command first sets the content scroll position to the web view's content
            // height times density, rounded up; e.g. height 1000 at density 1.5 gives 1500.
            this.tablet.setContentScrollY((int) Math.ceil(this.tablet.webView.getContentHeight() * this.tablet.density));
            // Pagination finished: hide the spinner, report the width again, and parse links when
            // link mapping is on.
            if (url.equals("pagination-did-finish")) {
                this.tablet.hideLoadingIndicator();
                this.tablet.webView.loadUrl("javascript:FLBridgeAndroid.setContentWidth(document.body.scrollWidth)");
                if (this.tablet.flipmagLinks) {
                    this.tablet.parseLinks();
                }
            } else if (url.equals("pageready")) {
                System.out.println("Page ready");
                // Load time is recorded only when the tracked item id matches this item and a
                // start time is set; resetting the start time to 0 makes later pageready calls
                // skip it.
                boolean isTrackedItem = FlipmagLoadTracker.itemId != null && this.tablet.item != null && this.tablet.item.id.equals(FlipmagLoadTracker.itemId);
                if (isTrackedItem && FlipmagLoadTracker.startTime > 0L) {
                    long loadTime = System.currentTimeMillis() - FlipmagLoadTracker.startTime;
                    // Items with a non-empty sponsor URL are timed under a separate name.
                    String timingName = (this.tablet.item.sponsorUrl != null && this.tablet.item.sponsorUrl.length() > 0) ? "flipmag_load_with_aml" : "flipmag_load_no_aml";
                    UsageEvent.trackTiming(timingName, loadTime);
                    FlipmagLoadTracker.startTime = 0L;
                }
            } else if (url.startsWith("//log?msg=")) {
                url.substring(10);
            } else if (url.startsWith("//play-video")) {
                String videoPath = url.substring(12);
                Uri videoUri = Uri.parse("flvideo://" + (videoPath.endsWith(".mp4") || videoPath.contains("html5") ? "h264" : "video") + videoPath);
                Intent intent = new Intent(this.tablet.getContext(), VideoActivity.class);
                if (this.tablet.item != null && this.tablet.item.sectionId != null) {
                    intent.putExtra("sid", this.tablet.item.sectionId);
                }
                intent.putExtra("uri", videoUri);
                this.tablet.getContext().startActivity(intent);
            } else if (url.startsWith("//showHTML")) {
                // The HTML URL is passed on with its prefix removed but not decoded.
                this.tablet.getContext().startActivity(new Intent(this.tablet.getContext(), DetailActivityStayOnRotation.class).putExtra("flipmag_show_html", url.replace("//showHTML?url=", "")));
            } else if (url.startsWith("//showImage")) {
                try {
                    // Unlike showHTML, the image URL is decoded before use; the view's context
                    // must be the activity type cast here.
                    String imageUrl = URLDecoder.decode(url.replace("//showImage?url=", ""), "UTF-8");
                    FlipboardActivity flipboardActivity = (FlipboardActivity) this.tablet.getContext();
                    Intent intent = new Intent(flipboardActivity, DetailActivity.class);
                    intent.putExtra("detail_image_url", imageUrl);
                    intent.putExtra("sid", this.tablet.item.sectionId);
                    this.tablet.getContext().startActivity(intent);
                    // Custom enter and exit animations replace the default transition; this call
                    // has to follow startActivity.
                    flipboardActivity.overridePendingTransition(R.anim.detail_enter, R.anim.detail_exit);
                } catch (IllegalArgumentException e) {
                    Logger.mainLogger.error(e);
                }
            } else if (url.startsWith("//update-pagecount?pageCount=")) {
                try {
                    // The count starts after the 29-character prefix; a non-numeric value is
                    // logged, and a valid one makes the page report its height and width again.
                    int pageCount = Integer.parseInt(url.substring(29));
                    this.tablet.webView.loadUrl("javascript:FLBridgeAndroid.setContentHeight(document.body.scrollHeight)");
                    this.tablet.webView.loadUrl("javascript:FLBridgeAndroid.setContentWidth(document.body.scrollWidth)");
                } catch (NumberFormatException e2) {
                    log.error(e2);
                }
            } else if (url.startsWith("//update-pageindex?pageIndex=")) {
                try {
                    int pageIndex = Integer.parseInt(url.substring(29));
                } catch (NumberFormatException e3) {
                    log.error(e3);
                }
            } else if (url.startsWith("//update-snapshot?pageIndex=")) {
                try {
                    // This prefix is 28 characters, one shorter than the page count and page index
                    // commands.
                    int snapshotIndex = Integer.parseInt(url.substring(28));
                    FlipmagDetailViewTablet.noOp();
                } catch (NumberFormatException e4) {
                    log.error(e4);
                }
            } else if (url.startsWith("//update-stats?stats=")) {
                try {
                    // The decoded JSON is stored as magStats in the view's interaction data; any
                    // failure is logged and ignored.
                    this.tablet.metrics.interactionData.set("magStats", new ApiReader(URLDecoder.decode(url.substring(21), "UTF-8")).readObject());
                } catch (Exception e5) {
                    Logger.mainLogger.error(e5);
                }
            } else if (url.startsWith("//set-socialbar-styles?barstyles=")) {
                try {
                    // Each key of the decoded object is parsed as a page index and its value
                    // stored as a string in pageStyles; a non-numeric key throws and ends the
                    // loop, keeping styles already stored.
                    JSONObject styles = new JSONObject(URLDecoder.decode(url.substring(33), "UTF-8"));
                    Iterator<String> keys = styles.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        this.tablet.pageStyles.put(Integer.parseInt(key), styles.get(key).toString());
                    }
                } catch (Exception e52) {
                    Logger.mainLogger.error(e52);
                }
            } else if (url.startsWith("//request-jsonp?url=")) {
                try {
                    String requestUrl = URLDecoder.decode(url.substring(20), "UTF-8");
                } catch (IllegalArgumentException e6) {
                    Logger.mainLogger.error(e6);
                }
            }
        }
        // Reports the URL as handled whatever branch ran.
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Font requests are answered from the app's fonts asset folder instead of the network.
        if (url.contains("/assets/fonts/")) {
            try {
                String fontFile = url.substring(url.lastIndexOf("/") + 1);
                if (isFontAvailable(fontFile)) {
                    return new WebResourceResponse("text/css", "UTF-8", this.tablet.getContext().getAssets().open("fonts/" + fontFile));
                }
                // If the exact file is absent the other extension is tried: "a.otf" becomes
                // "a.ttf", and any other name has ".ttf" swapped to ".otf".
                if (fontFile.endsWith(".otf")) {
                    fontFile = fontFile.replace(".otf", ".ttf");
                } else {
                    fontFile = fontFile.replace(".ttf", ".otf");
                }
                if (isFontAvailable(fontFile)) {
                    return new WebResourceResponse("text/css", "UTF-8", this.tablet.getContext().getAssets().open("fonts/" + fontFile));
                }
            } catch (IOException e) {
                Logger.mainLogger.error(e);
            }
        }
        // Non-font requests and fonts found under neither name fall through to the base client.
        return super.shouldInterceptRequest(view, url);
    }

    private boolean isFontAvailable(String fileName) throws IOException {
        // Lists the asset folder on each call and matches exact file names.
        return Arrays.asList(this.tablet.getResources().getAssets().list("fonts")).contains(fileName);
    }
}
