/*
 * Models a one-way remote that reports nothing. It reads its group id and group index from
 * attributes, and finds the other remotes of its group by scanning every setup device for remotes
 * with the same group id. Each test looks up a remote's URL in the setup trigger manager and tests
 * that remote's discrete trigger with the pressed value. The index-to-URL map is rebuilt on every
 * call, so it always follows the current device list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A one-way remote control: it sends orders and triggers, and receives none.
 */
open class RemoteControllerOneWay(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * The remote reports no state, so no command can predict one for it.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    /**
     * The group of remotes this one belongs to.
     */
    fun getGroupId(): String = DeviceStatesNames.CORE_GROUP_ID.attributeValue(this)

    /**
     * The remote's place in its group, as a decimal number.
     */
    fun getGroupIndex(): String = DeviceStatesNames.CORE_GROUP_INDEX.attributeValue(this)

    /**
     * The match ignores case and finds the text anywhere in the controllable name, so any name
     * containing "keygo" matches.
     */
    fun isKeyGo(): Boolean = controllable.contains(KEYGO, true)

    fun isIzymo(): Boolean = controllable.contains(IZYMO, true)

    /**
     * The remotes of that group, by their index in the group: index text to device URL.
     */
    fun getRemotesWithSameGroupId(groupId: String): Map<String, String> =
        DeviceManager.getInstance().allSetupDevices
            .filterIsInstance<RemoteControllerOneWay>()
            .filter { it.getGroupId() == groupId }
            .associate { it.getGroupIndex() to it.deviceUrl }

    /**
     * Tests the trigger of this remote's button, as if it were pressed.
     */
    fun startTestTrigger() {
        startTestTriggerOfDevice(deviceUrl)
    }

    /**
     * Tests the trigger of the button at that position in this remote's group.
     */
    fun startTestTriggerForPosition(position: Int) {
        // The position is compared with the index text as written, so 2 finds index "2" but not
        // "02". If no remote has that index, nothing is tested. If two remotes share an index,
        // associate keeps the last one.
        getRemotesWithSameGroupId(getGroupId())[position.toString()]?.let { startTestTriggerOfDevice(it) }
    }

    /**
     * Tests the remote's trigger with the pressed value. A remote without trigger has nothing to
     * test.
     */
    private fun startTestTriggerOfDevice(remoteUrl: String) {
        SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(remoteUrl)?.test(EFFECT_PRESSED)
    }

    companion object {
        /**
         * The trigger value of a pressed button, which keys the trigger's effects.
         */
        const val EFFECT_PRESSED = "pressed"
        private const val KEYGO = "KeyGo"
        private const val IZYMO = "Izymo"
    }
}
