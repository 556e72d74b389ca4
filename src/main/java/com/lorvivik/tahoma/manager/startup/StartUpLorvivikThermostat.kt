/*
 * Runs the thermostat login step of start-up with the same flow as the Protect step, but talks to
 * TLorvivikThermostatManager and names the thermostat in the dialog message. startProcess hands
 * this object to the manager as listener. The manager then either reports success or asks for the
 * credentials dialog, and it receives the entered user name and password back from that dialog.
 * The dialog, its error view and the listener inherited from AbstractStartup are shared state,
 * read by the callbacks and reset in clear.
 */
package com.lorvivik.tahoma.manager.startup

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.interfaces.StartUpListener
import com.lorvivik.tahoma.manager.TLorvivikThermostatManager
import com.lorvivik.tahoma.models.AbstractStartup

/**
 * Login step for the Lorvivik thermostat token. It works like the Protect step but uses
 * TLorvivikThermostatManager and the thermostat device label.
 */
class StartUpLorvivikThermostat : AbstractStartup(), TLorvivikThermostatManager.TLorvivikThermostatManagerListener {
    /**
     * Kept across callbacks, so a rejected login shown while this dialog is visible only updates
     * its error text.
     */
    private var dialogThermostat: AlertDialog? = null
    private var dialogThermostatError: TextView? = null
    /**
     * Any keystroke in either field empties the error view, so a stale bad-credentials message
     * disappears as soon as the user edits.
     */
    private val dialogThermostatTextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            dialogThermostatError?.text = ""
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

    override fun init(type: StartUpType, listener: StartUpListener) {
        super.init(type, listener)

        // The offline check comes after super.init, so the step is already initialised with its
        // type and listener when it throws.
        if (EPOSAgent.isOffLine) {
            throw RuntimeException(javaClass.simpleName + " cannot be used in offline mode")
        }
    }

    override fun clear() {
        // Errors from dismiss are printed and swallowed, so the listener is still cleared
        // afterwards.
        try {
            if (dialogThermostat != null) {
                dialogThermostat!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        listener = null
    }

    override fun startProcess() {
        super.startProcess()
        // The stored token is checked first, and the dialog appears only if the manager calls back
        // with showLorvivikThermostatDialog.
        TLorvivikThermostatManager.getInstance().authenticateToken(this)
    }

    override fun showLorvivikThermostatDialog(force: Boolean?) {
        // A null force is not accepted here, because it is unwrapped before being passed on.
        showLorvivikThermostatAlertDialog(force!!)
    }

    override fun onLorvivikThermostatTokenSuccess() {
        // Called by the manager once a token is valid. It ends the step, hides the progress and
        // closes any open dialog.
        stopProcess()
        listener?.showProgress(startUpType, false)
        if (dialogThermostat != null) {
            dialogThermostat!!.dismiss()
        }
    }

    private fun showLorvivikThermostatAlertDialog(forceShow: Boolean) {
        // With forceShow false and the dialog visible, the current dialog is kept. The call is
        // treated as bad credentials and the spinner started on submit is stopped.
        if (!forceShow && dialogThermostat != null && dialogThermostat!!.isShowing) {
            setErrorThermostatDialog()
            listener?.showProgress(startUpType, false)
        } else {
            // Without a listener there is no context for a dialog, so nothing is built and the
            // step waits.
            if (listener == null) return else {
                val context = (listener ?: return).contextForDialog(startUpType)

                val inflater = context.layoutInflater
                val dialogView = inflater.inflate(R.layout.dialog_lorvivik_thermostat_login, null)
                val username = dialogView.findViewById<EditText>(R.id.login)
                val password = dialogView.findViewById<EditText>(R.id.password)
                dialogThermostatError = dialogView.findViewById(R.id.error)
                username.addTextChangedListener(dialogThermostatTextWatcher)
                password.addTextChangedListener(dialogThermostatTextWatcher)
                var message = Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_loginpopupview_info)
                // The ${device} placeholder in the shared login message is replaced with the
                // thermostat label, so one string resource serves several devices.
                message = message.replace("\${device}",
                    Tahoma.CONTEXT.getString(R.string.config_protocol_rts_workflow_js_types_thermostat))

                // The builder asks the listener for the dialog context a second time. The call
                // above used it only to get the layout inflater.
                val builderAlert = AlertDialog.Builder(listener!!.contextForDialog(startUpType), R.style.AppCompatAlertDialogStyle)

                builderAlert.setCancelable(false)
                builderAlert.setTitle(R.string.config_common_js_warning)
                builderAlert.setMessage(message)
                builderAlert.setIcon(ContextCompat.getDrawable(Tahoma.CONTEXT, android.R.drawable.ic_dialog_alert))
                builderAlert.setIconAttribute(android.R.attr.alertDialogIcon)
                builderAlert.setView(dialogView)
                // The positive button gets no handler here, so the listener attached after show
                // decides when the dialog may close.
                builderAlert.setPositiveButton(R.string.config_common_js_ok, null)
                // Cancel stops this step, closes the dialog and asks the manager to
                // forceInitialise, so no token is obtained.
                builderAlert.setNegativeButton(R.string.tahoma_common_js_cancel) { dialogInterface, i ->
                    stopProcess()
                    dialogInterface.dismiss()
                    TLorvivikThermostatManager.getInstance().forceInitialise()
                }


                dialogThermostat = builderAlert.create()
                if (dialogThermostat != null) {
                    dialogThermostat!!.show()
                }
                if (dialogThermostat != null) {
                    // The button exists only once show has run, so the click handler has to be
                    // attached after that call.
                    val button = dialogThermostat!!.getButton(AlertDialog.BUTTON_POSITIVE)
                    if (button != null) {
                        button.setOnClickListener { view ->
                            var ok = true
                            // Validation runs on both fields before returning, so for example two
                            // empty fields both show their required message.
                            if (username.text.toString().length == 0) {
                                ok = false
                                username.error = Tahoma.CONTEXT.getString(R.string.tahoma_view_login_login_js_errors_required_user)
                            }
                            if (password.text.toString().length == 0) {
                                ok = false
                                password.error = Tahoma.CONTEXT.getString(R.string.tahoma_view_login_login_js_errors_required_password)
                            }
                            if (ok) {
                                // The progress shown here is hidden by
                                // onLorvivikThermostatTokenSuccess or by a later unforced dialog
                                // request.
                                listener?.showProgress(startUpType, true)

                                // Passing this routes the result back to
                                // onLorvivikThermostatTokenSuccess or showLorvivikThermostatDialog.
                                TLorvivikThermostatManager.getInstance().authenticateForTokenWithLogin(username.text.toString(), password.text.toString(), this)
                            } else {
                                // Empty fields also put the bad-credentials text in the error
                                // view, next to the field errors.
                                setErrorThermostatDialog()
                            }
                        }
                    }

                }
            }
        }
    }

    private fun setErrorThermostatDialog() {
        // Before any dialog has been built, the error view is null and nothing is set.
        if (dialogThermostat != null && dialogThermostatError != null) {
            dialogThermostatError!!.text = Tahoma.CONTEXT.getString(R.string.tahoma_view_login_login_js_errors_bad_credentials)
        }
    }

    companion object {

        /**
         * Lazily created single shared instance.
         */
        val instance: StartUpLorvivikThermostat by lazy { StartUpLorvivikThermostat() }
    }
}
