package com.drarefen.epos.requests;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * The HTTP stack of the library's request queue: Volley's HttpURLConnection stack, with the URL
 * rewriter and the SSL socket factory the request manager gives (either may be null).
 */
public class CustomHurlStack extends HurlStack {

    public CustomHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }
}
