package flipboard.util;

/**
 * video player usage types.
 */
public enum VideoType {
  /** Using a WebView to show embedded Video */
  EMBEDDED_WEBVIEW,
  /** Using a native video player. */
  NATIVE,
  /** Using the YouTube player API. */
  YOUTUBE_API,
  /** Using the YouTube app to view a YouTube video. */
  YOUTUBE_APP,
  /** Using a WebView to show YouTube links. */
  YOUTUBE_WEBVIEW,
  /** Using a WebView to show linked videos. */
  WEBVIEW
}
