/*
 * Shows the SSO login page in a WebView. onCreate puts up a transparent loading dialog, wipes
 * cookies, cache and history so no earlier session carries over, and enables JavaScript. It then
 * attaches a LoginWebViewClient and loads the authorization URL built from the API client id and
 * the current environment's scope and redirect URL. onDestroy stops API requests tagged
 * "WebLoginActivity".
 */
package com.lorvivik.protect.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAuthCodeGenerate;

/**
 * Activity that hosts a WebView showing the SSO login page
 */
public class WebLoginActivity extends AppCompatActivity {
    public static final int RESULT_LOGIN_OK = 20;
    public static final int RESULT_LOGIN_ERROR = 21;
    public static final String EXTRA_ERROR = "error";

    /**
     * Package-private, so other classes in the package can reach the dialog; this file only
     * creates and shows it.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfox_sdk_activity_weblogin);

        WebView wv = findViewById(R.id.webview);

        //create loading dialog
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "load");

        // clear cookies, cache and history
        CookieManager cookieManager = CookieManager.getInstance();
        // Passing null means no completion callback. The removal runs asynchronously and may
        // finish after loading has begun.
        cookieManager.removeAllCookies(null);
        wv.clearCache(true);
        wv.clearHistory();
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.setWebViewClient(new LoginWebViewClient(this));

        ApiParamAuthCodeGenerate api_auth_code = new ApiParamAuthCodeGenerate(LorvivikProtect.getApi().clientId,
                SdkConfig.getCurrentEnvironment().getSSoScope(),
                SdkConfig.getCurrentEnvironment().getRedirectUrlSso());
        // The endpoint call is used only to build its request URL from the query map. It is never
        // executed here; the WebView makes the actual request.
        wv.loadUrl(LorvivikProtect.getApi().ssoEndpoints.generateAuthCode(api_auth_code.toQueryMap()).request().url().toString());
    }

    /**
     * A dialog that shows a spinner while a login action is performed
     */
    public static class LoadingDialog extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.myfox_sdk_dialog_loading, container, false);
            if (getDialog() != null && getDialog().getWindow() != null) {
                //make window background transparent
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return v;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
         LorvivikProtect.getApi().stopRequests("WebLoginActivity");
    }
}
