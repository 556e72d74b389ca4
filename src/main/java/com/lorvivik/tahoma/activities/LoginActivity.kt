/*
 * Checks the two fields, stores the login, password and auto-connect choice in
 * LocalPreferenceManager, shows the progress dialog, and starts TLoginManager with this activity
 * as its LoginListener. The demo button follows the same path through startLoginDemo. The listener
 * callbacks finish the flow: onLoginFinished dismisses the dialog and either opens the main
 * screen, shows the migration block dialog, or shows an error toast chosen by getErrorMessage.
 * NavigationManager is pointed at this activity on create and again on every resume.
 */
package com.lorvivik.tahoma.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError
import com.lorvivik.tahoma.Initialiser
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.extension.toastLong
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.manager.TFeaturesManager
import com.lorvivik.tahoma.manager.TLoginManager
import com.lorvivik.tahoma.migration.TaHomaMigrationManager
import com.lorvivik.tahoma.utils.ActivityUtils

/**
 * Login screen. Takes the user's login and password, stores them, and starts the login. A
 * successful login opens the main screen; a failed one stays here with its error.
 */
class LoginActivity : TahomaActivity(), TLoginManager.LoginListener {
    private val mRootLayout: View by bind(R.id.root_layout)
    private val mLogo: ImageView by bind(R.id.login_logo)
    private val mLogin: EditText by bind(R.id.login_user)
    private val mPassword: EditText by bind(R.id.login_password)
    private val mAutoConnect: CheckBox by bind(R.id.login_auto_connect)
    private val mConnect: Button by bind(R.id.login_connect)
    private val mDemo: Button by bind(R.id.login_demo)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setDefaultOrientation(this)
        setContentView(R.layout.activity_login)
        NavigationManager.getInstance().initialize(this)

        // Coming from the splash screen, the screen opens with a circular reveal.
        if (savedInstanceState == null) {
            handleRevealIntent(intent, mRootLayout)
        }

        // A cobranded box shows its own logo once it has been stored by a first login.
        val brandDrawable = TFeaturesManager.getInstance().getSpecialGatewayDrawable(true)
        if (brandDrawable != -1) {
            mLogo.setImageResource(brandDrawable)
        }
        // The environment screen is reached by a long press on the logo.
        mLogo.setOnLongClickListener {
            NavigationManager.getInstance().startEnvironmentActivity(this)
            true
        }

        // Both the stored login and saveLogin depend on EPOSAgent.isOffLine, so offline and online
        // modes each prefill their own login.
        mLogin.setText(LocalPreferenceManager.getInstance().getLogin(EPOSAgent.isOffLine))
        mAutoConnect.isChecked = LocalPreferenceManager.getInstance().autoConnectLogin()
        mConnect.setOnClickListener { login() }
        mDemo.setOnClickListener { loginDemo() }
    }

    override fun onResume() {
        super.onResume()
        NavigationManager.getInstance().initialize(this)
    }

    private fun login() {
        // The login is trimmed, but the password is used exactly as typed, so spaces in a password
        // count.
        val login = mLogin.text.toString().trim()
        val password = mPassword.text.toString()
        // The checks stop at the first empty field, so only one error shows at a time; if both
        // fields are empty, only the login is marked.
        if (login.isEmpty()) {
            mLogin.error = getString(R.string.tahoma_view_login_login_js_errors_required_user)
            return
        }
        if (password.isEmpty()) {
            mPassword.error = getString(R.string.tahoma_view_login_login_js_errors_required_password)
            return
        }

        // The password is kept only for auto-connect, which reads it at the next start.
        val autoConnect = mAutoConnect.isChecked
        LocalPreferenceManager.getInstance().saveLogin(login, EPOSAgent.isOffLine)
        LocalPreferenceManager.getInstance().savePassword(if (autoConnect) password else "")
        LocalPreferenceManager.getInstance().setAutoConnectLogin(autoConnect)

        getProgressDialog().show()
        // Reset before each attempt so an expiry flag left from an earlier session is not carried
        // into this one.
        Tahoma.isSessionExpired = false
        // The password typed here is used even when an empty one was stored because auto-connect
        // is off.
        TLoginManager.getInstance().startLogin(login, password, application, this)
    }

    private fun loginDemo() {
        getProgressDialog().show()
        Tahoma.isSessionExpired = false
        TLoginManager.getInstance().startLoginDemo(this)
        // The cache type of the app's logins, so that the main screen opens the start page; set
        // after startLoginDemo, which resets it.
        InitManager.getInstance().setCacheType(InitManager.InitCache.PREFERENCE)
    }

    override fun proceedWithLogin(): Boolean {
        // Starts EPOS with the application context, not the activity, before agreeing to go on.
        Initialiser.initEpos(applicationContext, false)
        return true
    }

    override fun proceedWithLocalInit(): Boolean {
        // Needs no extra work before the local init and always agrees.
        return true
    }

    override fun onLoginFinished(success: Boolean, error: EPError?, initError: InitManager.InitError?) {
        // mProgressDial is nullable, so the dismiss is skipped when no dialog was created.
        mProgressDial?.dismiss()
        if (success) {
            // Any migration status other than UNKNOWN blocks the main screen.
            if (TaHomaMigrationManager.getMigrationStatus() === TaHomaMigrationManager.MigrateStatus.UNKNOWN) {
                NavigationManager.getInstance().startMainActivity(this, true)
            } else {
                // The empty callback means nothing follows the dialog, and the user stays on the
                // login screen.
                TaHomaMigrationManager.showAppBlockedDialog(this) { }
            }
        } else {
            // getErrorMessage gives a string resource id, which is turned into text and shown as a
            // long toast.
            getString(getErrorMessage(error, initError)).toastLong(this)
        }
    }

    private fun getErrorMessage(error: EPError?, initError: InitManager.InitError?): Int {
        // A restricted gateway code wins over any initError. For example, that code together with
        // errorNoConnection still gives the restricted gateway message.
        if (error?.errorCode == TLoginManager.ERROR_RESTRICTED_GATEWAY) {
            return R.string.login_error_restricted_gateway
        }
        // A null initError, or one not listed below, gives the unknown error message.
        return when (initError) {
            InitManager.InitError.errorBadCredentials, InitManager.InitError.errorNotAuthenticated -> R.string.tahoma_view_login_login_js_errors_bad_credentials
            InitManager.InitError.errorNoConnection -> R.string.login_error_network
            InitManager.InitError.errorServerDown, InitManager.InitError.errorServer -> R.string.login_error_server
            InitManager.InitError.errorAccountLock, InitManager.InitError.errorUserDisabled -> R.string.login_error_account_locked
            else -> R.string.tahoma_view_login_login_js_errors_unknown_error
        }
    }
}
