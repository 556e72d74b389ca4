/*
 * Server error that adds a data payload. The field starts as an empty instance, so getData returns
 * an object even before any parsing.
 */
package com.lorvivik.protect.sdk.model.api.exception;

/**
 * Server error "error.invalid_argument.with_details": the data names the parameter at fault.
 */
public class ApiExceptionFieldError extends ApiExceptionServer {
    private ApiExceptionFieldErrorData data = new ApiExceptionFieldErrorData();

    public ApiExceptionFieldErrorData getData() {
        return data;
    }
}
