/*
 * Defines every setup trigger operation with a default body that returns -1, so an implementation
 * only overrides the operations it supports and any operation it leaves alone reports -1. The
 * trigger type overloads are separate members, so an implementation must override each one it
 * wants to handle.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger

interface ISetupTriggersRequest {

    fun getSetupTriggers(): Int = -1

    fun createSetupTrigger(trigger: SetupTrigger): Int = -1

    fun createSetupTrigger(trigger: DiscreteTrigger): Int = -1

    fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int = -1

    fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int = -1

    /**
     * Kotlin does not let overriding functions declare default values, so implementations inherit
     * this default of false.
     */
    fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean = false): Int = -1

    fun updateSetupTrigger(trigger: DiscreteTrigger): Int = -1

    fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int = -1

    fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int = -1

    fun testDiscreteTrigger(triggerOID: String, targetValue: String): Int = -1

    fun testSetupTrigger(trigger: SetupTrigger): Int  = -1

    fun deleteSetupTrigger(type: String, triggerOID: String): Int  = -1

    fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int  = -1
}
