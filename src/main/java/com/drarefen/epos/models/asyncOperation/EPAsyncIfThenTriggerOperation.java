/*
 * Shared parse step for the if-then trigger operations, whose subclasses supply the requests. The
 * body is read with JSONSetupTriggerParser, and its if-then triggers are scanned for the current
 * object id.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.parsers.JSONSetupTriggerParser;

import java.io.ByteArrayInputStream;

/**
 * Base of the if-then trigger operations: the fetched trigger whose oid is the current object id
 * is stored in the {@link SetupTriggerManager} and given as result.
 */
public abstract class EPAsyncIfThenTriggerOperation extends EPAsyncSingleOperation {

    public EPAsyncIfThenTriggerOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    protected Object parseObject(byte[] bytes) {
        JSONSetupTriggerParser parser = new JSONSetupTriggerParser();
        if (parser.parse(new ByteArrayInputStream(bytes))) {
            // The parser's error is returned as the result in place of a trigger.
            if (parser.hasError()) {
                return parser.getError();
            }
            for (SetupTrigger trigger : parser.getAllIfThenTriggers()) {
                // Triggers without an oid are skipped and letter case is ignored. Only the first
                // match is added to the SetupTriggerManager and returned.
                if (trigger.getOid() != null && trigger.getOid().equalsIgnoreCase(getCurrentObjectId())) {
                    SetupTriggerManager.getInstance().addIfThenTriggerToManager(trigger);
                    return trigger;
                }
            }
        }
        // An unreadable body or a missing matching trigger gives null.
        return null;
    }
}
