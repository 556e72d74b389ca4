/*
 * Lets the user enter an SSID and a password and reports both current strings to a
 * RailDinWifiCredentialsListener on every text change in either field. The SSID field is prefilled
 * from the fragment arguments created with getBundle. The shared text watcher is attached only
 * after that setText, so prefilling does not notify the listener. The listener is cleared in
 * onDestroy, which stops any later notification.
 */
package com.lorvivik.tahoma.activities.wifi.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.lorvivik.tahoma.R

/** Fragment where the user enters the SSID and the password of a wifi access point.*/
class RailDinWifiLoginFragment : RailDinFragment() {

    private var listener: RailDinWifiCredentialsListener? = null

    fun setListener(listener: RailDinWifiCredentialsListener) {
        this.listener = listener
    }

    private lateinit var mSsid: EditText
    private lateinit var mPassword: EditText
    /**
     * Empty when the arguments are null or hold no SSID entry.
     */
    private var ssid: String = ""

     private val textWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

         // Both fields share this watcher, so a change in either one reports the current text of
         // both fields.
         override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
             notifyListener()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_raildin_wifi_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSsid = view.findViewById(R.id.et_raildin_wifi_login)
        mPassword = view.findViewById(R.id.et_raildin_wifi_password)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ssid = getSSID(arguments)

        // setText runs before addTextChangedListener, so the prefilled SSID does not trigger a
        // notification.
        mSsid.setText(ssid)
        mSsid.addTextChangedListener(textWatcher)
        mPassword.addTextChangedListener(textWatcher)
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    /**
     * Sends the live contents of both EditTexts, not the ssid field captured from the arguments.
     */
    fun notifyListener() {
        if(listener != null) {
            listener!!.onTextChanged(mSsid.text.toString(), mPassword.text.toString())
        }
    }

    /** Notified whenever the SSID or the password text changes.*/
    interface RailDinWifiCredentialsListener {
        fun onTextChanged(ssid: String, password:String)
    }

    companion object {
        /**
         * Example: getBundle("Home") stores "Home" under the key "SSID", and getSSID on that
         * bundle returns "Home".
         */
        fun getBundle(ssid: String): Bundle {
            val bundle = Bundle()
            bundle.putString("SSID", ssid)
            return bundle
        }

        fun getSSID(bundle: Bundle?): String {
            // A null bundle and a missing key both yield an empty string; the missing key does so
            // through getString's default value.
            return if(bundle == null) {
                ""
            } else bundle.getString("SSID","")
        }
    }
}
