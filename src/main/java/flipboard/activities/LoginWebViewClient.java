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
import flipboard.service.Account2;
import flipboard.service.DialogLauncher;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;
import flipboard.util.TextAndUrlUtil;

import java.io.IOException;

final class LoginWebViewClient extends WebViewClient
{
    final ServiceLoginActivity loginActivity;
    final FlipboardActivity flipboardActivity;
    final Account2 subscription;
    final long startTime;
    final User authInfo;

    LoginWebViewClient(ServiceLoginActivity activity, FlipboardActivity flipboardactivity, Account2 account, long l, User user)
    {
        super();
        loginActivity = activity;
        flipboardActivity = flipboardactivity;
        subscription = account;
        startTime = l;
        authInfo = user;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        if (!loginActivity.resumed)
            return true;
        Logger2 l = ServiceLoginActivity.loginLogger;
        Object aobj[] = new Object[1];
        aobj[0] = s;

        DialogLauncher.showLoadingDialog(flipboardActivity, loginActivity.serviceName, "web", "Login Cancelled");
        if (s.startsWith("flipboard://yoyo?json="))
            try
            {
                s = TextAndUrlUtil.urlDecode(s.substring("flipboard://yoyo?json=".length()));
                ApiReader apireader = new ApiReader(s);
                Response response = apireader.readUserInfo();
                if (response.success)
                {
                    Bundle bundle = new Bundle();
                    if (loginActivity.subscribeAfterLogin && loginActivity.serviceName != null && (loginActivity.serviceName.equals("nytimes") || loginActivity.serviceName.equals("ft")))
                        if (subscription != null)
                        {
                            bundle.putString("originalSubscriptionLevel", subscription.getAccessLevel());
                            bundle.putString("additionalAction", "upgrade");
                        } else
                        {
                            bundle.putString("additionalAction", "purchase");
                        }
                    loginActivity.completeServiceLogin(response);
                    bundle.putString("from", loginActivity.discoverySource);
                    UsageEvent.trackConfigure("login", null, System.currentTimeMillis() - startTime, loginActivity.serviceName, null, "web", bundle);
                }
                else
                    if (response.errorCode == 1103)
                    {
                        Logger2 l1 = ServiceLoginActivity.loginLogger;
                        Object aobj1[] = new Object[2];
                        aobj1[0] = loginActivity.serviceName;
                        aobj1[1] = response;
                        loginActivity.finish();
                    } else
                    {
                        String s1;
                        if (response.errorMessage != null)
                            s1 = response.errorMessage;
                        else
                            s1 = loginActivity.getResources().getString(StringIds.genericErrorMessage);
                        String s2 = loginActivity.getString(StringIds.genericErrorTitle);
                        DialogLauncher.showErrorDialog(flipboardActivity, s2, s1, true);
                    }
            }
            catch (IOException ioexception)
            {
                ServiceLoginActivity.loginLogger.error(ioexception);
                String s3 = loginActivity.getResources().getString(StringIds.genericErrorMessage);
                DialogLauncher.showErrorDialog(flipboardActivity, loginActivity.getString(StringIds.genericErrorTitle), s3, true);
            }
        else
            if (s.startsWith("flipboard://openUrl?url="))
            {
                String url = Uri.parse(s).getQueryParameter("url");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                loginActivity.startActivity(intent);
            } else
                if ("nytimes".equals(loginActivity.serviceName) && !loginActivity.isHoneycombSdk)
                    return loginActivity.handleNytCallback(s, authInfo);
                else
                    if (s.startsWith("market:"))
                    {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                        try
                        {
                            loginActivity.startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            ServiceLoginActivity.loginLogger.error(e);
                        }
                    } else
                        if (s.startsWith("mailto:"))
                        {
                            Intent intent = new Intent("android.intent.action.SENDTO");
                            intent.setType("text/html");
                            intent.setData(Uri.parse(s));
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
                            return false;
                        }
        return true;
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        Logger2 l = ServiceLoginActivity.loginLogger;
        Object aobj[] = new Object[1];
        aobj[0] = s;

        if (loginActivity.resumed)
            NetworkManager.instance.addRequestOverhead(s);
        if ("nytimes".equals(loginActivity.serviceName) && loginActivity.isHoneycombSdk)
            loginActivity.handleNytCallback(s, authInfo);

    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        Logger2 logger2 = ServiceLoginActivity.loginLogger;
        Object aobj[] = new Object[1];
        aobj[0] = s;
        if (loginActivity.resumed)
            DialogLauncher.showAlertDialog(flipboardActivity, "loading");
    }


}
