/*
 * Static entry points for setup trigger operations, each forwarding to an ISetupTriggersRequest
 * and returning its Int unchanged. Factory checks EPOSAgent.isOffLine() on each call and picks the
 * offline or online object, so the same call may reach different handlers. The create and update
 * overloads for SetupTrigger, DiscreteTrigger, DelayedCommandsSchedulingTrigger and
 * GenericCommandSchedulingTrigger each call the matching interface overload. Kotlin picks that
 * overload at compile time from the argument's declared type, so a trigger held in a variable of a
 * different declared type reaches a different method.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.provider.IProvider

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class EPSetupTriggersRequest {

  companion object {

    @JvmStatic
    fun getSetupTriggers(): Int {
      return Factory.provide().getSetupTriggers()
    }

    @JvmStatic
    fun createSetupTrigger(trigger: SetupTrigger): Int {
      return Factory.provide().createSetupTrigger(trigger)
    }

    @JvmStatic
    fun createSetupTrigger(trigger: DiscreteTrigger): Int {
      return Factory.provide().createSetupTrigger(trigger)
    }

    @JvmStatic
    fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
      return Factory.provide().createSetupTrigger(trigger)
    }

    @JvmStatic
    fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
      return Factory.provide().createSetupTrigger(trigger)
    }

    /**
     * JvmOverloads also gives Java callers a one-argument form, which passes false for
     * updateByTempString.
     */
    @JvmStatic
    @JvmOverloads
    fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean = false): Int {
      // The flag is always passed on explicitly, so the interface's own default is not used from
      // here.
      return Factory.provide().updateSetupTrigger(trigger, updateByTempString)
    }

    @JvmStatic
    fun updateSetupTrigger(trigger: DiscreteTrigger): Int {
      return Factory.provide().updateSetupTrigger(trigger)
    }

    @JvmStatic
    fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
      return Factory.provide().updateSetupTrigger(trigger)
    }

    @JvmStatic
    fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
      return Factory.provide().updateSetupTrigger(trigger)
    }

    /**
     * Tests a trigger identified only by its OID with a target value, and needs no trigger object.
     */
    @JvmStatic
    fun testDiscreteTrigger(triggerOID: String, targetValue: String): Int {
      return Factory.provide().testDiscreteTrigger(triggerOID, targetValue)
    }

    @JvmStatic
    fun testSetupTrigger(trigger: SetupTrigger): Int {
      return Factory.provide().testSetupTrigger(trigger)
    }

    /**
     * Deleting or changing a trigger's mode needs both a type string and the OID, and both are
     * passed through unchanged.
     */
    @JvmStatic
    fun deleteSetupTrigger(type: String, triggerOID: String): Int {
      return Factory.provide().deleteSetupTrigger(type, triggerOID)
    }

    @JvmStatic
    fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int {
      return Factory.provide().updateSetupTriggerMode(type, triggerOID, mode)
    }

    object Factory : IProvider<ISetupTriggersRequest> {
      override fun provide(): ISetupTriggersRequest {
        // Evaluated per call, like the other factories, so offline mode is never cached here.
        return if (EPOSAgent.isOffLine()) SetupTriggersRequestOffline else SetupTriggersRequestOnline
      }

    }

  }
}
