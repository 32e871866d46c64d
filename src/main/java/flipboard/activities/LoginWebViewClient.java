/*
 * Drives a web-based service login inside a WebView. shouldOverrideUrlLoading inspects each
 * navigation: one callback prefix carries the login result as URL-encoded JSON, other prefixes
 * hand links to external apps, and unrecognized URLs load normally. A successful result completes
 * the service login and records a usage event, with extras that describe any follow-up
 * subscription action. The page lifecycle callbacks act only while the login activity is resumed,
 * except for the per-service callback in onPageStarted.
 */
package flipboard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.json.ApiReader;
import flipboard.model.Response;
import flipboard.service.Account;
import flipboard.service.DialogLauncher;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.TextAndUrlUtil;

import java.io.IOException;

final class LoginWebViewClient extends WebViewClient
{
    final ServiceLoginActivity loginActivity;
    final FlipboardActivity flipboardActivity;
    /**
     * Existing account for the service, if any; it decides between the upgrade and purchase
     * actions.
     */
    final Account subscription;
    /**
     * Start of the login, used to report the elapsed time.
     */
    final long startTime;
    final User authInfo;

    LoginWebViewClient(ServiceLoginActivity activity, FlipboardActivity host, Account account, long startMillis, User user)
    {
        super();
        loginActivity = activity;
        flipboardActivity = host;
        subscription = account;
        startTime = startMillis;
        authInfo = user;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning true tells the WebView not to load the URL, so all navigation is suppressed
        // once the activity is not resumed.
        if (!loginActivity.resumed)
            return true;
        // Called with the service name and a "Login Cancelled" text for each URL that gets past
        // the resumed check, before any branch is chosen.
        DialogLauncher.showLoadingDialog(flipboardActivity, loginActivity.serviceName, "web", "Login Cancelled");
        if (url.startsWith("flipboard://yoyo?json="))
            try
            {
                // Everything after the prefix is URL-decoded, then parsed by ApiReader into a
                // Response.
                url = TextAndUrlUtil.urlDecode(url.substring("flipboard://yoyo?json=".length()));
                Response response = new ApiReader(url).readUserInfo();
                if (response.success)
                {
                    Bundle bundle = new Bundle();
                    // Subscription extras are added only when a subscribe-after-login was
                    // requested and the service is one of the two named ones; the else below pairs
                    // with the inner null check.
                    if (loginActivity.subscribeAfterLogin && loginActivity.serviceName != null && (loginActivity.serviceName.equals("nytimes") || loginActivity.serviceName.equals("ft")))
                        if (subscription != null)
                        {
                            // With an existing account, the event records its current access level
                            // and an upgrade; without one, it records a purchase.
                            bundle.putString("originalSubscriptionLevel", subscription.getAccessLevel());
                            bundle.putString("additionalAction", "upgrade");
                        } else
                        {
                            bundle.putString("additionalAction", "purchase");
                        }
                    loginActivity.completeServiceLogin(response);
                    bundle.putString("from", loginActivity.discoverySource);
                    // Example of the elapsed time: a start of 1000 ms and a current time of 4000
                    // ms gives 3000.
                    UsageEvent.trackConfigure("login", null, System.currentTimeMillis() - startTime, loginActivity.serviceName, null, "web", bundle);
                }
                else
                    if (response.errorCode == 1103)
                    {
                        // Error code 1103 ends the login silently, with no error dialog.
                        loginActivity.finish();
                    } else
                    {
                        String message;
                        if (response.errorMessage != null)
                            message = response.errorMessage;
                        else
                            message = loginActivity.getResources().getString(StringIds.genericErrorMessage);
                        String title = loginActivity.getString(StringIds.genericErrorTitle);
                        DialogLauncher.showErrorDialog(flipboardActivity, title, message, true);
                    }
            }
            catch (IOException e)
            {
                // A decode or parse failure is logged and shown as the generic error.
                ServiceLoginActivity.loginLogger.error(e);
                String message = loginActivity.getResources().getString(StringIds.genericErrorMessage);
                DialogLauncher.showErrorDialog(flipboardActivity, loginActivity.getString(StringIds.genericErrorTitle), message, true);
            }
        else
            if (url.startsWith("flipboard://openUrl?url="))
            {
                // The target comes from the url query parameter and is opened with ACTION_VIEW,
                // and the WebView does not load it.
                String targetUrl = Uri.parse(url).getQueryParameter("url");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(targetUrl));
                loginActivity.startActivity(intent);
            } else
                if ("nytimes".equals(loginActivity.serviceName) && !loginActivity.isHoneycombSdk)
                    return loginActivity.handleNytCallback(url, authInfo);
                else
                    if (url.startsWith("market:"))
                    {
                        // For the one service whose callback goes to handleNytCallback when
                        // isHoneycombSdk is false, that branch returns first, so this branch and
                        // the mailto branch are never reached for it. If no app handles a market:
                        // link, the exception is logged and the URL is still not loaded.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        try
                        {
                            loginActivity.startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            ServiceLoginActivity.loginLogger.error(e);
                        }
                    } else
                        if (url.startsWith("mailto:"))
                        {
                            Intent intent = new Intent("android.intent.action.SENDTO");
                            intent.setType("text/html");
                            intent.setData(Uri.parse(url));
                            // If no app can send the mail, returning false lets the WebView load
                            // the URL itself; otherwise the login activity finishes and the mail
                            // app opens.
                            if (AndroidUtil.isIntentResolvable(loginActivity, intent))
                            {
                                loginActivity.finish();
                                loginActivity.startActivity(intent);
                            } else
                            {
                                return false;
                            }
                        } else
                        {
                            // Unrecognized URLs load normally in the WebView.
                            return false;
                        }
        // Every branch that reaches this point consumes the URL.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap)
    {
        // Request overhead is recorded only while the activity is resumed.
        if (loginActivity.resumed)
            NetworkManager.instance.addRequestOverhead(url);
        // When isHoneycombSdk is true, the per-service callback is checked here on page start
        // instead of in shouldOverrideUrlLoading; its return value is ignored, and this runs
        // whether or not the activity is resumed.
        if ("nytimes".equals(loginActivity.serviceName) && loginActivity.isHoneycombSdk)
            loginActivity.handleNytCallback(url, authInfo);

    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        // Passes the "loading" tag to DialogLauncher once a page finishes, but only while the
        // activity is resumed.
        if (loginActivity.resumed)
            DialogLauncher.showAlertDialog(flipboardActivity, "loading");
    }


}
