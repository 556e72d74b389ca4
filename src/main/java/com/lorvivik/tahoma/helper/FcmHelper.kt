package com.lorvivik.tahoma.helper

import android.util.Log
import com.drarefen.epos.manager.NotificationManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.PushSubscribedDevice
import com.drarefen.epos.models.SetupTrigger
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import kotlin.jvm.JvmStatic

class FcmHelper {
    companion object {
        @JvmStatic
        val instance : FcmHelper by lazy { FcmHelper() }
    }

    /**
     * Get pushSubscribedDevices with same uuid/identifier
     * @return device with same uuid
     */
    fun getSameUuidDevices(uuid: String, pushDevices: ArrayList<PushSubscribedDevice> = NotificationManager.getInstance().subscribedDevices): List<PushSubscribedDevice> {
        // Exact, case-sensitive match on udid.
        val devices = pushDevices.filter {
            it.udid == uuid
        }
        Log.d("FcmHelper", "same id devices = ${devices.size}")
        return devices
    }

    /**
     * Check if at least one FCM device is present in the list
     */
    fun isAtleastOneFcmDevicePresent(pushDevices: List<PushSubscribedDevice>): Boolean {
        return pushDevices.any {
            it.isFcmDevice
        }
    }

    /**
     * Get the latest fcm device
     */
    fun getLatestCreatedFcmDevice(pushDevices: List<PushSubscribedDevice>): PushSubscribedDevice? {
        // Non-FCM devices are ignored. Ties on createdTime keep list order because
        // sortedByDescending is stable. Returns null when there is no FCM device.
        return pushDevices.filter {
            it.isFcmDevice
        }.sortedByDescending {
            it.createdTime
        }.firstOrNull()
    }

    /**
     * Get pushSubscribedDevice except with this oid
     */
    fun getPushExcept(oid: String, pushDevices: List<PushSubscribedDevice>): List<PushSubscribedDevice> {
        return pushDevices.filter {
            it.oId != oid
        }
    }

    /**
     * Returns triggers that refer to any of this phone's push registrations other than the newest
     * FCM one; null when no FCM registration exists for this udid.
     */
    fun getTriggersAffected(): List<SetupTrigger>? {
        val uuid = LocalPreferenceManager.getInstance().deviceUDID
        val subscribedDevices = FcmHelper.instance.getSameUuidDevices(uuid)
        //get the last created fcm device
        val fcmDevice = FcmHelper.instance.getLatestCreatedFcmDevice(subscribedDevices)
        return if (fcmDevice != null) {
            //get all other push subscribed devices
            val devicesWithoutLastFcmDevice = FcmHelper.instance.getPushExcept(fcmDevice.oId, subscribedDevices)
            //get the oid
            val oids = devicesWithoutLastFcmDevice.map {
                it.oId
            }
            getTriggersWithPushOid(oids)
        } else {
            null
        }
    }

    /**
     * Same selection as getTriggersAffected but returns the oids: an empty list when the newest
     * FCM device is the only match, null when there is none.
     */
    fun getDeviceIdsToRemove(): List<String>? {
        val uuid = LocalPreferenceManager.getInstance().deviceUDID
        val subscribedDevices = FcmHelper.instance.getSameUuidDevices(uuid)
        //get the last created fcm device
        val fcmDevice = FcmHelper.instance.getLatestCreatedFcmDevice(subscribedDevices)
        return if (fcmDevice != null) {
            //get all other push subscribed devices
            val devicesWithoutLastFcmDevice = FcmHelper.instance.getPushExcept(fcmDevice.oId, subscribedDevices)
            //get the oid
            val oids = devicesWithoutLastFcmDevice.map {
                it.oId
            }
            return oids
        } else {
            null
        }
    }

    private fun getTriggersWithPushOid(pushOid: List<String>): List<SetupTrigger>? {
        // Matching is a substring search on objectString, so any trigger whose text contains an
        // oid is kept. distinctBy keeps the first trigger for each oid.
        return SetupTriggerManager.getInstance().allIfThenTriggers?.filter {
            pushOid.any { oid ->
                //only when the trigger has this oid
                it.objectString.contains(oid)
            }
        }?.distinctBy {
            it.oid
        }
    }
}
