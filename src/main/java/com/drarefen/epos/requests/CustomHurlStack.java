/*
 * A HurlStack subclass that only forwards its two arguments to the parent constructor, so it
 * behaves like a HurlStack built with the same rewriter and factory.
 */
package com.drarefen.epos.requests;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * Volley's HttpURLConnection stack with a given URL rewriter and SSL socket factory (either may be
 * null). The library's request queue no longer uses it; a caller may pass it to
 * EPRequestManager.createInstance(Context, BaseHttpStack).
 */
public class CustomHurlStack extends HurlStack {

    public CustomHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }
}
