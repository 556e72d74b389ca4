/*
 * Walks the user through choosing where a rail DIN box goes, in two stages held in viewType.
 * setViewType stores the stage, then swaps the images, info text, button labels and button
 * listeners together, so the buttons always act for the stage on screen. In SELECT_PLACE the two
 * buttons pick panel or room. In either selected stage they act as yes/no and open
 * RailDinBoxPlacementActivity with one of four view types. Back steps from a selected stage to
 * SELECT_PLACE and leaves the screen only from SELECT_PLACE.
 */
package com.lorvivik.tahoma.activities.wifi

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiBottomProgressView
import com.lorvivik.tahoma.extension.displayTechnique
import com.lorvivik.tahoma.extension.setImageResourceCustom

class RailDinBoxChoosePlacementActivity : RailDinConfigActivity() {

    /**
     * Screen stages. The two SELECTED values share the same images and labels and differ only in
     * where yes and no lead.
     */
    enum class ViewType {
        SELECT_PLACE,
        SELECTED_PLACE_TABLEAU,
        SELECTED_PLACE_SALON,
    }

    /**
     * Set first by setViewType in onCreate. onBackPressed reads it, so it must be set before any
     * back press.
     */
    private lateinit var viewType: ViewType

    private val imgTop: ImageView by bind(R.id.img_raildin_local_emplacement_top)
    private val imgBot: ImageView by bind(R.id.img_raildin_local_emplacement_bot)
    private val btnTop: Button by bind(R.id.btn_raildin_local_emplacement_top)
    private val btnBot: Button by bind(R.id.btn_raildin_local_emplacement_bot)
    private val info: TextView by bind(R.id.txt_raildin_local_emplacement_info)
    private val back: WifiBackButton by bind(R.id.back)
    private val bottomNav: WifiBottomProgressView by bind(R.id.bottom_raildin_navigation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_raildin_box_choose_placement)

        back.setOnClickListener {
            onBackPressed()
        }
        // Three steps are shown in the bottom bar, and position 0 marks the placement step as
        // current.
        bottomNav.initView(
            arrayListOf(R.string.tahoma_raildin_step_emplacement, R.string.tahoma_raildin_step_branchements, R.string.tahoma_raildin_step_synchronisation)
        )
        bottomNav.selectPosition(0)

        // Starting here also initialises viewType for later back presses.
        setViewType(ViewType.SELECT_PLACE)
    }

    /**
     * Paired with onPause, so EPOSAgent tracks whether this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    /**
     * The field is assigned before the views are redrawn. The click lambdas below capture the
     * parameter, not this field.
     */
    private fun setViewType(viewType: ViewType) {
        this.viewType = viewType
        initViewForType(viewType)
        initButtonForType(viewType)
    }

    private fun initViewForType(viewType: ViewType) {
        when (viewType) {
            ViewType.SELECT_PLACE -> {
                imgTop.setImageResourceCustom(R.drawable.view_rail_din_local_emplacement_box_tableau)
                imgBot.setImageResourceCustom(R.drawable.view_rail_din_local_emplacement_box_salon)
                // Top fades in over 400 ms and bottom over 600 ms, so they arrive staggered. Only
                // the choice stage animates.
                imgTop.displayTechnique(Techniques.FadeInRight, duration = 400)
                imgBot.displayTechnique(Techniques.FadeInRight, duration = 600)
                info.setText(R.string.tahoma_raildin_local_box_placement_info)
            }
            ViewType.SELECTED_PLACE_TABLEAU,
            ViewType.SELECTED_PLACE_SALON -> {
                imgTop.setImageResourceCustom(R.drawable.view_rail_din_local_presence_box_top)
                imgBot.setImageResourceCustom(R.drawable.view_rail_din_local_presence_box_bottom)
                info.setText(R.string.tahoma_raildin_local_presence_info)
            }
        }
    }

    private fun initButtonForType(viewType: ViewType) {
        when (viewType) {
            ViewType.SELECT_PLACE -> {
                btnTop.setText(R.string.tahoma_raildin_local_box_placement_panel)
                btnBot.setText(R.string.tahoma_raildin_local_box_placement_room)

                // Listeners are replaced on every stage change. A tap therefore runs the handler
                // of the stage currently shown, never a stale one.
                btnTop.setOnClickListener {
                    setViewType(ViewType.SELECTED_PLACE_TABLEAU)
                }
                btnBot.setOnClickListener {
                    setViewType(ViewType.SELECTED_PLACE_SALON)
                }
            }
            ViewType.SELECTED_PLACE_TABLEAU,
            ViewType.SELECTED_PLACE_SALON -> {
                btnTop.setText(R.string.config_common_js_yes)
                btnBot.setText(R.string.config_common_js_no)

                // "Yes": the captured stage decides the destination. TABLEAU opens
                // LOCAL_EMPLACEMENT_BOITIER_ELECTRONIQUE, and SALON opens LOCAL_EMPLACEMENT_SALON.
                btnTop.setOnClickListener {
                    if (viewType == ViewType.SELECTED_PLACE_TABLEAU) {
                        startActivity(
                            RailDinBoxPlacementActivity.getIntent(
                                this,
                                RailDinBoxPlacementActivity.ViewType.LOCAL_EMPLACEMENT_BOITIER_ELECTRONIQUE
                            )
                        )
                    } else {
                        startActivity(
                            RailDinBoxPlacementActivity.getIntent(
                                this,
                                RailDinBoxPlacementActivity.ViewType.LOCAL_EMPLACEMENT_SALON
                            )
                        )
                    }
                }
                // "No": TABLEAU opens LOCAL_EMPLACEMENT_BOITIER_ELECTRONIQUE_NO_BOX_COM, and SALON
                // opens LOCAL_EMPLACEMENT_SALON_2ND_PRISE. The activity is not finished, so
                // returning shows the same selected stage.
                btnBot.setOnClickListener {
                    if (viewType == ViewType.SELECTED_PLACE_TABLEAU) {
                        startActivity(
                            RailDinBoxPlacementActivity.getIntent(
                                this,
                                RailDinBoxPlacementActivity.ViewType.LOCAL_EMPLACEMENT_BOITIER_ELECTRONIQUE_NO_BOX_COM
                            )
                        )
                    } else {
                        startActivity(
                            RailDinBoxPlacementActivity.getIntent(
                                this,
                                RailDinBoxPlacementActivity.ViewType.LOCAL_EMPLACEMENT_SALON_2ND_PRISE
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * Example: choose panel, press back and the screen shows SELECT_PLACE again. Press back once
     * more and super closes the screen.
     */
    override fun onBackPressed() {
        when (viewType) {
            ViewType.SELECT_PLACE -> super.onBackPressed()
            ViewType.SELECTED_PLACE_TABLEAU,
            ViewType.SELECTED_PLACE_SALON -> setViewType(ViewType.SELECT_PLACE)
        }
    }
}
