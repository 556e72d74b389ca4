/*
 * Shows a dynamic window as a two-state control. The open and close buttons move a display-only
 * sliding widget to 0 or 100, and the widget's position is the only state read back. The
 * constructors inflate the layout and wire up the buttons. initializeWithAction then seeds the
 * position from the device or from an action, and decides whether the stop button stays usable.
 * Only after a button click do getCommand and getLabelActionGroup produce a command and its label.
 */
package com.lorvivik.tahoma.devices.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicWindow
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.drarefen.view.slidingwindow.SlidingWindowWidget
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class DynamicWindowSlidingView : LinearLayout, DeviceView {
    private lateinit var mImageClose: ImageButton
    private lateinit var mImageOpen: ImageButton
    private lateinit var mSlidingWindow: SlidingWindowWidget
    private lateinit var mStop: Button

    private var isUnoDevice = false
    /**
     * Stays false until an open or close button is clicked. While it is false, getCommand returns
     * an empty list, so just showing the initial state never sends a command.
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
        inflater.inflate(R.layout.device_positionable_dynamic_window_view, this, true)

        mStop = findViewById(R.id.btn_stop)
        mSlidingWindow = findViewById(R.id.sliding_window)
        // The widget is display-only: position is driven by the open/close buttons
        mSlidingWindow.avoidTouch()
        mSlidingWindow.drawArrow(false)

        mImageOpen = findViewById(R.id.img_open)
        mImageClose = findViewById(R.id.img_close)

        mImageOpen.setOnClickListener {
            isFirstTouchDone = true
            setPosition(0)
            // The cast requires the parent to be a TouchLinearLayout; any other parent makes this
            // click throw ClassCastException.
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
        mImageClose.setOnClickListener {
            isFirstTouchDone = true
            setPosition(100)
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
    }

    /**
     * Treats 0 as open and any other value as closed. It clears both selections first so that
     * exactly one button stays highlighted.
     */
    private fun setPosition(pos: Int) {
        mImageOpen.isSelected = false
        mImageClose.isSelected = false

        if (pos == 0) {
            mImageOpen.isSelected = true
            mSlidingWindow.position = 0
        } else {
            mImageClose.isSelected = true
            mSlidingWindow.position = 100
        }
    }

    override fun getCommand(): ArrayList<Command> {
        if (!isFirstTouchDone) {
            return ArrayList()
        }

        val commands = ArrayList<Command>(1)

        // Values below 1 map to 0 and all others to 100. For example, 0 gives 0, 37 gives 100 and
        // 100 gives 100.
        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(if (mSlidingWindow.position < 1) 0 else 100))
        return commands
    }

    override fun getLabelActionGroup(): String {
        return if (mSlidingWindow.position == 0) {
            resources.getString(R.string.vendor_common_common_js_commands_motor_open)
        } else if (mSlidingWindow.position == 100) {
            resources.getString(R.string.vendor_common_common_js_commands_motor_close)
        } else {
            val actionLabel =
                    resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
            // Substitutes the widget position for the literal ${pos} placeholder in the translated
            // label. For example, a position of 40 puts 40 in its place.
            actionLabel.replace("\${pos}", "" + mSlidingWindow.position)
        }
    }

    fun getPosition(): Int {
        return mSlidingWindow.position
    }

    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        isUnoDevice = true
        val window = device as DynamicWindow

        // With no action, the device's current state is shown; with an action, the state that
        // action would set is shown.
        val isOpen = if (action == null) {
            window.getCurrentOpenCloseState() == EPOSDevicesStates.OpenCloseStates.OPEN
        } else {
            window.getOpenCloseStateFromAction(action) == EPOSDevicesStates.OpenCloseStates.OPEN
        }

        // Only OPEN maps to 0; every other state shows as closed at 100. isFirstTouchDone is left
        // false, so this seeding alone yields no command.
        val position = if (isOpen) 0 else 100
        mSlidingWindow.initWithPosition(position, false)
        if (position == 0) {
            mImageOpen.isSelected = true
        } else {
            mImageClose.isSelected = true
        }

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
