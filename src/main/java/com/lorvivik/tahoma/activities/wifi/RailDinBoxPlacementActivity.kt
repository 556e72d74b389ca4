/*
 * One activity covers every placement step. The view_type extra picks the step, and the step sets
 * the info text, the button label and the button's action. Placement steps open a new LAN_SYNCHRO
 * instance of this same activity, LAN_SYNCHRO leads to RailDinConfigFinishedActivity, and
 * ERREUR_NON_ALIMENTE replaces the text layout with RailDinErreurNonAlimenteFragment. EPOSAgent is
 * told about foreground and background on resume and pause.
 */
package com.lorvivik.tahoma.activities.wifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinErreurNonAlimenteFragment
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonColor
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonType
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonViewListener

/**
 * Tells where and how to connect the box for the place the user chose, then waits for the box to
 * reach the server over the network (LAN_SYNCHRO) before the setup ends. ERREUR_NON_ALIMENTE shows
 * what to check when the box is not powered.
 */
class RailDinBoxPlacementActivity : RailDinConfigActivity(), WifiButtonViewListener {

    enum class ViewType {
        LOCAL_EMPLACEMENT_BOITIER_ELECTRONIQUE,
        LOCAL_EMPLACEMENT_BOITIER_ELECTRONIQUE_NO_BOX_COM,
        LOCAL_EMPLACEMENT_SALON,
        LOCAL_EMPLACEMENT_SALON_2ND_PRISE,
        ERREUR_NON_ALIMENTE,
        LAN_SYNCHRO
    }

    private val back: WifiBackButton by bind(R.id.back)
    private val button: WifiButtonView by bind(R.id.wifi_btn)
    private val info: TextView by bind(R.id.txt_raildin_placement_info)
    private val placementLayout: View by bind(R.id.layout_raildin_placement)
    private val mainFrame: FrameLayout by bind(R.id.frame_content)

    /**
     * Set once in onCreate from the intent and read again by onButtonClicked, so it must not be
     * read before onCreate.
     */
    private lateinit var viewType: ViewType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_raildin_box_placement)
        back.setOnClickListener { onBackPressed() }
        viewType = getViewType(intent)

        if (viewType == ViewType.ERREUR_NON_ALIMENTE) {
            placementLayout.visibility = View.GONE
            mainFrame.visibility = View.VISIBLE
            // The fragment is added only on a first creation; after a re-creation the fragment
            // manager restores it itself.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(mainFrame.id, RailDinErreurNonAlimenteFragment())
                    .commit()
            }
        } else {
            info.setText(getInfoText(viewType))
        }
        // Every step shows a single blue button, labelled by getButtonText.
        button.setView(this, false, WifiButtonType(getButtonText(viewType), WifiButtonColor.BLUE))
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so EPOSAgent counts the app as in the foreground only while this
        // screen is resumed.
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    private fun getInfoText(viewType: ViewType): Int = when (viewType) {
        ViewType.LOCAL_EMPLACEMENT_BOITIER_ELECTRONIQUE -> R.string.tahoma_app_raildin_placement_panel
        ViewType.LOCAL_EMPLACEMENT_BOITIER_ELECTRONIQUE_NO_BOX_COM -> R.string.tahoma_app_raildin_placement_panel_no_box_com
        ViewType.LOCAL_EMPLACEMENT_SALON -> R.string.tahoma_app_raildin_placement_living_room
        ViewType.LOCAL_EMPLACEMENT_SALON_2ND_PRISE -> R.string.tahoma_app_raildin_placement_living_room_2nd_socket
        ViewType.ERREUR_NON_ALIMENTE -> R.string.tahoma_app_raildin_placement_not_powered
        ViewType.LAN_SYNCHRO -> R.string.tahoma_app_raildin_placement_lan_synchro
    }

    /**
     * Example: LOCAL_EMPLACEMENT_SALON falls to else and shows the continue label.
     */
    private fun getButtonText(viewType: ViewType): Int = when (viewType) {
        ViewType.ERREUR_NON_ALIMENTE -> R.string.tahoma_app_raildin_placement_retry
        ViewType.LAN_SYNCHRO -> R.string.tahoma_app_raildin_placement_finish
        else -> R.string.tahoma_app_raildin_placement_continue
    }

    override fun onButtonClicked(position: Int) {
        when (viewType) {
            // Back to the step that found the box unpowered, to try again.
            ViewType.ERREUR_NON_ALIMENTE -> finish()
            ViewType.LAN_SYNCHRO -> {
                startActivity(RailDinConfigFinishedActivity.getIntent(this, true))
                // Finished so that back from the final screen does not come back here.
                finish()
            }
            // Once the cable is in place, the box connects over the network.
            else -> startActivity(getIntent(this, ViewType.LAN_SYNCHRO))
        }
    }

    companion object {
        private const val KEY_VIEW_TYPE = "view_type"

        fun getViewType(intent: Intent?): ViewType {
            // A null intent, a missing extra or a value of another type all give LAN_SYNCHRO.
            return intent?.getSerializableExtra(KEY_VIEW_TYPE) as? ViewType ?: ViewType.LAN_SYNCHRO
        }

        fun getIntent(activity: Activity, viewType: ViewType): Intent {
            val intent = Intent(activity, RailDinBoxPlacementActivity::class.java)
            // The enum is stored as a Serializable extra, which getViewType casts back.
            intent.putExtra(KEY_VIEW_TYPE, viewType)
            return intent
        }
    }
}
