/*
 * Startup step that checks Google smart home PIN security. startProcess resets both flags and asks
 * EPSetupManager for the activated third-party models. It goes further only when the Google smart
 * home model is active and at least one device has a controllable in the supported list. It then
 * reads the security status and local secrets, and may show one of two dialogs. One dialog asks
 * the user to define a PIN; the other asks them to unlock a blocked one. Both dialogs get their
 * context from the StartUpListener, and their positive button stops the startup and asks the
 * listener to show progress.
 */
package com.lorvivik.tahoma.manager.startup

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.manager.EPSetupManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.extension.getSetupSecret
import com.lorvivik.tahoma.interfaces.StartUpListener
import com.lorvivik.tahoma.models.AbstractStartup
import java.util.Calendar

class StartUpGooglePin : AbstractStartup() {

    var isGoogleActivate = false
    var isSecretLocked = false

    override fun init(type: StartUpType, listener: StartUpListener) {
        super.init(type, listener)
        // super.init has already run when this throws, so the base state is set even though
        // offline use is refused.
        if (EPOSAgent.isOffLine)
            throw RuntimeException(this::class.java.simpleName + " cannot be used in offline mode")
    }

    override fun clear() {
        listener = null
        isGoogleActivate = false
        isSecretLocked = false
    }

    override fun startProcess() {
        super.startProcess()
        isGoogleActivate = false
        isSecretLocked = false

        // If no activated model has the Google smart home label, nothing else happens and
        // isGoogleActivate stays false.
        EPSetupManager.getInstance().startGetActivateThirdPartyModel { _, activatedModels, _ ->
            activatedModels.find { it.modelLabel == MODEL_GOOGLE_SMART_HOME }?.let {
                isGoogleActivate = true
                if (hasGooglePinSupportedDevices()) {
                    checkSecrets()
                }
            }
        }
    }

    private fun checkSecrets() {
        // Secrets are read before the asynchronous status request, so the callback compares
        // against this snapshot.
        val secrets = EPSecretsManager.instance.getSetupSecret()
        EPSetupManager.getInstance().startGetSecurityStatusThirdParty(MODEL_GOOGLE_SMART_HOME) { s, _ ->
            if (s != null && s.equals("OK", true)) {
                // The set-PIN alert appears only when no secrets exist and the local preference
                // still allows it.
                if (secrets.isEmpty() && LocalPreferenceManager.getInstance().canShowGoogleSetPinAlert())
                // Secrets aren't set, show the set password alert
                    getSetPasswordAlert()?.show()
            } else {
                if (secrets.isNotEmpty()) {
                    // Secrets are locked, show the unlock alert
                    isSecretLocked = true
                    getUnlockAlert()?.show()
                }
            }
        }
    }

    fun refreshBlockStatus() {
        // The lock flag is updated asynchronously and is set when the status is null or empty, is
        // not OK, or comes with an error.
        EPSetupManager.getInstance().startGetSecurityStatusThirdParty(MODEL_GOOGLE_SMART_HOME) { s, error ->
            isSecretLocked = s.isNullOrEmpty() || !s.equals("OK", true) || error != null
        }
    }

    private fun getSetPasswordAlert(): AlertDialog? {
        // Copies the listener into a local, so the buttons below still reach it even if clear
        // later nulls the field; with no listener, null is returned and show is skipped.
        val listener = listener ?: return null
        val context: Context = listener.contextForDialog(StartUpType.GOOGLE_PIN)
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)

        builder.setPositiveButton(R.string.service_google_assistant_define_now) { dialogInterface, _ ->
            dialogInterface.dismiss()

            // Close Startup
            stopProcess()

            listener.showProgress(startUpType, true)
        }

        // The button only closes the dialog; the startup keeps running.
        builder.setNegativeButton(R.string.tahoma_view_securekit_securekit_js_alarm_ignore) { _, _ ->
            //Nothing to do
        }

        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.alert_startup_google_assistant_set_password, null)
        val textView = view.findViewById<TextView>(R.id.text)

        var text = context.getString(R.string.service_google_assistant_pin_set_alert_description)
        val start: Int
        val end: Int

        if (!text.contains("{bold}") && !text.contains("{Bold}")) {
            textView.text = text
        } else {
            // Normalises the capitalised marker so that one search covers both spellings.
            text = text.replace("{Bold}", "{bold}")
            start = text.indexOf("{bold}")
            // The end index is taken from the second marker minus the first marker's six
            // characters, because that marker is removed before the span is applied. Example:
            // "ab{bold}cd{bold}e" gives start 2 and lastIndexOf 10, so end is 4 and "cd" of
            // "abcde" is bold.
            end = text.lastIndexOf("{bold}") - 6
            text = text.replace("{bold}", "")
            val spannable = SpannableString(text)
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannable
        }

        val mCheckBox = view.findViewById<CheckBox>(R.id.don_ask)
        // Checking the box stores a time seven days ahead; unchecking it stores 0.
        mCheckBox.setOnCheckedChangeListener { _, isChecked ->
            var time: Long = 0

            if (isChecked) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, 7)
                time = calendar.timeInMillis
            }
            LocalPreferenceManager.getInstance().setShowNextGooglePinAlert(time)
        }

        builder.setView(view)
        return builder.create()
    }

    private fun getUnlockAlert(): AlertDialog? {
        if (listener == null) return null
        // The not-null assertion relies on the check just above.
        val context: Context = listener!!.contextForDialog(StartUpType.GOOGLE_PIN)
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)

        builder.setPositiveButton(R.string.service_google_assistant_unlock) { dialogInterface, _ ->
            dialogInterface.dismiss()

            // Close Startup
            stopProcess()

            // Unlike the set-PIN dialog, this reads the field at click time, so showProgress is
            // skipped if clear has run since.
            listener?.showProgress(startUpType, true)
        }

        builder.setNegativeButton(R.string.tahoma_view_securekit_securekit_js_alarm_ignore) { _, _ ->
            //Nothing to do
        }

        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.alert_startup_google_assistant_blocked, null)
        val textView = view.findViewById<TextView>(R.id.text)

        var text = context.getString(R.string.service_google_assistant_pin_wrong_alert_description)
        val start: Int
        val end: Int

        if (!text.contains("{bold}") && !text.contains("{Bold}")) {
            textView.text = text
        } else {
            text = text.replace("{Bold}", "{bold}")
            start = text.indexOf("{bold}")
            end = text.lastIndexOf("{bold}") - 6
            text = text.replace("{bold}", "")
            val spannable = SpannableString(text)
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannable
        }

        builder.setView(view)
        return builder.create()
    }

    companion object {
        /**
         * This label is used both to find the activated model and to query its security status.
         */
        const val MODEL_GOOGLE_SMART_HOME = "Google.smarthome"

        /**
         * Singleton instance of [StartUpGooglePin].
         */
        val instance: StartUpGooglePin by lazy { StartUpGooglePin() }

        /**
         * Controllable identifiers that count as Google PIN supported; matching is an exact string
         * comparison.
         */
        private val googlePinControllables = arrayListOf(
            "io:PositionableAndLockableSlidingWindowComponent",
            "io:GarageOpenerIOComponent",
            "io:DiscreteGarageOpenerIOComponent",
            "io:RollingDoorOpenerIOComponent",
            "io:DiscreteGarageOpenerWithPartialPositionIOComponent",
            "io:GateOpenerIOComponent",
            "io:DiscreteGateOpenerIOComponent",
            "io:SlidingDiscreteFullyPedestriableGateOpenerIOComponent",
            "rts:GateOpenerRTSComponent",
            "rts:GateOpenerWithPedestrianPositionRTSComponent",
            "rts:SlidingGateOpenerRTSComponent",
            "rts:SlidingGateOpenerWithPedestrianPositionRTSComponent",
            "rts:GarageDoorRTSComponent",
            "rts:SlidingGarageDoorRTSComponent",
            "rts:SlidingGarageDoorWithPedestrianPositionRTSComponent",
            "rts:GarageDoorWithVentilationPositionRTSComponent",
            "io:WindowOpenerGenericIOComponent",
            "io:WindowOpenerVeluxIOComponent",
            "io:WindowOpenerUnoIOComponent",
            "io:SlidingDiscreteGateOpenerIOComponent",
            "io:SlidingDiscreteGarageOpenerWithPartialPositionIOComponent"
        )

        /**
         * Verifies if there are devices supported by Google Pin.
         *
         * @param devices The list of [Device] devices. Optional: default value is the list of all
         *                devices returned by [DeviceManager.getDevices].
         * @return true if there are devices supported by Google Pin, false otherwise.
         */
        @JvmStatic
        fun hasGooglePinSupportedDevices(
            devices: List<Device>? = DeviceManager.getInstance().devices
        ): Boolean {
            var supportedDevice: Device? = null
            // A null or empty device list yields false.
            if (devices != null) {
                for (device in devices) {
                    val newController = device.controllable
                    if (googlePinControllables.contains(newController)) {
                        supportedDevice = device
                        // Stops at the first match, since one supported device is enough.
                        break
                    }
                }
            }
            return (supportedDevice != null)
        }
    }
}
