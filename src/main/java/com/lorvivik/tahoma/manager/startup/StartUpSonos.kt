/*
 * Runs the Sonos step of start-up. If the MusicPlayer UI class and a current gateway both exist,
 * it asks SonosConfigurator to refresh the topology for those devices and waits for
 * shouldUpdateElements. Otherwise it ends at once. A non-empty list of affected action group ids
 * shows an information dialog whose Details button opens a list of scenario names, and Back
 * reopens the summary. The step ends through stopProcess, either when the list is empty or when OK
 * is pressed on the summary.
 */
package com.lorvivik.tahoma.manager.startup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.configurator.SonosConfigurator
import com.drarefen.epos.listeners.SonosConfiguratorListener
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.UiClassManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.interfaces.StartUpListener
import com.lorvivik.tahoma.models.AbstractStartup

class StartUpSonos : AbstractStartup(), SonosConfiguratorListener {

    /**
     * The latest affected action group ids, kept so the Details button can list them after the
     * summary dialog is built.
     */
    private var mActionGroupsToUpdate: List<String> = ArrayList()

    override fun init(type: StartUpType, listener: StartUpListener) {
        super.init(type, listener)

        if (EPOSAgent.isOffLine) {
            throw RuntimeException(javaClass.simpleName + " cannot be used in offline mode")
        }
    }

    override fun clear() {
        listener = null
    }

    override fun startProcess() {
        super.startProcess()
        // When the topology check cannot start, an empty list is passed, which leads straight to
        // stopProcess.
        if (!shouldWaitForSonosTopologyCheck()) {
            onSonosTopologyChanged(ArrayList(0))
        }
    }

    /**
     * Callback from SonosConfigurator after a topology update, carrying the ids of the action
     * groups that it affected.
     */
    override fun shouldUpdateElements(actionGroupsToUpdate: List<String>) {
        onSonosTopologyChanged(actionGroupsToUpdate)
    }

    private fun shouldWaitForSonosTopologyCheck(): Boolean {
        // A missing UI class or gateway returns false, so startProcess does not wait for a
        // callback that was never requested.
        val uiClass = UiClassManager.getInstance().getUiClassByName("MusicPlayer") ?: return false
        val gateWay = GatewayManager.getInstance().currentGateWay ?: return false
        SonosConfigurator.getInstance().getAndUpdateTopologyForDevices(gateWay.gateWayId, uiClass.devices, this)
        return true
    }

    private fun onSonosTopologyChanged(actionGroupsToUpdate: List<String>) {
        mActionGroupsToUpdate = actionGroupsToUpdate
        // An empty list finishes the step without any dialog. Otherwise the step finishes only
        // when OK is pressed.
        if (!mActionGroupsToUpdate.isEmpty()) getSonosAlert().show() else stopProcess()
    }

    private fun getSonosAlert(): AlertDialog {
        val context = listener!!.contextForDialog(StartUpType.SONOS)
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_alert))
        builder.setIconAttribute(android.R.attr.alertDialogIcon)
        builder.setTitle(R.string.config_common_js_informations)
        builder.setMessage(R.string.tahoma_common_js_sonosinformationgroupchange)
        builder.setPositiveButton(R.string.config_common_js_ok) { dialog, which ->
            dialog.dismiss()
            stopProcess()
        }
        // The button's default dismissal closes the summary, and the details list is built from
        // the stored ids.
        builder.setNegativeButton(R.string.tahoma_common_js_details) { dialog, which -> getSonosDetailAlert(mActionGroupsToUpdate).show() }
        return builder.create()
    }

    private fun getSonosDetailAlert(actionGroupsToUpdate: List<String>): AlertDialog {
        val context = listener!!.contextForDialog(StartUpType.SONOS)
        val builder = AlertDialog.Builder(context)
        var i = 0
        builder.setCancelable(false)
        builder.setIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_alert))
        builder.setIconAttribute(android.R.attr.alertDialogIcon)
        // Sized for every id, then trimmed. For example, with ids a, b and c where b is unknown,
        // entries 0 and 1 hold a and c, and copyOf(2) keeps them.
        val strings = arrayOfNulls<CharSequence>(actionGroupsToUpdate.size)
        for (actionGroupId in actionGroupsToUpdate) {
            val actionGroup = ActionGroupManager.getInstance().getActionGroupById(actionGroupId)
            if (actionGroup != null) {
                strings[i] = "Scenario - " + actionGroup.actionGroupName
                i++
            }
        }
        // Only the filled entries are listed; unknown action groups leave no empty slot
        builder.setTitle(R.string.config_common_js_informations).setItems(strings.copyOf(i), null)
        // Back builds a fresh summary dialog rather than reusing the earlier one.
        builder.setPositiveButton(R.string.tahoma_common_js_back) { dialog, which ->
            dialog.dismiss()
            getSonosAlert().show()
        }
        return builder.create()
    }

    companion object {

        /**
         * One shared instance, created on first access.
         */
        val instance: StartUpSonos by lazy { StartUpSonos() }
    }
}
