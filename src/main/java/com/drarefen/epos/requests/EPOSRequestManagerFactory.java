/*
 * Abstract source of the EPOSRequestManager. Each subclass decides which manager getRequestManager
 * returns.
 */
package com.drarefen.epos.requests;

/**
 * Gives the request manager that the library sends its requests through
 * (see {@link DefaultEPOSRequestManagerFactory}: online or offline).
 */
public abstract class EPOSRequestManagerFactory {

    public abstract EPOSRequestManager getRequestManager();
}
