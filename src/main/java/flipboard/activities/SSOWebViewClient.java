/*
 * Watches the login web view and turns its navigations into app actions. Callback URLs that carry
 * URL-encoded JSON are parsed for user info, which starts the login, closes the activity or shows
 * an error dialog. Store links go to the system, and all other URLs load in the web view. All
 * three callbacks act only while the login activity is resumed.
 */
package flipboard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import flipboard.app.R;
import flipboard.io.NetworkManager;
import flipboard.json.ApiReader;
import flipboard.model.Response;
import flipboard.model.ServiceConfig;
import flipboard.service.DialogLauncher;
import flipboard.util.TextAndUrlUtil;

import java.io.IOException;

final class SSOWebViewClient extends WebViewClient {
    /**
     * flipActivity hosts the dialogs, while loginActivity owns the login flow and its resources.
     */
    final FlipboardActivity flipActivity;
    final SSOLoginActivity loginActivity;
    final ServiceConfig serviceConfig;

    SSOWebViewClient(SSOLoginActivity ssoActivity, FlipboardActivity host, ServiceConfig config) {
        this.loginActivity = ssoActivity;
        this.flipActivity = host;
        this.serviceConfig = config;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean shouldOverrideUrl = true;
        // When the activity is not resumed, this returns true, so the web view does not load the
        // URL.
        if (this.loginActivity.resumed) {
            DialogLauncher.showLoadingDialog(this.flipActivity, "facebook", "web,", "FlipSSOLogin Cancelled");
            if (url.startsWith("flipboard://yoyo?json=")) {
                try {
                    // Drops the 22-character prefix checked above, leaving the encoded JSON, which
                    // is URL-decoded before parsing.
                    String str = url.substring(22);
                    ApiReader reader = new ApiReader(TextAndUrlUtil.urlDecode(str));
                    Response response = reader.readUserInfo();
                    if (response.success) {
                        this.loginActivity.startLogin(response.userInfo);
                    } else if (response.errorCode == 1103) {
                        this.loginActivity.finish();
                    } else {
                        // Uses the server's displayMessage if present, else a client id message
                        // for code 1102, else the generic message.
                        String errorMessage = response.displayMessage != null ? response.displayMessage.toString() : response.errorCode == 1102 ? this.loginActivity.getResources().getString(R.string.ssoClientIdError) : this.loginActivity.getResources().getString(R.string.ssoErrorMessage);
                        DialogLauncher.showErrorDialog(this.flipActivity, this.loginActivity.getString(R.string.signInErrorTitle), errorMessage, true);
                    }
                } catch (IOException e) {
                    SSOLoginActivity.log.error((Throwable) e);
                    DialogLauncher.showErrorDialog(this.flipActivity, this.loginActivity.getString(R.string.signInErrorTitle), this.loginActivity.getResources().getString(R.string.ssoErrorMessage), true);
                }
                return shouldOverrideUrl;
            }
            if (url.startsWith("market:")) {
                try {
                    this.loginActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    SSOLoginActivity.log.error((Throwable) e);
                }
                return shouldOverrideUrl;
            }
            // Any other URL is left for the web view to load.
            shouldOverrideUrl = false;
        }
        return shouldOverrideUrl;
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.loginActivity.resumed) {
            NetworkManager.instance.addRequestOverhead(url);
        }
    }

    public final void onPageFinished(WebView view, String url) {
        if (this.loginActivity.resumed) {
            DialogLauncher.showAlertDialog(this.flipActivity, "loading");
        }
    }
}
