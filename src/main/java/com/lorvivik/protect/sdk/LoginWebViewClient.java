package com.lorvivik.protect.sdk;

import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Detects the SSO redirect of the web login, eventually with an error query parameter
 */
public final class LoginWebViewClient extends WebViewClient {

    public final WebLoginActivity activity;

    public LoginWebViewClient(WebLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads go through handleRedirectUri; this string form is the one older WebView
        // versions call.
        return handleRedirectUri(Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleRedirectUri(request.getUrl());
    }

    /**
     * Intercepts the authorization code from the SSO redirect (redirectUrlSso)
     * Closes activity with an error result if error or no code
     * Else requests the access token from the code
     *
     * @param uri uri
     * @return true if the uri is the SSO redirect
     */
    public boolean handleRedirectUri(Uri uri) {
        final String url = uri.toString();
        MyfoxLog.d("WebLoginActivity", "WebView loading " + url);
        // Only URLs starting with the SSO redirect are intercepted; any other URL returns false
        // and loads normally.
        if (url.startsWith(SdkConfig.getCurrentEnvironment().getRedirectUrlSso())) {
            final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
            final String error = sanitizer.getValue("error");
            final String code = sanitizer.getValue("code");
            MyfoxLog.d("WebLoginActivity", "WebView results : error=" + error + ", code=" + code);
            // Success needs an empty error and a non-empty code; an error value, even alongside a
            // code, ends with RESULT_LOGIN_ERROR.
            if (TextUtils.isEmpty(error) && !TextUtils.isEmpty(code)) {
                // Exchange the authorization code for an access token
                LorvivikProtect.getApi().auth.accessTokenFromAuthCode(code).subscribe(new AuthTokenCallback(this));
            } else {
                // Error
                activity.setResult(WebLoginActivity.RESULT_LOGIN_ERROR);
                activity.finish();
            }
            // Returning true stops the WebView from loading the redirect URL itself;
            // AuthTokenCallback finishes the activity later.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        // Called for every finished page, so the dialog is dismissed again after each load.
        super.onPageFinished(view, url);
        //disabling loading screen once loading page is finished
        activity.loadingDialog.dismiss();
    }
}
