/*
 * Base type for API errors. Each error carries a shareable message and a server status code, and
 * both can be set after construction. fromThrowable maps any Throwable onto one ApiException
 * subtype.
 */
package com.lorvivik.protect.sdk.model.api.exception;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class ApiException extends Exception {

    private static final String TAG = "ApiException";
    private String messageToShare = "";
    /**
     * The status code stays 0 and the message stays empty until the setters are called.
     */
    private int statusCode = 0;

    /**
     * The checks run in order: an ApiException is returned as is, then IOException, then
     * TimeoutException, and anything else, including null, becomes an unknown server error. For
     * example, a SocketTimeoutException is an IOException, so it becomes ApiExceptionNetwork.
     */
    public static ApiException fromThrowable(Throwable cause) {
        ApiException apiException;
        if (cause instanceof ApiException) {
            apiException = (ApiException) cause;
        } else if (cause instanceof IOException) {
            apiException = new ApiExceptionNetwork();
        } else if (cause instanceof TimeoutException) {
            apiException = new ApiExceptionTimeout();
        } else {
            apiException = ApiExceptionServer.newUnknownError();
        }
        return apiException;
    }

    public String getMessageToShare() {
        return messageToShare;
    }

    /**
     * The status code of the server throwing this error
     *
     * @return the status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setMessageToShare(String messageToShare) {
        this.messageToShare = messageToShare;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
