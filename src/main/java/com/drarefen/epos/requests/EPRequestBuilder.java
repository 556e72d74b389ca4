/*
 * Fluent builder that fills one EPRequest through chained setters, then either returns it from
 * build() or submits it to the EPRequestManager singleton and returns the request id. Each setter
 * forwards to the wrapped request and returns the builder, so calls can be chained in any order.
 * The URL overloads join segments with slashes before storing them. Headers added here, including
 * those from the Content-Type shortcuts, are merged with the manager's base headers when the
 * request is sent.
 */
package com.drarefen.epos.requests;

import com.drarefen.epos.requests.postData.EPPostDataRaw;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPRequestBuilder {
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_JSON_UTF8 = "application/json; charset=UTF-8";
    public static final String CONTENT_TYPE_URL_ENCODED_UTF8 = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * The single request being built. It is created once in the constructor, and build() and
     * send() hand out this same object, so later setter calls still change it.
     */
    private EPRequest m_request;

    //-----------------------------------------------------------------------------

    private EPRequestBuilder() {
        m_request = new EPRequest();
    }

    //-----------------------------------------------------------------------------

    public static EPRequestBuilder create() {
        // This is the only way to get a builder, since the constructor is private. Each call
        // starts a fresh, empty request.
        return new EPRequestBuilder();
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setMethod(EPRequest.Method method) {
        m_request.setMethod(method);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setUrl(String url) {
        m_request.setUrl(url);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setUrl(String... params) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Joins the segments with one slash between them and none at either end. For example,
        // ("items", "42", "stock") gives "items/42/stock", and no segments give an empty URL.
        for( String param : params) {
            if (!first)
                sb.append("/");

            sb.append(param);

            first = false;
        }

        this.setUrl(sb.toString());
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setUrl(List<String> list_param) {
        // Joins the same way as the varargs overload, for segments already held in a list. For
        // example, ["a", "b"] gives "a/b".
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for( String param : list_param) {
            if (!first)
                sb.append("/");

            sb.append(param);

            first = false;
        }

        this.setUrl(sb.toString());
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setUseBaseUrl(boolean value) {
        m_request.setUseBaseUrl(value);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setPostData(byte[] data) {
        m_request.setBodyData(data);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setPostData(String data) {
        m_request.setBodyData(data);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setPostData(EPPostDataRaw post_data) {
        // The raw post data is converted to its body form through format() when this setter is
        // called.
        m_request.setBodyData(post_data.format());
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setPostData(JSONObject json_data) {
        m_request.setBodyData(json_data);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setPostData(JSONArray json_data_array) {
        m_request.setBodyData(json_data_array);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder addParameter(String key, String value) {
        m_request.addParameter(key, value);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder addHeader(String key, String value) {
        m_request.addHeader(key, value);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder headerContentTypeJsonUtf8() {
        // The manager strips Content-Type from the header map it sends and passes this value to
        // Volley as the body content type instead.
        m_request.addHeader("Content-Type", CONTENT_TYPE_JSON_UTF8);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder headerContentTypeJson() {
        m_request.addHeader("Content-Type", CONTENT_TYPE_JSON);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequestBuilder setLogRestricted (Boolean value) {
        m_request.setLogRestricted(value);
        return this;
    }

    //-----------------------------------------------------------------------------

    public EPRequest build() {
        // Returns the wrapped request without submitting it, so it can be passed to
        // send(EPRequest) later.
        return m_request;
    }

    //-----------------------------------------------------------------------------

    public int send() {
        // Submits the wrapped request. The returned id is the one the manager passes to its
        // listeners for this request.
        return this.send(m_request);
    }

    //-----------------------------------------------------------------------------

    public int send(EPRequest request) {
        // EPRequestManager.createInstance must have run first, because getInstance() returns null
        // before that.
        return EPRequestManager.getInstance().addRequest(request);
    }

    //-----------------------------------------------------------------------------
}
