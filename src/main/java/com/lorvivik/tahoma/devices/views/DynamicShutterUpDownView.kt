/*
 * Shows a two-state shutter control with open and close buttons, an up/down image and a stop
 * button; it has no percentage slider. initializeWithAction reduces the device's current state, or
 * the state the action sets, to 0 (open) or 100 (closed) and draws it. Button clicks set
 * isFirstTouchDone and lastPosition and notify the parent TouchLinearLayout. getCommand and
 * getLabelActionGroup then read those two fields to build the outgoing command and its label.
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
import com.drarefen.epos.device.overkiz.DynamicShutter
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class DynamicShutterUpDownView : LinearLayout, DeviceView {

    private lateinit var mStop: Button
    private lateinit var mSlidingWindow: ImageView
    private lateinit var mImageOpen: ImageButton
    private lateinit var mImageClose: ImageButton
    /**
     * Stays false until a button is clicked, so getCommand returns an empty list for an untouched
     * view.
     */
    private var isFirstTouchDone = false
    /**
     * setPosition stores only 0 or 100 here, whatever value it is given.
     */
    private var lastPosition = 0

    constructor(context : Context?) : super(context) {
        this.init()
    }

    constructor(context : Context?, attrs : AttributeSet?) : super(context, attrs) {
        this.init()
    }

    constructor(context : Context?, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        this.init()
    }

    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.device_dynamic_shutter_up_down_view, this, true)

        mStop = findViewById(R.id.btn_stop)
        mSlidingWindow = findViewById(R.id.tilting_window)
        mImageOpen = findViewById(R.id.img_open)
        mImageClose = findViewById(R.id.img_close)

        mImageClose.setOnClickListener {
            isFirstTouchDone = true
            setPosition(100)
            // The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
            DeviceHelper.setTouchNotify(this.parent as TouchLinearLayout)
        }

        mImageOpen.setOnClickListener {
            this.isFirstTouchDone = true
            setPosition(0)
            DeviceHelper.setTouchNotify(this.parent as TouchLinearLayout)
        }
    }

    /**
     * Any value other than 0 is treated as closed: 37 stores 100, selects close and shows the down
     * image. -1 also stores 100 and shows the down image but leaves both buttons unselected.
     */
    private fun setPosition(pos: Int) {
        mImageOpen.isSelected = false
        mImageClose.isSelected = false
        if (pos == 0) {
            mImageOpen.isSelected = true
            lastPosition = 0
            mSlidingWindow.setImageResource(R.drawable.view_rts_rs_up)
        } else {
            if (pos != -1) {
                mImageClose.isSelected = true
            }
            lastPosition = 100
            mSlidingWindow.setImageResource(R.drawable.view_rts_rs_down)
        }
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {}

    override fun clear() {}

    override fun getCommand(): ArrayList<Command> {
        // With no click yet, nothing is sent even though initializeWithAction set a position.
        if (!this.isFirstTouchDone) return ArrayList()

        val arrayList = ArrayList<Command>(1)
        // The threshold maps values below 1 to 0 and all others to 100. Since setPosition stores
        // only 0 or 100, the stored value passes through unchanged.
        arrayList.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(if (lastPosition < 1) 0 else 100))
        return arrayList
    }

    /**
     * Picks the open or close text for the stored 0 or 100. Other values use the set-at text with
     * "${pos}" replaced by the number.
     */
    override fun getLabelActionGroup(): String {
        return when (lastPosition) {
            0 -> this.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> this.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> {
                this.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", lastPosition.toString())
            }
        }
    }

    fun getPosition(): Int {
        return lastPosition
    }

    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        // Any device that is not a DynamicShutter makes this cast throw.
        val shutter = device as DynamicShutter
        // Reads the live state when there is no action, otherwise the state the action sets. OPEN
        // maps to 0, and any other state maps to 100.
        val posLine = if ((if (action == null) shutter.getCurrentOpenCloseState() else shutter.getOpenCloseStateFromAction(action)) == EPOSDevicesStates.OpenCloseStates.OPEN) 0 else 100
        lastPosition = posLine
        this.setPosition(posLine)

        // Stop is wired only in execution mode on a device with the "stop" feature. In every other
        // case the button is made invisible.
        if (type == SteerType.SteerTypeExecution) {
            if (shutter.hasFeature("stop")) {
                mStop.setOnClickListener { shutter.applyStop("") }
            } else {
                mStop.invisible()
            }
        } else {
            mStop.invisible()
        }
        return this
    }
}
