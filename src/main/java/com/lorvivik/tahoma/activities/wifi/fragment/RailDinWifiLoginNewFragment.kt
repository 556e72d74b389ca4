/*
 * Shows a Wi-Fi login form with an SSID field and a password field, and reports both values to a
 * registered RailDinWifiCredentialsListener. Views are bound in onViewCreated, and
 * onActivityCreated then attaches one shared TextWatcher to both fields, so every edit calls
 * notifyListener. Each onResume runs syncSsid, which either fills the SSID or asks the user to
 * open location settings, and then calls notifyListener to push the current pair. check5Ghz
 * decides whether the password row is shown.
 */
package com.lorvivik.tahoma.activities.wifi.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.WifiSSIDLoginActivity
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.visible
import com.lorvivik.tahoma.helper.DialogHelper
import com.lorvivik.tahoma.manager.LocalWifiManager
import com.lorvivik.tahoma.utils.IntentUtils

class RailDinWifiLoginNewFragment : RailDinFragment() {

    companion object {
        private const val PARAM_SSID = "SSID"

        /**
         * Pairs with getSSID through the same PARAM_SSID key, so a bundle built from "Home" reads
         * back as "Home".
         */
        fun getBundle(ssid: String): Bundle {
            val bundle = Bundle()
            bundle.putString(PARAM_SSID, ssid)
            return bundle
        }

        /**
         * Returns an empty string both when the bundle is null and when the key is absent, so
         * callers only need to test for empty, as syncSsid does before falling back to the current
         * network.
         */
        fun getSSID(bundle: Bundle?): String {
            return if (bundle != null) {
                bundle.getString(PARAM_SSID, "")
            } else ""
        }
    }

    private var listener: RailDinWifiCredentialsListener? = null
    /**
     * Holds the last SSID shown. syncSsid overwrites it only when it finds a non-null value, so a
     * failed lookup keeps the previous one.
     */
    private var ssid = ""
    private lateinit var mSsid: TextView
    private lateinit var m5Ghz: TextView
    private lateinit var mPassword: EditText
    private lateinit var mShowPassword: ImageView
    private lateinit var mPasswordLayout: RelativeLayout

    /**
     * The host must call this for any updates to go out. Before that, and after onDestroy,
     * notifyListener does nothing.
     */
    fun setListener(listener: RailDinWifiCredentialsListener) {
        this.listener = listener
    }

    interface RailDinWifiCredentialsListener {
        fun onTextChanged(ssid: String, password: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_raildin_wifi_login_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSsid = view.findViewById(R.id.et_raildin_wifi_login);
        mPassword = view.findViewById(R.id.et_raildin_wifi_password);
        mShowPassword = view.findViewById(R.id.iv_password_visibility);
        m5Ghz = view.findViewById(R.id.tv_warning_5ghz);
        mPasswordLayout = view.findViewById(R.id.rl_password);

    }

    /**
     * Runs after onViewCreated, so the lateinit views used here are already bound.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSsid.addTextChangedListener(textWatcher)
        mPassword.addTextChangedListener(textWatcher)
        mShowPassword.setOnClickListener { toggleShowPassword(mShowPassword) }
    }

    /**
     * Both fields share this watcher, so a change to either one sends the full SSID and password
     * pair, not just the edited text.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            notifyListener()
        }

        override fun afterTextChanged(s: Editable?) {}

    }

    private fun syncSsid() {
        val context = context ?: return
        // The readability check runs only while location is off. With location on, the code goes
        // straight to choosing the SSID.
        if (!LocalWifiManager.instance.isLocationEnabled(context)) {
            var ssid = LocalWifiManager.instance.getCurrentSsid()
            // Without location access the SSID can't be read, so ask the user to enable it
            if (ssid == null || ssid == "<unknown ssid>") {
                // The positive button opens the location settings screen. The negative one closes
                // the dialog and leaves through back().
                this.activity?.let {
                    DialogHelper.getCommonPermissionDialog(it,
                        R.string.tahoma_raildin_config_wifi_3_1_info1,
                        { dialog, _ ->
                            dialog?.cancel()
                            this.activity?.startActivity(IntentUtils.getIntentToOpenLocationSettings())
                        },
                        { d, _ ->
                            d?.dismiss(); back()
                        }).show()
                }
                // Leaves the field and the 5 GHz check untouched until a later onResume, such as
                // the one that follows returning from settings.
                return
            }
        }

        // A network picked in the list comes before the one the phone is on.
        (getSSID(arguments).ifEmpty { null } ?: LocalWifiManager.instance.getCurrentSsid())?.let {
            // With arguments holding "Home", the field shows "Home" even if the phone is on
            // another network. With an empty argument the current SSID is used, and if that is
            // null the previous value stays.
            this.ssid = it
        }
        // Setting the text fires the shared TextWatcher, so the listener hears about the new SSID
        // right away.
        mSsid.text = this.ssid
        check5Ghz()
    }

    /**
     * Casts the host to WifiSSIDLoginActivity, so the cast fails under any other host activity.
     */
    private fun back() {
        (activity as WifiSSIDLoginActivity).onBackPressed()
    }

    /**
     * On a 5 GHz network the warning replaces the password row; otherwise the row is shown. The
     * location check runs last, so with location off the row stays hidden whatever the band.
     */
    private fun check5Ghz() {
        val context = context ?: return
        val is5Ghz = LocalWifiManager.instance.is5Ghz(this.activity)
        if (is5Ghz) {
            m5Ghz.visible()
            mPasswordLayout.gone()
        } else {
            m5Ghz.gone()
            mPasswordLayout.visible()
        }

        if (!LocalWifiManager.instance.isLocationEnabled(context)) {
            mPasswordLayout.gone()
        }
    }

    override fun onResume() {
        super.onResume()
        // Order matters here: syncSsid updates the field first, so notifyListener sends the fresh
        // SSID.
        syncSsid()
        notifyListener()
    }

    private fun toggleShowPassword(view: ImageView) {
        // The tag is compared as text, so both a string tag and the Int written below match. Any
        // other tag, including none, leaves the field unchanged.
        if (view.tag.toString() == "0") {
            view.tag = 1
            view.setImageResource(R.drawable.ic_password_show)
            // Uses the plain text class without the password variation, so the typed characters
            // are visible.
            mPassword.inputType = InputType.TYPE_CLASS_TEXT
        } else if (view.tag.toString() == "1") {
            view.tag = 0
            view.setImageResource(R.drawable.ic_password_hide)
            mPassword.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the host, so later text events go nowhere.
        listener = null
    }

    fun notifyListener() {
        listener?.let {
            it.onTextChanged(mSsid.text.toString(), mPassword.text.toString())
        }
    }


}
