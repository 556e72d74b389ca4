/*
 * Runs the Protect login step of start-up. startProcess asks TLorvivikProtectManager to check the
 * stored token, and the manager answers through one of two listener methods:
 * onLorvivikProtectTokenSuccess or showLorvivikProtectDialog. The dialog built in
 * showLorvivikProtectAlertDialog collects a user name and password and sends them to the same
 * manager with this object as listener, so every later answer comes back through the same two
 * callbacks. dialogProtect and dialogProtectError are shared by the dialog builder, the error
 * setter and the callbacks. clear dismisses the dialog and drops the listener.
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
import com.lorvivik.tahoma.manager.TLorvivikProtectManager
import com.lorvivik.tahoma.models.AbstractStartup

/**
 * Login step for the Lorvivik Protect token. It asks the manager to check the stored token and shows
 * a credentials dialog when the manager requests one.
 */
class StartUpLorvivikProtect : AbstractStartup(), TLorvivikProtectManager.TLorvivikProtectManagerListener {

    /**
     * Holds the current credentials dialog, so a failed attempt can reuse it while it is still
     * showing instead of building a new one.
     */
    private var dialogProtect: AlertDialog? = null
    private var dialogProtectError: TextView? = null
    /**
     * Attached to both input fields, so any edit to either field clears the bad-credentials text
     * set by setErrorProtectDialog.
     */
    private val dialogProtectTextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            dialogProtectError?.text = ""
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

    override fun init(type: StartUpType, listener: StartUpListener) {
        super.init(type, listener)

        // This runs after super.init, so the type and listener are already stored when the
        // exception is thrown in offline mode.
        if (EPOSAgent.isOffLine) {
            throw RuntimeException(javaClass.simpleName + " cannot be used in offline mode")
        }
    }

    override fun clear() {
        // A failure while dismissing is only printed, so the fields below are still reset.
        try {
            if (dialogProtect != null) {
                dialogProtect!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialogProtect = null
        listener = null
    }

    override fun startProcess() {
        super.startProcess()
        TLorvivikProtectManager.getInstance().authenticateToken(this)
    }

    /**
     * force must be non-null, because it is unwrapped and passed on as forceShow.
     */
    override fun showLorvivikProtectDialog(force: Boolean?) {
        showLorvivikProtectAlertDialog(force!!)
    }

    override fun onLorvivikProtectTokenSuccess() {
        // Ends this step, hides the progress shown on submit and closes the dialog if one was
        // built. dialogProtect keeps its reference.
        stopProcess()
        listener?.showProgress(startUpType, false)
        if (dialogProtect != null) {
            dialogProtect!!.dismiss()
        }
    }

    private fun showLorvivikProtectAlertDialog(forceShow: Boolean) {
        // When the call is not forced and a dialog is already on screen, the call counts as a
        // rejected login. For example, if the manager answers a submit with force false, the
        // bad-credentials text appears, the progress is hidden and the typed values stay in place.
        if (!forceShow && dialogProtect != null && dialogProtect!!.isShowing) {
            setErrorProtectDialog()
            listener?.showProgress(startUpType, false)
        } else {
            val context = listener!!.contextForDialog(startUpType)

            val inflater = context.layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_lorvivik_thermostat_login, null)
            val username = dialogView.findViewById<EditText>(R.id.login)
            val password = dialogView.findViewById<EditText>(R.id.password)
            dialogProtectError = dialogView.findViewById(R.id.error)
            username.addTextChangedListener(dialogProtectTextWatcher)
            password.addTextChangedListener(dialogProtectTextWatcher)
            var message = Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_loginpopupview_info)
            // The escaped dollar keeps the literal ${device} placeholder, which is replaced with
            // the device label.
            message = message.replace("\${device}",
                Tahoma.CONTEXT.getString(R.string.config_protocol_othersomfy_workflow_js_myfox))

            val builderAlert = AlertDialog.Builder(listener!!.contextForDialog(startUpType), R.style.AppCompatAlertDialogStyle)

            builderAlert.setCancelable(false)
            builderAlert.setTitle(R.string.config_common_js_warning)
            builderAlert.setMessage(message)
            builderAlert.setIcon(ContextCompat.getDrawable(Tahoma.CONTEXT, android.R.drawable.ic_dialog_alert))
            builderAlert.setIconAttribute(android.R.attr.alertDialogIcon)
            builderAlert.setView(dialogView)
            // A null handler here is overridden after show, so a click on OK runs the validation
            // below and the dialog can stay open when a field is empty.
            builderAlert.setPositiveButton(R.string.config_common_js_ok, null)
            // Cancel ends the step without a token and asks the manager to run forceInitialise.
            builderAlert.setNegativeButton(R.string.tahoma_common_js_cancel) { dialogInterface, i ->
                stopProcess()
                dialogInterface.dismiss()
                TLorvivikProtectManager.getInstance().forceInitialise()
            }


            dialogProtect = builderAlert.create()
            if (dialogProtect != null) {
                dialogProtect!!.show()
            }
            if (dialogProtect != null) {
                // getButton returns the button only after the dialog has been shown, which is why
                // this step follows show.
                val button = dialogProtect!!.getButton(AlertDialog.BUTTON_POSITIVE)
                if (button != null) {
                    button.setOnClickListener { view ->
                        var ok = true
                        // Both fields are checked, so each empty field gets its own error mark
                        // from a single click.
                        if (username.text.toString().isEmpty()) {
                            ok = false
                            username.error = Tahoma.CONTEXT.getString(R.string.tahoma_view_login_login_js_errors_required_user)
                        }
                        if (password.text.toString().isEmpty()) {
                            ok = false
                            password.error = Tahoma.CONTEXT.getString(R.string.tahoma_view_login_login_js_errors_required_password)
                        }
                        if (ok) {
                            // The progress stays on until a callback hides it, either on success
                            // or on a failure while the dialog is showing.
                            listener?.showProgress(startUpType, true)

                            // Passing this routes the result back to onLorvivikProtectTokenSuccess or
                            // showLorvivikProtectDialog.
                            TLorvivikProtectManager.getInstance().authenticateForTokenWithLogin(username.text.toString(), password.text.toString(), this)
                        } else {
                            setErrorProtectDialog()
                        }
                    }
                }

            }
        }
    }


    private fun setErrorProtectDialog() {
        // Does nothing until the first dialog has been built.
        if (dialogProtect != null && dialogProtectError != null) {
            dialogProtectError!!.text = Tahoma.CONTEXT.getString(R.string.tahoma_view_login_login_js_errors_bad_credentials)
        }
    }

    companion object {

        /**
         * One shared instance, created lazily on first access.
         */
        val instance: StartUpLorvivikProtect by lazy { StartUpLorvivikProtect() }
    }
}
