/*
 * Shows one page in a WebView; the URL travels in the intent extra that newIntent writes and
 * getUrl reads. If the extra is missing, the view is set up with a chrome client but nothing is
 * loaded.
 */
package com.lorvivik.tahoma.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.lorvivik.tahoma.R

class TaHomaWebViewClient : TahomaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        WebView.setWebContentsDebuggingEnabled(false)
        findViewById<WebView>(R.id.web_view).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.web_view)?.let { webView ->
            getUrl(intent)?.let { url ->
                webView.settings.apply {
                    javaScriptEnabled = true
                    setDisplayZoomControls(true)
                    pluginState = WebSettings.PluginState.ON
                    domStorageEnabled = true
                    saveFormData = true
                    allowContentAccess = true
                    allowFileAccess = true
                    allowFileAccessFromFileURLs = false
                    allowUniversalAccessFromFileURLs = false
                    setSupportZoom(true)
                }
                webView.loadUrl(url)
            }
        }
    }

    companion object {
        const val INTENT_URL = "webview_url"

        /**
         * Gives null when the intent is null or carries no URL extra.
         */
        fun getUrl(data: Intent?): String? = data?.getStringExtra(INTENT_URL)

        @JvmStatic
        fun newIntent(context: Context, url: String): Intent {
            return Intent(context, TaHomaWebViewClient::class.java).apply {
                putExtra(INTENT_URL, url)
            }
        }
    }
}
