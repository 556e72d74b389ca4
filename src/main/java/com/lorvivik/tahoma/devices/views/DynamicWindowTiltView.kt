/*
 * Shows a dynamic window's tilt as a two-state control. The open and close buttons swap a static
 * tilt image and record 0 or 100 in lastPosition, which is the only state read back. The
 * constructors inflate the layout and wire up the buttons. initializeWithAction then seeds
 * lastPosition from the device or from an action, and decides whether the stop button stays
 * usable. Only after a button click do getCommand and getLabelActionGroup produce a command and
 * its label.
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
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicWindow
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class DynamicWindowTiltView : LinearLayout, DeviceView {
    private lateinit var mImageClose: ImageButton
    private lateinit var mImageOpen: ImageButton
    private lateinit var mSlidingWindow: ImageView
    private lateinit var mStop: Button

    /**
     * 0 means open and 100 means closed. The command, the label and getPosition are all derived
     * from this field.
     */
    private var lastPosition = 0
    private var isUnoDevice = false
    /**
     * False until the user clicks open or close, so getCommand returns an empty list for a view
     * that has only been initialized.
     */
    private var isFirstTouchDone = false

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.device_positionable_dynamic_window_tilt_view, this, true)

        mStop = findViewById(R.id.btn_stop)
        mSlidingWindow = findViewById(R.id.tilting_window)

        mImageOpen = findViewById(R.id.img_open)
        mImageClose = findViewById(R.id.img_close)

        mImageClose.setOnClickListener {
            isFirstTouchDone = true
            setPosition(100)
            // The cast requires the parent to be a TouchLinearLayout; any other parent makes this
            // click throw ClassCastException.
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
        mImageOpen.setOnClickListener {
            isFirstTouchDone = true
            setPosition(0)
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
    }

    /**
     * Any nonzero value counts as closed. Both selections are cleared first so that only the
     * matching button stays highlighted and the image agrees with it.
     */
    private fun setPosition(pos: Int) {
        mImageOpen.isSelected = false
        mImageClose.isSelected = false

        if (pos == 0) {
            mImageOpen.isSelected = true
            lastPosition = 0
            mSlidingWindow.setImageResource(R.drawable.device_state_dynamic_window_tilt_open)
        } else {
            mImageClose.isSelected = true
            lastPosition = 100
            mSlidingWindow.setImageResource(R.drawable.device_state_dynamic_window_tilt_close)
        }
    }

    override fun getCommand(): ArrayList<Command> {
        if (!isFirstTouchDone) {
            return ArrayList()
        }

        val commands = ArrayList<Command>(1)

        // Values below 1 map to 0 and all others to 100. For example, 0 gives 0 and 100 gives 100.
        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(if (lastPosition < 1) 0 else 100))
        return commands
    }

    override fun getLabelActionGroup(): String {
        return when (lastPosition) {
            0 -> resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> {
                val actionLabel =
                        resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                actionLabel.replace("\${pos}", "$lastPosition")
            }
        }
    }

    fun getPosition(): Int {
        return lastPosition
    }

    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        isUnoDevice = true
        val window = device as DynamicWindow

        // With no action, the device's current state is used; with an action, the state that
        // action would set is used.
        val isOpen = if (action == null) {
            window.getCurrentOpenCloseState() == EPOSDevicesStates.OpenCloseStates.OPEN
        } else {
            window.getOpenCloseStateFromAction(action) == EPOSDevicesStates.OpenCloseStates.OPEN
        }

        // Only OPEN maps to 0; every other state shows as closed. setPosition syncs the buttons
        // and image, while isFirstTouchDone stays false, so no command is produced yet.
        val position = if (isOpen) 0 else 100
        lastPosition = position
        setPosition(position)

        // The stop button works only in execution mode on a device that reports a stop feature;
        // otherwise it is made invisible.
        if (type == SteerType.SteerTypeExecution && window.hasFeature("stop")) {
            mStop.setOnClickListener { window.applyStop("") }
        } else {
            mStop.invisible()
        }

        return this
    }

    override fun clear() {}

    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {
        // not here
    }
}
