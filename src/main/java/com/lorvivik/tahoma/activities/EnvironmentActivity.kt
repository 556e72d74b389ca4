/*
 * A settings screen that picks which server the app talks to and toggles the shared
 * EnvironmentConstants flags. A spinner position goes through checkSpinner, which writes the URL
 * and position into LocalPreferenceManager, LorvivikServer and Tahoma. Each checkbox writes its
 * flag into EnvironmentConstants through its change listener. The SSO checkbox is enabled only for
 * prod, pre-prod or recette servers, and onDestroy saves its state for the selected server
 * together with the custom server text. The public methods that take a View reset or clear parts
 * of this state.
 */
package com.lorvivik.tahoma.activities

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.lorvivik.tahoma.EnvironmentConstants
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.LorvivikServer
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.utils.DateUtils
import com.lorvivik.tahoma.utils.IntentUtils

class EnvironmentActivity : TahomaActivity(), AdapterView.OnItemSelectedListener {
    /**
     * Becomes true on the first touch of the spinner and is never reset; onItemSelected
     * auto-checks SSO only after that, so selections made in code before any touch leave SSO
     * alone.
     */
    var spinnerTouched = false
    /**
     * Each of these views is first read after setContentView in onCreate.
     */
    private val mSpinner by bind<Spinner>(R.id.env_server_spinner)
    private val mServer by bind<EditText>(R.id.et_server)
    private val mCheckCompatibility by bind<CheckBox>(R.id.chk_compatibility)
    private val mCheckPush by bind<CheckBox>(R.id.chk_push)
    private val mCheckWidgetName by bind<CheckBox>(R.id.chk_widget_name)
    private val mCheckNightMode by bind<CheckBox>(R.id.chk_night_mode)
    private val mCheckForceAppRating by bind<CheckBox>(R.id.chk_force_appRating)
    private val mCheckSSOActive by bind<CheckBox>(R.id.chk_accesstoken)
    private val mCheckIPV6 by bind<CheckBox>(R.id.chk_ipv6)
    private val mEposVersion by bind<TextView>(R.id.tv_epos_version)
    private val mAppRated by bind<TextView>(R.id.txt_app_rating_done)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_environment)

        mEposVersion.text = "EPOS VERSION : 2.2020.50"

        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, LorvivikServer.SERVER_NAMES)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinner.adapter = adapter
        mSpinner.onItemSelectedListener = this

        // Returning false leaves the touch unconsumed, so the spinner still opens normally.
        mSpinner.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                spinnerTouched = true

                return false
            }

        })
        val serverPosition = LocalPreferenceManager.getInstance().selectedServePosition
        // Restores the saved position, and checkSpinner pushes that server into every store
        // straight away.
        mSpinner.setSelection(serverPosition, false)
        checkSpinner(serverPosition)

        // This runs before the listeners below are attached, so filling the boxes from
        // EnvironmentConstants does not write anything back.
        syncVariables()

        mCheckCompatibility.setOnCheckedChangeListener { buttonView, isChecked -> EnvironmentConstants.sCheckCompatibility = isChecked }
        mCheckPush.setOnCheckedChangeListener { buttonView, isChecked -> EnvironmentConstants.sRegisterPush = isChecked }
        mCheckWidgetName.setOnCheckedChangeListener { buttonView, isChecked -> EnvironmentConstants.sForceWidgetName = isChecked }
        mCheckNightMode.setOnCheckedChangeListener { buttonView, isChecked -> EnvironmentConstants.sForceNightMode = isChecked }
        mCheckForceAppRating.setOnCheckedChangeListener { buttonView, isChecked -> EnvironmentConstants.sCheckAppRating = isChecked }
        mCheckSSOActive.setOnCheckedChangeListener { buttonView, isChecked -> EnvironmentConstants.sCheckSSOActive = isChecked }
        mCheckIPV6.setOnCheckedChangeListener { buttonView, isChecked -> EnvironmentConstants.sCheckIpV6 = isChecked }

        val selectedServer = LocalPreferenceManager.getInstance().selectedServer

        val prodServer = LorvivikServer.isProdServer(selectedServer) || LorvivikServer.isPreProdServer(selectedServer)

        // Only prod, pre-prod and recette servers allow SSO. Because the SSO listener is already
        // attached, setting isChecked here also overwrites EnvironmentConstants.sCheckSSOActive
        // with the saved per-server value.
        mCheckSSOActive.isEnabled = prodServer || LorvivikServer.isRecette(selectedServer)
        mCheckSSOActive.isChecked = (prodServer || LorvivikServer.isRecette(selectedServer)) && LocalPreferenceManager.getInstance().isSSOActive(selectedServer)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves whatever is in the URL field; for a non-custom server this is that server's own
        // URL.
        LocalPreferenceManager.getInstance().customServer = mServer.text.toString()
        // A disabled box counts as off, so a server without SSO support is always saved as false.
        LocalPreferenceManager.getInstance().setSSOActive(LocalPreferenceManager.getInstance().selectedServer, mCheckSSOActive.isEnabled && mCheckSSOActive.isChecked)
    }

    fun closeActivity(v: View) {
        onBackPressed()
    }

    /**
     * Calls checkSpinner directly so position 0 is applied at once, not only when the spinner's
     * listener fires.
     */
    fun resetServer(v: View) {
        mSpinner.setSelection(0)
        checkSpinner(0)
    }

    /**
     * Each change passes through the checkbox listeners into EnvironmentConstants; app rating and
     * SSO are left as they are.
     */
    fun resetVariables(v: View) {
        mCheckCompatibility.isChecked = true
        mCheckPush.isChecked = true
        mCheckWidgetName.isChecked = false
        mCheckNightMode.isChecked = false
        mCheckIPV6.isChecked = false
    }

    fun resetAppRating(v: View) {
        mCheckForceAppRating.isChecked = false
        // Clears the saved rating and its date, then syncVariables refreshes the "already rated"
        // label.
        LocalPreferenceManager.getInstance().setAppIsRated(false)
        LocalPreferenceManager.getInstance().setAppRatingDate("", 0)
        syncVariables()
    }

    fun clearTokens(v: View) {
        // Writes false to sCheckSSOActive through the listener; onDestroy then saves false for the
        // selected server.
        mCheckSSOActive.isChecked = false
    }

    fun playStore(v: View) {
        // The device locale's display language is passed along with the package name.
        startActivity(IntentUtils.getPlayStoreIntent(packageName, DateUtils.locale.displayLanguage))
    }

    /**
     * Reviews and set Tahoma server
     *
     * @param iServerPosition Spinner item's position
     */
    private fun checkSpinner(iServerPosition: Int) {
        // Only the last entry (custom server) lets the user edit the URL
        mServer.isEnabled = iServerPosition == LorvivikServer.SERVER_NAMES.size - 1
        // One position drives the text field, both preferences, LorvivikServer.SELECTED_SERVER and
        // Tahoma.serverUrl, keeping all of them in step.
        mServer.setText(LorvivikServer.getSelectedServer(iServerPosition))
        LocalPreferenceManager.getInstance().selectedServer = LorvivikServer.getSelectedServer(iServerPosition)
        LocalPreferenceManager.getInstance().setSelectedServerPosition(iServerPosition)
        LorvivikServer.SELECTED_SERVER = iServerPosition
        Tahoma.serverUrl = LorvivikServer.getSelectedServer(iServerPosition)
    }

    /**
     * Copies every EnvironmentConstants flag into its checkbox; once the listeners exist, each
     * copy also writes the same value back.
     */
    private fun syncVariables() {
        mCheckCompatibility.isChecked = EnvironmentConstants.sCheckCompatibility
        mCheckPush.isChecked = EnvironmentConstants.sRegisterPush
        mCheckWidgetName.isChecked = EnvironmentConstants.sForceWidgetName
        mCheckNightMode.isChecked = EnvironmentConstants.sForceNightMode
        mCheckForceAppRating.isChecked = EnvironmentConstants.sCheckAppRating
        mCheckSSOActive.isChecked = EnvironmentConstants.sCheckSSOActive
        mCheckIPV6.isChecked = EnvironmentConstants.sCheckIpV6

        mAppRated.text = "App already rated on device: " + LocalPreferenceManager.getInstance().isAppRated
    }



    /**
     * Example: the user touches the spinner and moves from a server without SSO to a recette
     * server. checkSpinner stores the new URL, the box becomes enabled, it is still unchecked and
     * spinnerTouched is true, so it turns on.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        checkSpinner(position)
        val selectedServer = LocalPreferenceManager.getInstance().selectedServer
        val prodServer = LorvivikServer.isProdServer(selectedServer) || LorvivikServer.isPreProdServer(selectedServer) ||
                LorvivikServer.isRecette(selectedServer)
        mCheckSSOActive.isEnabled = prodServer

        // A server without SSO support always leaves the box unchecked.
        if (!mCheckSSOActive.isEnabled)
            mCheckSSOActive.isChecked = false
        if (!mCheckSSOActive.isChecked && prodServer && spinnerTouched) {
            mCheckSSOActive.isChecked = true
        }
    }

    /**
     * The current server stays as it is when the selection is cleared.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        /* do nothing */
    }


}
