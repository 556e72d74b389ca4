/*
 * Serves device requests without a server by changing the devices held in DeviceManager and then
 * raising its notifications. Field updates apply at once and return 0, and a URL the manager does
 * not find changes nothing. Deletion is deferred through scheduleTimerTask and returns -1, and
 * every delete overload ends in the same removal steps.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice

class DeviceRequestOffline : IDeviceRequest {
    override fun startUpdateDeviceLabel(deviceUrl: String, label: String): Int {
        val manager = DeviceManager.getInstance()
        manager.getDeviceByUrl(deviceUrl)?.let {
            it.label = label
            // The notification uses the URL stored on the found device and fires only when the
            // lookup succeeds.
            manager.notifyDeviceEvent(it.deviceUrl)
        }
        return 0
    }

    override fun startUpdateDevice(deviceUrl: String, deviceType: String): Int {
        val manager = DeviceManager.getInstance()
        manager.getDeviceByUrl(deviceUrl)?.let {
            it.widget = deviceType
            manager.notifyDeviceEvent(it.deviceUrl)
        }
        return 0
    }

    override fun startUpdateDeviceControllable(deviceUrl: String, controllable: String): Int {
        val manager = DeviceManager.getInstance()
        manager.getDeviceByUrl(deviceUrl)?.let {
            it.controllable = controllable
            manager.notifyDeviceEvent(it.deviceUrl)
        }
        return 0
    }

    override fun startDeleteDevice(deviceUrl: String): Int {
        // All three single-argument delete variants build identical post data, purging history and
        // keeping subsystems. They hand it to the two-argument startDeleteDevice, which does not
        // read it.
        val postDataDeleteDevice = EPPostDataDeleteDevice()
        postDataDeleteDevice.isPurgeAllHistory = true
        postDataDeleteDevice.isDeleteAllSubSystem = false
        return startDeleteDevice(deviceUrl, postDataDeleteDevice)
    }

    override fun startDeleteDeviceREST(deviceUrl: String): Int {
        val postDataDeleteDevice = EPPostDataDeleteDevice()
        postDataDeleteDevice.isPurgeAllHistory = true
        postDataDeleteDevice.isDeleteAllSubSystem = false
        return startDeleteDevice(deviceUrl, postDataDeleteDevice)
    }

    override fun startDeleteDeviceSimpleREST(deviceUrl: String): Int {
        val postDataDeleteDevice = EPPostDataDeleteDevice()
        postDataDeleteDevice.isPurgeAllHistory = true
        postDataDeleteDevice.isDeleteAllSubSystem = false
        return startDeleteDevice(deviceUrl, postDataDeleteDevice)
    }

    override fun startDeleteDeviceREST(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice?
    ): Int {
        // Removal runs later, with 3000 passed to scheduleTimerTask, so the device is still in the
        // manager when this returns -1.
        scheduleTimerTask(3000) {
            val manager = DeviceManager.getInstance()
            manager.removeDeviceFromManager(manager.getDeviceByUrl(deviceUrl))
            manager.notifyDeviceRemoved(deviceUrl)
        }
        return -1
    }

    override fun startDeleteDevice(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice?
    ): Int {
        scheduleTimerTask(3000) {
            val manager = DeviceManager.getInstance()
            // notifyDeviceRemoved gets the requested URL even when getDeviceByUrl finds nothing
            // and its null result is passed for removal.
            manager.removeDeviceFromManager(manager.getDeviceByUrl(deviceUrl))
            manager.notifyDeviceRemoved(deviceUrl)
        }
        return -1
    }

    override fun startRelocateDevice(deviceUrl: String, placeOID: String): Int {
        DeviceManager.getInstance().getDeviceByUrl(deviceUrl)?.let {
            it.placeOID = placeOID
            // placeOID is set before PlaceManager.addDevice, so the place manager receives the
            // device already carrying its new place.
            PlaceManager.getInstance().addDevice(it)
        }
        // This notification sits outside the let, as it also does in startSetMetaDataForDevice, so
        // it fires even for a URL with no matching device.
        DeviceManager.getInstance().notifyDeviceUpdated(deviceUrl)
        return 0
    }

    override fun startSetMetaDataForDevice(deviceUrl: String, metadata: String): Int {
        DeviceManager.getInstance().getDeviceByUrl(deviceUrl)?.let {
            it.metadata = metadata
        }
        DeviceManager.getInstance().notifyDeviceUpdated(deviceUrl)
        return 0
    }

    companion object {
        @Volatile
        private var instance: DeviceRequestOffline? = null

        @JvmStatic
        fun getInstance(): DeviceRequestOffline =
            instance ?: synchronized(this) {
                instance ?: DeviceRequestOffline().also { instance = it }
            }
    }
}
