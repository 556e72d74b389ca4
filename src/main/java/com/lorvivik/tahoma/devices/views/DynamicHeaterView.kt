/*
 * Shows a heater as a two-choice on/off control. Tapping either image records the chosen
 * OnOffState, updates the selection and heater picture through setPosition, and notifies the
 * enclosing TouchLinearLayout via DeviceHelper. initializeWithAction seeds the displayed state
 * from an action or from the device. getCommand and getLabelActionGroup later read currentState to
 * build the command and its label. A command is produced only after the user has tapped at least
 * once, so a view that was only initialized yields none.
 */
package com.lorvivik.tahoma.devices.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TDynamicHeater
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class DynamicHeaterView : ConstraintLayout, DeviceView
{
    // Set only by the two click listeners. initializeWithAction leaves it false, so a restored
    // state on its own never produces a command.
    private var isFirstTouchDone: Boolean = false
    var currentState = OnOffState.UNKNOWN
    private lateinit var mImageOn: ImageView
    private lateinit var mImageOff: ImageView
    private lateinit var mImageHeater: ImageView

    constructor(context: Context) : super(context) { init() }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs) { init() }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) { init() }

    // Must run from every constructor before any other method, because the lateinit image fields
    // are assigned here from the inflated layout.
    private fun init()
    {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.device_dynamic_heater_view, this, true)
        mImageOn = findViewById(R.id.img_on)
        mImageOff = findViewById(R.id.img_off)
        mImageHeater = findViewById(R.id.img_heater)

        mImageOff.setOnClickListener {
            isFirstTouchDone = true
            setPosition(OnOffState.OFF)
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }

        mImageOn.setOnClickListener {
            isFirstTouchDone = true
            setPosition(OnOffState.ON)
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
    }

    // Both selections are cleared first, so at most one image ends up selected. UNKNOWN leaves
    // neither selected and shows the same picture as OFF.
    private fun setPosition(position: OnOffState) {
        mImageOn.isSelected = false
        mImageOff.isSelected = false
        currentState = position
        when (position)
        {
            OnOffState.ON -> {
                mImageOn.isSelected = true
                mImageHeater.setImageResource(R.drawable.view_heater_rts_on)
            }
            OnOffState.OFF -> {
                mImageOff.isSelected = true
                mImageHeater.setImageResource(R.drawable.view_heater_rts_off)
            }
            OnOffState.UNKNOWN ->  mImageHeater.setImageResource(R.drawable.view_heater_rts_off)
        }
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?)
    {}

    override fun clear()
    {}

    override fun getLabelActionGroup(): String {
        // UNKNOWN falls to the else branch and yields an empty label.
        return when (currentState)
        {
            OnOffState.ON -> resources.getString(R.string.vendor_common_common_js_commands_onoff_on)
            OnOffState.OFF -> resources.getString(R.string.vendor_common_common_js_commands_onoff_off)
            else -> ""
        }
    }

    // Returns an empty list until a tap has happened. After that it returns at most one command,
    // because a null result from OnOffFeature for the current state is dropped rather than added.
    override fun getCommand(): ArrayList<Command> {
       if (!isFirstTouchDone)
            return ArrayList()
        val commands = ArrayList<Command>(1)
        val ion = OnOffFeature.getCommandForOnOff(currentState)
        if (ion != null) {
            commands.add(ion)
        }
        return commands
    }

    override fun initializeWithAction(
        device: Device,
        action: Action?,
        type: SteerType
    ): View
    {
        // The cast requires the device passed here to be a TDynamicHeater.
        val dynamicHeater = device as TDynamicHeater
        // Falls back to the device's current state when the action gives none
        val onOffState = when (action)
        {
            null -> dynamicHeater.getCurrentOnOffState()
            else -> dynamicHeater.getOnOffStateFromAction(action) ?: dynamicHeater.getCurrentOnOffState()
        }
        currentState = onOffState
        setPosition(onOffState)
        return this
    }
}
