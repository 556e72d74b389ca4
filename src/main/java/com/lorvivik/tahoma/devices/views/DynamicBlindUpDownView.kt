/*
 * Lets the user set a closure target for a dynamic screen, either with open/close buttons or, when
 * the device has openClosePosition, with the sliding view. Each touch updates lastPosition and
 * isFirstTouchDone and notifies the parent TouchLinearLayout. getCommand and getLabelActionGroup
 * then read those fields, treating 0 as open and 100 as closed. initializeWithAction sets
 * hasPosition and the slider listener, so it must run before user input is handled.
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
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TDynamicScreen
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.extras.ScreenSlidingView
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class DynamicBlindUpDownView : LinearLayout, DeviceView, RollerShutterWidgetListener {
    /**
     * Set from the openClosePosition feature; when true, the slider reports positions and the
     * buttons are hidden.
     */
    private var hasPosition = false
    private var lastPosition = 0
    /**
     * Guards getCommand: false until a button or slider touch, so an untouched view contributes no
     * command.
     */
    private var isFirstTouchDone = false
    private lateinit var mStop: Button
    private lateinit var mSlidingWindow: ScreenSlidingView
    private lateinit var mImageOpen: ImageButton
    private lateinit var mImageClose: ImageButton

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Inflates the layout and wires the buttons: close sets 100 and open sets 0. Both mark the
     * view as touched and notify the parent, which must be a TouchLinearLayout or the cast throws.
     */
    private fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.device_dynamic_blind_up_down_view, this, true)
        mStop = findViewById(R.id.btn_stop)
        mSlidingWindow = findViewById(R.id.tilting_window)
        mImageOpen = findViewById(R.id.img_open)
        mImageClose = findViewById(R.id.img_close)
        mImageClose.setOnClickListener {
            isFirstTouchDone = true
            setPosition(100)
            val touchLinearLayout: TouchLinearLayout =
                parent as TouchLinearLayout
            DeviceHelper.setTouchNotify(touchLinearLayout)
        }
        mImageOpen.setOnClickListener {
            isFirstTouchDone = true
            setPosition(0)
            val touchLinearLayout: TouchLinearLayout =
                parent as TouchLinearLayout
            DeviceHelper.setTouchNotify(touchLinearLayout)
        }
    }

    /**
     * Selects open for 0, close for any value other than 0 and -1, and neither for -1. The value
     * is stored and forwarded to the sliding view with the negated hasPosition flag.
     */
    private fun setPosition(position: Int) {
        mImageOpen.isSelected = false
        mImageClose.isSelected = false
        if (position == 0) {
            mImageOpen.isSelected = true
            lastPosition = 0
            mSlidingWindow.setPosition(0, !hasPosition)
        } else {
            if (position != -1) mImageClose.isSelected = true
            lastPosition = position
            mSlidingWindow.setPosition(position, !hasPosition)
        }
    }

    /**
     * Accepts slider positions only on positional devices; stores the value and notifies the
     * parent without changing button selection.
     */
    override fun onPositionChanged(position: Int) {
        if (hasPosition) {
            isFirstTouchDone = true
            lastPosition = position
            val touchLinearLayout: TouchLinearLayout =
                parent as TouchLinearLayout
            DeviceHelper.setTouchNotify(touchLinearLayout)
        }
    }

    /**
     * Unlike the awning view, every touched state yields exactly one command, built by
     * DeviceCommandUtils from lastPosition regardless of hasPosition.
     */
    override fun getCommand(): ArrayList<Command> {
        if (!isFirstTouchDone) return ArrayList<Command>()
        val commandList = ArrayList<Command>(1)
        val command =
            DeviceCommandUtils.getCommandForClosureOrOpenClose(lastPosition)
        commandList.add(command)
        return commandList
    }

    /**
     * 0 gives the open label and 100 the close label; anything else uses the set-at string with
     * ${pos} replaced, so 65 produces that string containing "65".
     */
    override fun getLabelActionGroup(): String {
        val resources = resources
        return if (lastPosition == 0) {
            resources.getString(R.string.vendor_common_common_js_commands_motor_open)
        } else if (lastPosition == 100) {
            resources.getString(R.string.vendor_common_common_js_commands_motor_close)
        } else {
            resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                .replace("\${pos}", "" + lastPosition)
        }
    }

    fun getPosition(): Int {
        return lastPosition
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {}
    /**
     * Casts the device to TDynamicScreen, loads the start position from the action and applies it
     * through setPosition. In execution mode on a device with stop, the stop button gets a handler
     * calling applyStop and keeps the visibility set by the layout; in every other case it is made
     * invisible.
     */
    override fun initializeWithAction(
        device: Device,
        action: Action?,
        type: SteerType
    ): View {
        val screen = device as TDynamicScreen
        lastPosition = screen.getClosurePositionCalculated(action)
        hasPosition = screen.hasFeature("openClosePosition")
        if (hasPosition) {
            mSlidingWindow.listener = this
            mImageOpen.gone()
            mImageClose.gone()
        }
        setPosition(lastPosition)
        if (type === SteerType.SteerTypeExecution) {
            if (screen.hasFeature("stop")) {
                mStop.setOnClickListener { screen.applyStop("") }
            } else {
                mStop.invisible()
            }
        } else {
            mStop.invisible()
        }
        return this
    }

    override fun clear() {}
}
