/*
 * Moves if-then trigger subscriptions from older push devices that share this device's UDID onto
 * the most recently created push device, then deletes the old subscriptions and closes. onCreate
 * finds the latest device and the other device ids from FcmHelper, selects the triggers whose
 * object string mentions any of those ids, and rewrites each id to the latest device's id. Each
 * trigger's oid is tracked in waitingTriggers until its update callback arrives, and the last
 * callback deletes the old devices and finishes. A 10-second handler callback finishes the screen
 * in any case, and onDestroy cancels it.
 */
package com.lorvivik.tahoma.activities

import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.manager.NotificationManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.SetupTrigger
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.helper.FcmHelper

class SynchroActivity : TahomaActivity() {
    private val te: TextView by bind(R.id.explain)
    /**
     * Oids of triggers whose update has not yet been confirmed; emptying it triggers cleanup and
     * finish.
     */
    private val waitingTriggers: MutableList<String> = ArrayList()
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_syncro)
        te.text = "TaHoma met à jour vos alertes et notifications. \n \n Merci de patienter pendant l’opération et de ne pas fermer l’application."
        // Upper bound on how long the screen stays, whatever the updates do.
        mHandler.postDelayed({ finish() }, 10000)


        val list = FcmHelper.instance.getSameUuidDevices(LocalPreferenceManager.getInstance().deviceUDID)
        val latestCreatedFcmDevice = FcmHelper.instance.getLatestCreatedFcmDevice(list)
        // Without a latest device there is nothing to move to, so the screen closes.
        if (latestCreatedFcmDevice != null) {
            val pushExcept = FcmHelper.instance.getPushExcept(latestCreatedFcmDevice.oId, list)
            val deviceIds = ArrayList<String>()

            for (device in pushExcept) {
                deviceIds.add(device.oId)
            }

            val triggersWithPushOid = getTriggersWithPushOid(deviceIds)

            if (triggersWithPushOid != null) {
                // An empty list posts no updates, so the old subscriptions are deleted right away.
                if (triggersWithPushOid.isEmpty()) {
                    for (deviceId in deviceIds) {
                        NotificationManager.getInstance().deleteSubscribedDevice(deviceId)
                    }
                    finish()
                }
                triggersWithPushOid
                    .forEach { trigger ->
                        trigger.objectString =
                            getReplacedString(trigger.objectString, latestCreatedFcmDevice.oId, deviceIds)

                        waitingTriggers.add(trigger.oid)

                        // The callback removes the returned action group oid and finishes once
                        // nothing is left to wait for; a callback with a null oid removes nothing.
                        SetupTriggerManager.getInstance().updateSetupTrigger(
                            trigger, true, object : SingleAsyncOperationRunnable() {
                                override fun run(success: Boolean, actionGroupOId: String?, error: EPError?) {
                                    if (actionGroupOId != null) {
                                        waitingTriggers.remove(actionGroupOId)
                                    }
                                    if (waitingTriggers.size <= 0) {
                                        for (deviceId in deviceIds) {
                                            NotificationManager.getInstance().deleteSubscribedDevice(deviceId)
                                        }
                                        finish()
                                    }
                                }
                            })
                    }
            } else {
                // A null trigger list from the manager skips any update and only deletes the old
                // subscriptions.
                for (deviceId in deviceIds) {
                    NotificationManager.getInstance().deleteSubscribedDevice(deviceId)
                }
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Back is ignored so the user cannot leave in the middle of an update.
     */
    override fun onBackPressed() {

    }

    override fun onResume() {
        super.onResume()
        // Reports foreground and background state to EPOSAgent while this screen is shown.
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns null when the manager has no trigger list; otherwise the triggers whose object
     * string contains any of the ids, each oid kept once.
     */
    private fun getTriggersWithPushOid(pushOids: List<String>): List<SetupTrigger>? =
        SetupTriggerManager.getInstance()
            .getAllIfThenTriggers()
            ?.filter { trigger ->
                pushOids.any { oid -> trigger.objectString.contains(oid) }
            }
            ?.distinctBy { it.oid }


    /**
     * Replaces every occurrence of each old id present; for example "a-OLD1-b" with old ids OLD1
     * and OLD2 and new id NEW becomes "a-NEW-b", and a string with none of the ids is returned
     * unchanged.
     */
    private fun getReplacedString(tempString: String, newPushOid: String, oldIds: List<String>): String =
        tempString
            .takeIf { oldIds.any { id -> it.contains(id) } }
            ?.let { string ->
                oldIds.filter { string.contains(it) }
                    .fold(string) { acc, id -> acc.replace(id, newPushOid) }
            }
            ?: tempString

}
