/*
 * Tracks the asynchronous operations a subclass starts, keyed by each operation's UUID, with an
 * optional callback for each. addOperation registers the operation and its runnable before
 * starting it. The success and fail callbacks remove both entries, then run the runnable with the
 * operation's current object id. Between those points, canHandleObjectOID scans the pending
 * operations so that a subclass can defer events on objects an operation is still changing.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the managers that run asynchronous operations: each operation is started and its
 * runnable is called once the operation reports its result.
 */
public abstract class EPAsyncManager implements EPAsyncSingleOperationListener {

    /**
     * Pending operations keyed by UUID; an entry lives from addOperation until the operation
     * reports success or failure.
     */
    private final Map<String, EPAsyncSingleOperation> mOperations = new ConcurrentHashMap<>();
    /**
     * Holds callbacks only for operations started with a non-null runnable, so a missing entry
     * here is normal.
     */
    private final Map<String, SingleAsyncOperationRunnable> mRunnables = new ConcurrentHashMap<>();

    /**
     * Starts the operation; the runnable (may be null) gets its result.
     */
    protected void addOperation(EPAsyncSingleOperation operation, SingleAsyncOperationRunnable runnable) {
        // Registered before startOperation, so a result reported while starting still finds its
        // operation and runnable.
        mOperations.put(operation.getUUID(), operation);
        if (runnable != null) {
            mRunnables.put(operation.getUUID(), runnable);
        }
        operation.startOperation();
    }

    /**
     * @return false while an operation of this manager handles that object: the operation
     * then reports the change, and the manager leaves the event to it.
     */
    protected boolean canHandleObjectOID(String objectOID) {
        for (EPAsyncSingleOperation operation : mOperations.values()) {
            // Returns on the first pending operation that claims the object, so one claimant is
            // enough to block handling.
            if (operation.handleOperation(objectOID)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onOperationSuccess(EPAsyncSingleOperation operation, Object result) {
        mOperations.remove(operation.getUUID());
        // remove hands back the runnable, so a second report for the same UUID finds null and runs
        // nothing.
        SingleAsyncOperationRunnable runnable = mRunnables.remove(operation.getUUID());
        if (runnable != null) {
            // The result object is not forwarded; the runnable gets only the flag, the object id
            // and a null error.
            runnable.run(true, operation.getCurrentObjectId(), null);
        }
    }

    @Override
    public void onOperationFail(EPAsyncSingleOperation operation, EPError error) {
        mOperations.remove(operation.getUUID());
        SingleAsyncOperationRunnable runnable = mRunnables.remove(operation.getUUID());
        if (runnable != null) {
            runnable.run(false, operation.getCurrentObjectId(), error);
        }
    }
}
