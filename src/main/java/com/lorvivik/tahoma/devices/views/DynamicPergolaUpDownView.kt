/*
 * Shows a pergola control (open and close buttons, a sliding view and a stop button) and turns the
 * user's last choice into a device command. initializeWithAction reads the starting closure from
 * the device or the action and checks whether the device takes a percentage position. If it does,
 * the buttons are hidden and the sliding view reports moves through onPositionChanged instead.
 * Clicks and slider moves both set isFirstTouchDone and lastPosition and then notify the parent
 * TouchLinearLayout. getCommand and getLabelActionGroup later read that shared state.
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
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TDynamicPergola
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.extras.PergolaSlidingView
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class DynamicPergolaUpDownView : LinearLayout, DeviceView, RollerShutterWidgetListener {

    /**
     * Set in initializeWithAction from the "openClosePosition" feature. It chooses slider versus
     * buttons, the kind of command getCommand builds, and the flag handed to the sliding view.
     */
    private var hasPosition = false
    private var lastPosition = 0
    private lateinit var mStop: Button
    private lateinit var mSlidingWindow: PergolaSlidingView
    private lateinit var mImageOpen: ImageButton
    private lateinit var mImageClose: ImageButton
    /**
     * Stays false until a click or a slider move, so an untouched view yields no command.
     */
    private var isFirstTouchDone = false

    constructor(context : Context?) : super(context) {
        this.init()
    }

    constructor(context : Context?, attrs : AttributeSet?) : super(context, attrs) {
        this.init()
    }

    constructor(context : Context?, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        this.init()
    }

    /**
     * A slider move counts as the first touch, so the position is sent as a command
     */
    override fun onPositionChanged(position: Int) {
        // Moves are ignored until initializeWithAction has found position support; the listener is
        // only attached in that case.
        if (hasPosition) {
            isFirstTouchDone = true
            lastPosition = position
            // The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
    }

    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.device_dynamic_pergola_up_down_view, this, true)

        mStop = findViewById(R.id.btn_stop)
        mSlidingWindow = findViewById(R.id.tilting_window)
        mImageOpen = findViewById(R.id.img_open)
        mImageClose = findViewById(R.id.img_close)

        // Close maps to 100 and open maps to 0, matching the values getCommand and
        // getLabelActionGroup test for.
        mImageClose.setOnClickListener {
            isFirstTouchDone = true
            setPosition(100)
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }

        mImageOpen.setOnClickListener {
            isFirstTouchDone = true
            setPosition(0)
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
    }

    /**
     * Only 0 highlights the open button. Any other value except -1 highlights close: for example,
     * 40 selects close and stores 40, while -1 selects neither button but is still stored and
     * drawn.
     */
    private fun setPosition(pos: Int) {
        mImageOpen.isSelected = false
        mImageClose.isSelected = false

        if (pos == 0) {
            mImageOpen.isSelected = true
            lastPosition = 0
            mSlidingWindow.setPosition(0, !hasPosition)
        } else {
            if (pos != -1) {
                mImageClose.isSelected = true
            }

            lastPosition = pos
            mSlidingWindow.setPosition(pos, !hasPosition)
        }
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {}

    override fun clear() {}

    /**
     * With position support, every value becomes a closure command, e.g. 40 gives closure 40.
     * Without it, 0 gives OPEN, 100 gives CLOSE and anything else falls back to a closure command.
     */
    override fun getCommand(): ArrayList<Command> {
        if (!isFirstTouchDone) {
            return ArrayList()
        }
        val commands = ArrayList<Command>(1)
        if (hasPosition) {
            commands.add(OpenClosePositionFeature.getCommandForClosure(lastPosition))
        } else {
            val command = when (lastPosition) {
                0 -> OpenCloseFeature.getCommandForOpenClose(EPOSDevicesStates.OpenCloseStates.OPEN)
                100 -> OpenCloseFeature.getCommandForOpenClose(EPOSDevicesStates.OpenCloseStates.CLOSE)
                else -> OpenClosePositionFeature.getCommandForClosure(lastPosition)
            }
            // A null command leaves the list empty rather than adding null.
            command?.let { commands.add(it) }
        }
        return commands
    }

    override fun getLabelActionGroup(): String {
        return when (lastPosition) {
            0 -> this.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> this.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> {
                // Swaps the literal "${pos}" placeholder for the number, so 40 puts "40" into the
                // set-at text.
                this.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", lastPosition.toString())
            }
        }
    }

    fun getPosition(): Int {
        return lastPosition
    }

    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        // Any device that is not a TDynamicPergola makes this cast throw.
        val pergola = device as TDynamicPergola
        val posInit = pergola.getClosurePositionCalculated(action)
        lastPosition = posInit

        mSlidingWindow.initializeWithAction(pergola, action, type)
        // This is set before setPosition runs below, so the first draw already gets the correct
        // flag.
        hasPosition = pergola.hasFeature("openClosePosition")

        if (hasPosition) {
            mSlidingWindow.listener = this
            mImageOpen.gone()
            mImageClose.gone()
        }

        setPosition(lastPosition)

        // Stop is wired only when executing on a device with the "stop" feature. Otherwise the
        // button is made invisible rather than removed from the layout.
        if (type == SteerType.SteerTypeExecution) {
            if (pergola.hasFeature("stop")) {
                mStop.setOnClickListener { pergola.applyStop("") }
            } else {
                mStop.invisible()
            }
        } else {
            mStop.invisible()
        }
        return this
    }
}
