/*
 * Shared parsing for the trigger create and update operations: it turns a fetched trigger list
 * into the one trigger whose oid equals currentObjectId, and also adds that trigger to
 * SetupTriggerManager.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.parsers.JSONSetupTriggerParser

abstract class EPAsyncDiscreteTriggerOperation(
    uuid: String,
    listener: EPAsyncSingleOperationListener,
    objectToHandle: Any
) : EPAsyncSingleOperation(uuid, objectToHandle, listener) {

    override fun parseObject(data: ByteArray): Any? {
        val parser = JSONSetupTriggerParser()
        // Returns null when parsing fails, the parser's error object when it reports one, or else
        // the matching trigger, which is null if no oid matches.
        if (parser.parse(data.inputStream())) {

            if (parser.hasError())
                return parser.getError()

            val objList: List<DiscreteTrigger> = parser.allDiscreteTriggers
            val newObject = objList.firstOrNull { it.oid == currentObjectId }

            newObject?.let { SetupTriggerManager.getInstance().addDiscreteTrigger(it) }

            return newObject
        }
        return null
    }
}
