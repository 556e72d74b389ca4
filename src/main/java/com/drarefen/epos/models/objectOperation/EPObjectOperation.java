/*
 * Base of the operations that deliver one object of type T. A subclass starts its request in
 * startOperation, can read an id out of a response with parseObjectId, and reports through
 * notifyListenerSuccess or notifyListenerFail. Both calls go to the same runnable with a flag, so
 * it receives either an object or an error, never both.
 */
package com.drarefen.epos.models.objectOperation;

import com.drarefen.epos.listeners.SingleObjectOperationRunnable;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.parsers.JSONGenericIdParser;

import java.io.ByteArrayInputStream;

/**
 * An operation that gives one object of type T to its runnable, or an error.
 */
public abstract class EPObjectOperation<T> {

    /**
     * May be null, in which case results are dropped.
     */
    private final SingleObjectOperationRunnable<T> runnable;

    public EPObjectOperation(SingleObjectOperationRunnable<T> runnable) {
        this.runnable = runnable;
    }

    public abstract void startOperation();

    /**
     * @return the object given to the runnable on success.
     */
    abstract T getSuccessObject();

    /**
     * Returns an EPError, the parsed id, or null when the body cannot be parsed.
     */
    Object parseObjectId(byte[] data) {
        // A null body gives null, the same as an unreadable body, so a caller cannot tell the two
        // apart.
        if (data == null) {
            return null;
        }
        JSONGenericIdParser parser = new JSONGenericIdParser();
        if (parser.parse(new ByteArrayInputStream(data))) {
            if (parser.hasError()) {
                return parser.getError();
            } else {
                return parser.getOid();
            }
        }
        return null;
    }

    protected void notifyListenerSuccess(T object) {
        if (runnable != null) {
            // Success passes true with the object and a null error.
            runnable.run(true, object, null);
        }
    }

    protected void notifyListenerFail(EPError error) {
        if (runnable != null) {
            runnable.run(false, null, error);
        }
    }
}
