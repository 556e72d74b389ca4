/*
 * Applies setup-trigger changes to the in-memory SetupTriggerManager singleton instead of a
 * server. Updates and deletes rebuild the list filtered by oid, hand it back through
 * setIfThenTriggers, then notify listeners; if the manager has no list they return 0 without
 * changing anything. Every path returns 0.
 */
package com.drarefen.epos.provider.setupTriggers

import android.text.TextUtils
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.utils.StringUtils

object SetupTriggersRequestOffline : ISetupTriggersRequest {
    override fun createSetupTrigger(trigger: SetupTrigger): Int {
        // A random 15-character oid stands in for a server-issued one, so later updates and
        // deletes can match this trigger by oid.
        trigger.oid = StringUtils.randomString(15)
        SetupTriggerManager.getInstance().addIfThenTriggerToManager(trigger)
        SetupTriggerManager.getInstance().notifyCreatedListeners()
        return 0
    }

    override fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean): Int {
        val manager = SetupTriggerManager.getInstance()
        val triggers = manager.allIfThenTriggers ?: return 0

        val updatedTriggers = mutableListOf<SetupTrigger>()
        // Drops every entry sharing the oid and then appends the new object, so the replaced
        // trigger moves to the end; with no match this acts as an insert.
        updatedTriggers += triggers.filter { it.oid != trigger.oid }
        updatedTriggers += trigger

        manager.setIfThenTriggers(updatedTriggers)
        manager.notifyUpdatedListeners()
        return 0
    }

    override fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int {
        val manager = SetupTriggerManager.getInstance()
        val triggers = manager.allIfThenTriggers ?: return 0
        val updatedTriggers = mutableListOf<SetupTrigger>()

        updatedTriggers += triggers.filter { it.oid != triggerOID }

        // Re-add the first matching trigger with its updated mode ("2" means inactive)
        for (trigger in triggers) {
            if (trigger.oid == triggerOID) {
                // An empty mode keeps the current mode, and any non-empty value other than "2"
                // sets active. The trigger object taken from the manager's list is changed in
                // place.
                if (!TextUtils.isEmpty(mode))
                    trigger.mode = if (mode == "2") SetupTrigger.TriggerMode.inactive else SetupTrigger.TriggerMode.active
                updatedTriggers += trigger
                break
            }
        }
        manager.setIfThenTriggers(updatedTriggers)
        manager.notifyUpdatedListeners()
        manager.notifyListeners()
        return 0
    }

    override fun deleteSetupTrigger(type: String, triggerOID: String): Int {
        val manager = SetupTriggerManager.getInstance()
        val triggers = manager.allIfThenTriggers ?: return 0
        val updatedTriggers = mutableListOf<SetupTrigger>()

        updatedTriggers += triggers.filter { it.oid != triggerOID }

        manager.setIfThenTriggers(updatedTriggers)
        manager.notifyDeletedListeners()
        return 0
    }
}
