/*
 * Shows a camera device's controls as a device view. init inflates the layout, binds the widgets
 * and wires their clicks. initializeWithAction then picks which control group is visible from the
 * steer type. Tapping the record text or image, or opening with an existing action, sets the
 * record flag and recolors the label. getCommand turns that flag into one record command, and
 * clear resets it.
 */
package com.lorvivik.tahoma.devices.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.JSWCamera
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener
import com.lorvivik.tahoma.manager.NavigationManager

class JSWCameraViewNew : RelativeLayout, DeviceView {
    /**
     * Whether a record command is pending; it is set through updateState(true) and reset by clear,
     * so getCommand returns either one record command or an empty list.
     */
    private var record: Boolean = false
    private var steerType: SteerType = SteerType.SteerTypeExecution
    private lateinit var recordTxt: TextView
    private lateinit var recordImg: ImageView
    private lateinit var groupIntrusion: Group
    private lateinit var groupScenario: Group
    private lateinit var redirect: Button
    private lateinit var device: JSWCamera

    /**
     * Only a Context constructor exists, so init always runs here before initializeWithAction can
     * reach the lateinit views.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Builds a new list on each call: one command from getCommandForRecord when record is set,
     * otherwise an empty list.
     */
    override fun getCommand(): ArrayList<Command> = if (record) arrayListOf(DeviceCommandUtils.getCommandForRecord())
    else ArrayList()

    /**
     * The layout is inflated with attachToRoot true so that findViewById on this view resolves the
     * children; every lateinit field below must be bound before a listener or initializeWithAction
     * uses it.
     */
    private fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.device_jswcamera_view_new,
            this,
            true
        )
        recordTxt = findViewById(R.id.record_txt)
        recordImg = findViewById(R.id.record_img)
        groupIntrusion = findViewById(R.id.group_intrusion)
        groupScenario = findViewById(R.id.group_scenario)
        redirect = findViewById(R.id.redirect_ok)

        redirect.setOnClickListener {
            NavigationManager.getInstance().openExternalJSWApp()
        }
        // The record text and image react the same way: mark record, then notify the parent; the
        // parent must be a TouchLinearLayout or the cast throws.
        recordTxt.setOnClickListener {
            updateState(true)
            DeviceHelper.setTouchNotify(this.parent as TouchLinearLayout)
        }
        recordImg.setOnClickListener {
            updateState(true)
            DeviceHelper.setTouchNotify(this.parent as TouchLinearLayout)
        }
    }

    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        this.steerType = type
        this.device = device as JSWCamera
        // Alert intrusion, alert intrusion history and execution show the intrusion group; every
        // other steer type shows the scenario group instead.
        when (type) {
            SteerType.SteerTypeAlertIntrusion, SteerType.SteerTypeAlertIntrusionHistory, SteerType.SteerTypeExecution -> {
                groupIntrusion.visibility = View.VISIBLE
                groupScenario.visibility = View.GONE
            }
            else -> {
                groupScenario.visibility = View.VISIBLE
                groupIntrusion.visibility = View.GONE
            }
        }
        // Any non-null action pre-selects record; the action's content is not inspected.
        action?.let {
            updateState(true)
        }
        return this
    }

    /**
     * Stores the flag and colors the record label red when set and dark otherwise; the image is
     * left unchanged.
     */
    private fun updateState(record: Boolean) {
        this.record = record
        recordTxt.setTextColor(
            ContextCompat.getColor(
                context,
                if (record) R.color.lorvivik_device_red
                else R.color.text_dark
            )
        )
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {
        //  NOP
    }

    /**
     * Only the flag is reset; the label keeps its last color until updateState runs again.
     */
    override fun clear() {
        record = false
    }

    override fun getLabelActionGroup(): String = ""
}
