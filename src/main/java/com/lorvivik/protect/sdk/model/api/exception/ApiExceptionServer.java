/*
 * Base of the server errors, with a factory for the generic case. newUnknownError sets the message
 * to UNKNOWN_ERROR, so getMessage returns "error.unknown" and callers can compare against the
 * constant.
 */
package com.lorvivik.protect.sdk.model.api.exception;

/**
 * Server side failure. An answer whose error body cannot be read becomes the unknown error.
 */
public class ApiExceptionServer extends ApiExceptionServerJson {
    public static final String UNKNOWN_ERROR = "error.unknown";

    public static ApiExceptionServer newUnknownError() {
        ApiExceptionServer exception = new ApiExceptionServer();
        exception.setMessage(UNKNOWN_ERROR);
        return exception;
    }
}
