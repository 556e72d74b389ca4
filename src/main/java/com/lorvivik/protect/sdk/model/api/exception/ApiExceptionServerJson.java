/*
 * Exception whose getMessage returns a settable field rather than a constructor message. The field
 * starts empty, and setMessage replaces it, as newUnknownError does.
 */
package com.lorvivik.protect.sdk.model.api.exception;

/**
 * Error body returned by the server: its "message" is the error key.
 */
public class ApiExceptionServerJson extends ApiException {
    private String message = "";

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
