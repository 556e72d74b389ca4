package com.lorvivik.protect.sdk.model.api.exception;

/**
 * No answer came in time, from the server or from the websocket.
 */
public class ApiExceptionTimeout extends ApiException {
}
