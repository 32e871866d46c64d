/*
 * Swaps one long URL for its short form in the text view, on the UI thread.
 */
package flipboard.activities;

final class ReplaceUrlRunnable implements Runnable {

    final UrlShortenCallback callback;
    final String longUrl;
    final String shortUrl;

    ReplaceUrlRunnable(UrlShortenCallback callback, String longUrl, String shortUrl) {
        this.callback = callback;
        this.longUrl = longUrl;
        this.shortUrl = shortUrl;
    }

    @Override
    public final void run() {
        String text = String.valueOf(callback.textView.getText());
        // String.replace swaps every occurrence. Example: "a L b L" becomes "a S b S".
        text = text.replace(longUrl, shortUrl);
        callback.textView.setText(text);
    }

}
