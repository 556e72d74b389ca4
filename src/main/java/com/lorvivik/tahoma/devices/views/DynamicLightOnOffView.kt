/*
 * Shows a light as an on/off pair of buttons over a picture, storing the choice as a position of 0
 * (off) or 100 (on). Clicks and initializeWithAction both go through setPosition, which normalizes
 * the value and updates the selection and the image. getCommand, getLabelActionGroup and the
 * position property then read lastPosition. Commands are returned only after a user tap.
 * initializeWithAction also decides whether the stop button stays in use, based on the steering
 * type and the device's features.
 */
package com.lorvivik.tahoma.devices.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TDynamicLight
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class DynamicLightOnOffView : LinearLayout, DeviceView {
    /**
     * Holds 0 or 100 once setPosition has run, and starts at 0.
     */
    private var lastPosition: Int = 0
    private var isFirstTouchDone: Boolean = false
    private lateinit var mImageOpen: ImageButton
    private lateinit var mImageClose: ImageButton
    private lateinit var mStop: Button
    private lateinit var mSlidingWindow: ImageView

    constructor(context: Context?) : super(context) { init() }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { init() }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) { init() }

    private fun init()
    {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.device_dynamic_shutter_up_down_view, this, true)
        mStop = findViewById(R.id.btn_stop)
        mSlidingWindow = findViewById(R.id.tilting_window)
        mImageOpen = findViewById(R.id.img_open)
        mImageClose = findViewById(R.id.img_close)

        mImageClose.setOnClickListener {
            isFirstTouchDone = true
            setPosition(0)
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }

        mImageOpen.setOnClickListener {
            isFirstTouchDone = true
            setPosition(100)
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
    }

    /**
     * Any non-zero input counts as on. For example, 0 gives off, while 35 or -5 is stored as 100
     * and shows the on picture.
     */
    private fun setPosition(position: Int) {
        mImageOpen.isSelected = false
        mImageClose.isSelected = false

        if (position == 0)
        {
            mImageClose.isSelected = true
            lastPosition = 0
            mSlidingWindow.setImageResource(R.drawable.view_rts_light_off)
        }
        else
        {
            mImageOpen.isSelected = true
            lastPosition = 100
            mSlidingWindow.setImageResource(R.drawable.view_rts_light_on)
        }
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?)
    {}

    override fun clear() {}

    override fun getCommand(): ArrayList<Command> {
        if (!isFirstTouchDone)
            return ArrayList()
        val commands = ArrayList<Command>(1)
        // Positions 1 to 100 map to ON and everything else maps to OFF. With lastPosition 100 this
        // yields the ON command, and with 0 it yields the OFF command.
        val ion = when (lastPosition)
        {
            in 1..100 -> OnOffFeature.getCommandForOnOff(OnOffState.ON)
            else -> OnOffFeature.getCommandForOnOff(OnOffState.OFF)
        }

        commands.add(ion!!)

        return commands
    }

    override fun getLabelActionGroup(): String {
        return when (lastPosition)
        {
            0 ->  resources.getString(R.string.vendor_common_common_js_commands_light_off)
            100 -> resources.getString(R.string.vendor_common_common_js_commands_light_on)
            else -> resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "" + lastPosition)

        }
    }

    val position: Int
        get() = lastPosition

    override fun initializeWithAction( device: Device, action: Action?, type: SteerType ): View
    {
        // The cast requires the device passed here to be a TDynamicLight.
        val dynamicLight = device as TDynamicLight
        // Takes the second element of the pair from getCombinedOnOffState as the position, which
        // setPosition then normalizes to 0 or 100. isFirstTouchDone is not set here, so no command
        // results until a tap.
        lastPosition = dynamicLight.getCombinedOnOffState(action).second
        setPosition(lastPosition)

        // The stop button gets a click listener only in execution steering when the device has the
        // "stop" feature. In every other case invisible() is called on it.
        when (type)
        {
            SteerType.SteerTypeExecution -> {
                if (dynamicLight.hasFeature("stop"))
                    mStop.setOnClickListener( object : OnClickListener {override fun onClick(v: View?) {} })
                else
                    mStop.invisible()
            }
            else -> mStop.invisible()
        }
        return this
    }
}
