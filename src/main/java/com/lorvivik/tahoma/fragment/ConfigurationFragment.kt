/*
 * Shows the configuration screen, with a help dialog, entries for Google Assistant, Amazon Alexa
 * and IFTTT, and a rail DIN section that is shown only in some cases. Views are looked up in
 * onViewCreated and wired in onActivityCreated, so the lateinit fields must be set before the
 * activity callback runs. Each service tap goes through showView, which stores the chosen type in
 * a static field on ServicesActivity and then opens ServicesIntroActivity. newInstance can set an
 * argument flag that opens the Google Assistant intro once, as soon as the activity is created.
 */
package com.lorvivik.tahoma.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.services.ServicesActivity
import com.lorvivik.tahoma.activities.services.ServicesIntroActivity
import com.lorvivik.tahoma.activities.wifi.RailDinIntroActivity
import com.lorvivik.tahoma.dialogs.AddDeviceDialog
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.isCurrentGatewayRailDin
import com.lorvivik.tahoma.extension.visible
import com.lorvivik.tahoma.interfaces.TFragment

class ConfigurationFragment : TahomaFragment(), TFragment, View.OnClickListener {

    private lateinit var mConfigure: Button
    private lateinit var mMenuToggle: ImageButton
    private lateinit var mRailDinLayout: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_configuration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mConfigure = view.findViewById(R.id.btn_raildin_placeholder_configure)
        mMenuToggle = view.findViewById(R.id.imgBtn_left)
        mRailDinLayout = view.findViewById(R.id.layout_raildin)
        // Every one of these four views routes to onClick below, which tells them apart by id.
        view.findViewById<View>(R.id.btn_how_to_add).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_google_assistant).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_amazon_alexa).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_ifttt).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Here the left image button is set up with setHomeButton, where the other fragments use
        // setMenuToggle.
        setHomeButton(mMenuToggle)

        mConfigure.setOnClickListener {
            startActivity(Intent(activity, RailDinIntroActivity::class.java))
            activity?.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }

        // The rail DIN section starts hidden. It becomes visible only when a current gateway
        // exists, the agent is not offline and that gateway is rail DIN, so a missing gateway
        // keeps it hidden.
        mRailDinLayout.gone()

        val currentGateWay = GatewayManager.getInstance().currentGateWay

        if (currentGateWay != null && !EPOSAgent.isOffLine && currentGateWay.isCurrentGatewayRailDin()) {
            mRailDinLayout.visible()
        }

        if (arguments?.getBoolean(KEY_OPEN_GOOGLE) == true) {
            // The flag is cleared in the same arguments Bundle, which the fragment keeps across
            // recreation. The intro is therefore not opened again when onActivityCreated runs a
            // second time.
            arguments?.putBoolean(KEY_OPEN_GOOGLE, false)
            showView(ServicesActivity.Services.GOOGLE_ASSISTANT)
        }
    }

    /**
     * A null view or an id not listed here falls through without doing anything.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.btn_how_to_add -> {
                    activity?.let { AddDeviceDialog(it).show() }
                }

                R.id.txt_google_assistant -> {
                    showView(ServicesActivity.Services.GOOGLE_ASSISTANT)
                }

                R.id.txt_amazon_alexa -> {
                    showView(ServicesActivity.Services.AMAZON_ALEXA)
                }

                R.id.txt_ifttt -> {
                    showView(ServicesActivity.Services.IFTTT)
                }
            }
        }
    }

    private fun showView(type: ServicesActivity.Services) {
        // UNKNOWN returns early, so no service is recorded and no activity is started.
        if (type == ServicesActivity.Services.UNKNOWN) {
            return
        }

        // The type is handed over through the static ServicesActivity.serviceType rather than
        // Intent extras. It must therefore be set before startActivity.
        ServicesActivity.serviceType = type
        startActivity(Intent(activity, ServicesIntroActivity::class.java))
        activity?.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    companion object {
        val TAG = ConfigurationFragment::class.java.simpleName
        const val KEY_OPEN_GOOGLE = "openGoogle"

        /**
         * With the default false the screen does not auto-open Google Assistant. The Bundle built
         * in run becomes the new fragment's arguments through this@run.
         */
        @JvmStatic
        fun newInstance(showGoogleImmediately: Boolean = false): ConfigurationFragment {
            Bundle().run {
                putBoolean(KEY_OPEN_GOOGLE, showGoogleImmediately)
                return ConfigurationFragment().apply {
                    arguments = this@run
                }
            }
        }
    }
}
