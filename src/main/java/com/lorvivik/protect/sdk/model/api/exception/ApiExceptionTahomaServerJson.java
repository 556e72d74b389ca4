/*
 * A server error holding an error code and error text, both empty by default; getMessage returns
 * the text.
 */
package com.lorvivik.protect.sdk.model.api.exception;

public class ApiExceptionTahomaServerJson extends ApiException {
    private String errorCode = "";
    private String error = "";

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return error;
    }
}
