/*
 * Process-wide HTTP dispatcher built on a Volley request queue. It turns each EPRequest into a
 * Volley string request, assigns it an increasing integer id, and reports start, completion and
 * failure under that id to every registered listener. One of the createInstance methods must run
 * first to build the queue and install a shared cookie manager. Base URL, base path, base headers
 * and a User-Agent suffix set here apply to every later request. Each pending request stays in an
 * id map from addRequest until its response or error callback removes it, which is what lets
 * cancelRequest find it by id.
 */
package com.drarefen.epos.requests;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.drarefen.epos.EPOS;
import com.drarefen.epos.models.EposError;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class EPRequestManager {
    private static final String LOG_TAG = "Request";

    /**
     * Interface of this class
     */
    public interface EPRequestManagerListener {
        /**
         * Called after the request has been queued, with the full URL including base URL and query
         * string.
         */
        void onRequestStarted(int requestIdentifier, String url);

        /**
         * Gets the response string as bytes from getBytes(), which uses the platform default
         * charset. It also gets the request URL and the request headers the manager built, not the
         * response headers.
         */
        void onRequestComplete(int requestIdentifier, byte[] data, String url, Map<String, String> headers);

        /**
         * Called for both Volley errors and HTTP error statuses. The status is -1 when no response
         * arrived.
         */
        void onRequestError(EposError.Network data);
    }

    //-----------------------------------------------------------------------------

    private static EPRequestManager m_instance = null;
    /**
     * Per-request timeout in milliseconds, used with zero retries.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = 30000;

    private RequestQueue m_queue;
    private CookieManager m_cookie_manager = null;

    private String m_base_url = "";
    private String m_base_path;
    private Map<String, String> m_base_headers = new HashMap<>();

    private List<EPRequestManagerListener> m_listeners = new ArrayList<>();

    private final Object m_mutex = new Object();
    /**
     * Ids start at 100 and grow by one per addRequest, so the first request gets 100 and the third
     * gets 102. This counter and the map below are guarded by m_mutex.
     */
    private int m_next_request_id = 100;
    private Map<Integer, EPRequest> m_map_request_by_id = new HashMap<>();

    private String m_user_agent_appending = "";
    /**
     * Starts from the platform's http.agent system property. buildHeaders joins it to
     * m_user_agent_appending with a single space.
     */
    private String m_user_agent = System.getProperty("http.agent");

    //-----------------------------------------------------------------------------

    private EPRequestManager(Context context) {
        this(context, null, null);
    }

    private EPRequestManager(Context context, HostnameVerifier hostnameVerifier, SSLSocketFactory sslSocketFactory) {
        m_cookie_manager = new CookieManager();
        // Installs this cookie manager as the JVM-wide default, so HttpURLConnection-based stacks
        // store and resend cookies through it and clearCookies can empty them.
        CookieHandler.setDefault(m_cookie_manager);

        // The custom TLS stack is used only when both the verifier and the socket factory are
        // given; otherwise Volley's default stack is used.
        if (hostnameVerifier == null || sslSocketFactory == null) {
            m_queue = Volley.newRequestQueue(context);
        } else {
            m_queue = Volley.newRequestQueue(context, new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    // Each connection the stack opens is cast to HTTPS and given the supplied
                    // verifier and socket factory. If setting them throws, the stack trace is
                    // printed and the connection is returned as is.
                    HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);

                    try {
                        connection.setHostnameVerifier(hostnameVerifier);
                        connection.setSSLSocketFactory(sslSocketFactory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return connection;
                }
            });
        }

    }

    private EPRequestManager(Context context, BaseHttpStack baseHttpStack) {
        m_cookie_manager = new CookieManager();
        CookieHandler.setDefault(m_cookie_manager);
        // Lets the caller supply the whole HTTP stack, while cookies still go through the default
        // handler installed above.
        m_queue = Volley.newRequestQueue(context, baseHttpStack);
    }

    //-----------------------------------------------------------------------------

    public static void createInstance(Context context, HostnameVerifier hostnameVerifier, SSLSocketFactory sslSocketFactory) {
        // Each createInstance call replaces the singleton with a new queue and cookie manager.
        m_instance = new EPRequestManager(context, hostnameVerifier, sslSocketFactory);
    }

    //-----------------------------------------------------------------------------

    public static void createInstance(Context context) {
        m_instance = new EPRequestManager(context);
    }

    //-----------------------------------------------------------------------------

    public static void createInstance(Context context, BaseHttpStack baseHttpStack) {
        m_instance = new EPRequestManager(context, baseHttpStack);
    }

    //-----------------------------------------------------------------------------

    public static EPRequestManager getInstance() {
        // Returns null until one of the createInstance methods has run.
        return m_instance;
    }

    //-----------------------------------------------------------------------------

    public void registerListener(EPRequestManagerListener listener) {
        synchronized (m_listeners) {
            // Duplicates are ignored, so a listener is notified once per event.
            if (!m_listeners.contains(listener))
                m_listeners.add(listener);
        }
    }

    //-----------------------------------------------------------------------------

    public void unregisterListener(EPRequestManagerListener listener) {
        synchronized (m_listeners) {
            m_listeners.remove(listener);
        }
    }

    //-----------------------------------------------------------------------------

    private void notifyStartedListener(int identifier, String url) {
        // Listeners are copied under the lock and called outside it. This way callbacks do not
        // hold the lock and may change the list.
        List<EPRequestManagerListener> copyListeners = new ArrayList<>();

        synchronized (m_listeners) {
            copyListeners.addAll(m_listeners);
        }

        for (EPRequestManagerListener listener : copyListeners) {
            listener.onRequestStarted(identifier, url);
        }
    }

    //-----------------------------------------------------------------------------

    // Package-private: the offline request manager answers through it too.
    void notifyCompleteListeners(int identifier, String data, String url, Map<String, String> headers) {
        List<EPRequestManagerListener> copyListeners = new ArrayList<>();

        synchronized (m_listeners) {
            copyListeners.addAll(m_listeners);
        }

        for (EPRequestManagerListener listener : copyListeners) {
            // The string is re-encoded with the platform default charset for each listener.
            listener.onRequestComplete(identifier, data.getBytes(), url, headers);
        }
    }

    //-----------------------------------------------------------------------------

    private void notifyFailedListeners(int identifier, EPRequest.Error error, int statusCode, String message, String data, Map<String, String> headers) {
        List<EPRequestManagerListener> copyListeners = new ArrayList<>();

        synchronized (m_listeners) {
            copyListeners.addAll(m_listeners);

            // A null Volley message becomes an empty string before the error object is built.
            if (message == null)
                message = "";
        }

        // One error object is built and shared by all listeners.
        EposError.Network networkError = new EposError.Network(identifier, statusCode, error, message, data, headers);

        EPOS.log.d("EPRequestManager", networkError.toString());

        for (EPRequestManagerListener listener : copyListeners) {
            listener.onRequestError(networkError);
        }
    }

    //-----------------------------------------------------------------------------

    public void setBaseUrl(String baseUrl) {
        m_base_url = baseUrl;
    }

    //-----------------------------------------------------------------------------

    public void setBasePath(String baseDownloadPath) {
        m_base_path = baseDownloadPath;
    }

    //-----------------------------------------------------------------------------

    public String getBaseUrl() {
        return m_base_url;
    }

    //-----------------------------------------------------------------------------

    public void addBaseHeader(String key, String value) {
        m_base_headers.put(key, value);
    }

    //-----------------------------------------------------------------------------

    public void addBaseHeader(Map<String, String> headers) {
        m_base_headers.putAll(headers);
    }

    //-----------------------------------------------------------------------------

    public void setUserAgentAppending(String userAgentAppending) {
        m_user_agent_appending = userAgentAppending;
    }

    //-----------------------------------------------------------------------------
    // Private

    private String buildUrl(EPRequest request) {
        StringBuilder url = new StringBuilder();

        if (request.getUseBaseUrl()) {
            url.append(m_base_url + "/" + m_base_path + "/");
        }

        url.append(request.getUrl());

        String params = request.getParameters();

        // No query string is appended when the request has no parameters.
        if (params != null)
            url.append("?" + params);

        return url.toString();
    }

    //-----------------------------------------------------------------------------

    private Map<String, String> buildHeaders(EPRequest request) {
        Map<String, String> headers = new HashMap<>();

        // Request headers go in after base headers, so a request header overrides a base header
        // with the same key. User-Agent is then set here, overriding both.
        headers.putAll(m_base_headers);
        headers.putAll(request.getHeaders());
        headers.put("User-Agent", m_user_agent + " " + m_user_agent_appending);

        // Content-Type is removed because Volley takes it from getBodyContentType instead. The
        // loop stops at the first case-insensitive match, so removing the key does not disturb the
        // iteration.
        for (String key : headers.keySet()) {
            if (key.equalsIgnoreCase("Content-type")) {
                headers.remove(key);
                break;
            }
        }

        return headers;
    }

    //-----------------------------------------------------------------------------

    private String getContentTypeHeader(EPRequest request) {
        // Base headers are searched first, so a base Content-Type wins over one set on the
        // request. Keys match ignoring case, and null means neither set one.
        for (String key : m_base_headers.keySet()) {
            if (key.equalsIgnoreCase("Content-type")) {
                return m_base_headers.get(key);
            }
        }

        for (String key : request.getHeaders().keySet()) {
            if (key.equalsIgnoreCase("Content-type")) {
                return request.getHeaders().get(key);
            }
        }

        return null;
    }

    //-----------------------------------------------------------------------------

    public int addRequest(final EPRequest req) {
        final Integer current_request_id;

        // Reserving the id and registering the request happen under one lock, so concurrent
        // callers get distinct ids.
        synchronized (m_mutex) {
            current_request_id = m_next_request_id;
            m_map_request_by_id.put(current_request_id, req);
            m_next_request_id++;
        }

        // Restricted requests log a fixed mask instead of the URL, and the same mask hides the
        // response and body below.
        EPOS.log.i(LOG_TAG, "(" + current_request_id + ") " + req.getMethod() + " : " + ((req.isLogRestricted()) ? "****** EPOS RESTRICTED LOG *********" : buildUrl(req)));

        StringRequest request = new UTF8StringRequest(req.getMethod().getVolleyMethod(), buildUrl(req), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EPOS.log.i(LOG_TAG, "(" + current_request_id + ") OK : " + ((req.isLogRestricted()) ? "****** EPOS RESTRICTED LOG *********" : response));
                // Looks the request up in the id map to report its URL and built headers, then
                // removes it. After that the id can no longer be cancelled.
                notifyCompleteListeners(current_request_id, response, buildUrl(m_map_request_by_id.get(current_request_id)), buildHeaders(m_map_request_by_id.get(current_request_id)));
                m_map_request_by_id.remove(current_request_id);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EPRequest.Error netWorkError = EPRequest.Error.unknownError;
                // NoConnectionError is tested before NetworkError because Volley makes it a
                // subclass of NetworkError. Errors of no listed type stay unknownError.
                if (error instanceof ServerError) {
                    netWorkError = EPRequest.Error.serverError;
                } else if (error instanceof AuthFailureError) {
                    netWorkError = EPRequest.Error.authFailureError;
                } else if (error instanceof ParseError) {
                    netWorkError = EPRequest.Error.parseError;
                } else if (error instanceof NoConnectionError) {
                    netWorkError = EPRequest.Error.noConnectionError;
                } else if (error instanceof TimeoutError) {
                    netWorkError = EPRequest.Error.timeoutError;
                } else if (error instanceof NetworkError) {
                    netWorkError = EPRequest.Error.networkError;
                }

                // With a network response, its status, body and response headers are passed on.
                // Without one, listeners get status -1, empty data and null headers.
                if (error.networkResponse != null) {
                    notifyFailedListeners(current_request_id, netWorkError, error.networkResponse.statusCode, error.getMessage(), new String(error.networkResponse.data), error.networkResponse.headers);
                    EPOS.log.i(LOG_TAG, "(" + current_request_id + ") " + error.networkResponse.statusCode + " // " + error.getMessage() + " : " + new String(error.networkResponse.data));
                } else {
                    notifyFailedListeners(current_request_id, netWorkError, -1, error.getMessage(), "", null);
                    EPOS.log.i(LOG_TAG, "(" + current_request_id + ") -1 " + error.getMessage());
                }
                m_map_request_by_id.remove(current_request_id);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is logged only for post, put and delete with non-empty data, but it is
                // returned for every method.
                if ((req.getMethod() == EPRequest.Method.post || req.getMethod() == EPRequest.Method.put || req.getMethod() == EPRequest.Method.delete) && req.getBodyData() != null && req.getBodyData().length > 0) {
                    EPOS.log.i(LOG_TAG, "(" + current_request_id + ") " + ((req.isLogRestricted()) ? "****** EPOS RESTRICTED LOG *********" : new String(req.getBodyData())));
                }
                return req.getBodyData();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return buildHeaders(req);
            }

            @Override
            public String getBodyContentType() {
                // The Content-Type header stripped by buildHeaders is sent here as the body
                // content type. Without one, the superclass default applies.
                String contentTypeHeader = getContentTypeHeader(req);
                if (contentTypeHeader != null) {
                    return contentTypeHeader;
                } else {
                    return super.getBodyContentType();
                }
            }
        };
        // cancelRequest later cancels by this tag.
        request.setTag(req.getTag());
        // Each request gets a 30 second timeout, no retries and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_REQUEST_TIMEOUT,
                0,   // NO RETRIES
                1.0f));

        // This request is not cached, and the queue's cache is also emptied on every submission.
        request.setShouldCache(false);
        m_queue.getCache().clear();

        m_queue.add(request);

        // Listeners hear of the start only after the request is queued, and they get the same full
        // URL.
        notifyStartedListener(current_request_id, buildUrl(req));

        return current_request_id;
    }

    //-----------------------------------------------------------------------------

    public void cancelRequest(int identifier) {
        String tag = null;
        // Finds the tag of the still-pending request with this id; an unknown or finished id finds
        // nothing and cancels nothing. Every queued request sharing that tag is cancelled.
        for (Integer key : m_map_request_by_id.keySet()) {
            if (key.equals(identifier)) {
                tag = m_map_request_by_id.get(key).getTag();
            }
        }
        if (tag != null) {
            m_queue.cancelAll(tag);
        }
    }

    //-----------------------------------------------------------------------------

    public void clearCookies() {
        // Empties the store of the cookie manager installed as the default handler at
        // construction.
        m_cookie_manager.getCookieStore().removeAll();
    }

    //-----------------------------------------------------------------------------

    public void clearBaseHeaders() {
        // Only base headers are cleared; the base URL, path and User-Agent suffix stay.
        m_base_headers.clear();
    }
}
