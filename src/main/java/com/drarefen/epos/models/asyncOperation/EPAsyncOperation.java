/*
 * Base of the asynchronous server operations. Each one has a UUID and can say whether a given
 * object id belongs to it, which is how an object id is tied to its operation.
 */
package com.drarefen.epos.models.asyncOperation;

/**
 * An operation sent to the server whose result is known once the poll tells of it.
 */
public abstract class EPAsyncOperation {

    public abstract String getUUID();

    /**
     * @param objectId an object id
     * @return true if this operation handles the object with this id
     */
    public abstract boolean handleOperation(String objectId);
}
