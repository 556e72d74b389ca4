/*
 * Common contract of the response parsers: parse reads the body, then hasError and getErrorMessage
 * report a server error.
 */
package com.drarefen.epos.parsers;

import java.io.InputStream;

/**
 * A parser of a web-service response body.
 */
public interface IEPOSParser {

    /**
     * @return false when the body could not be read.
     */
    boolean parse(InputStream stream);

    boolean hasError();

    String getErrorMessage();

    void clearHandler();
}
