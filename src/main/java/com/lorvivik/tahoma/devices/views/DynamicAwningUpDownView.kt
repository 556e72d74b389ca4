/*
 * Lets the user pick a target for a dynamic awning and turns that choice into device commands and
 * an action-group label. initializeWithAction loads the starting position and checks for the
 * rollUpRollOutPosition feature. With that feature, the sliding view reports positions through
 * onPositionChanged and the open/close buttons are hidden; without it, only the two buttons set 0
 * or 100. Both paths store lastPosition and set isFirstTouchDone, which getCommand and
 * getLabelActionGroup read. hasPosition stays false until initializeWithAction runs.
 */
package com.lorvivik.tahoma.devices.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.feature.RollUpRollOutFeature
import com.drarefen.epos.device.feature.RollUpRollOutPositionFeature
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TDynamicAwning
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.extras.AwningSlidingView
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.extension.visible
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class DynamicAwningUpDownView : ConstraintLayout, DeviceView, RollerShutterWidgetListener
{

    // Target position last chosen or loaded; getCommand and getLabelActionGroup treat 0 as roll up
    // and 100 as roll out.
    private var lastPosition: Int = 0
    // True when the device has rollUpRollOutPosition; chooses between positional and two-state
    // commands and is passed negated to the sliding view.
    private var hasPosition: Boolean = false
    // Stays false until the user touches a button or the slider, so getCommand returns an empty
    // list for an untouched view.
    private var isFirstTouchDone = false
    private lateinit var mSlidingWindow: AwningSlidingView
    private lateinit var mImageOpen: ImageButton
    private lateinit var mImageClose: ImageButton
    private lateinit var mStop: Button

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    // Inflates the layout into this view and wires the open and close buttons. Each click marks
    // the view as touched, moves it to 0 or 100 and notifies the parent, which the cast requires
    // to be a TouchLinearLayout.
    private fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.device_dynamic_awning_up_down_view,
            this, true
        )
        mStop = findViewById(R.id.btn_stop)
        mSlidingWindow = findViewById(R.id.tilting_window)
        mImageOpen =findViewById(R.id.img_open)
        mImageClose = findViewById(R.id.img_close)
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

    // 0 selects the open button; any other value except -1 selects close, so 100 and 40 both
    // highlight close, while -1 leaves both unselected. The value is stored in lastPosition either
    // way.
    private fun setPosition(position: Int) {
        mImageOpen.isSelected = false
        mImageClose.isSelected = false
        if (position == 0) {
            mImageOpen.isSelected = true
            lastPosition = 0
            mSlidingWindow.setPosition(0, !hasPosition)
        } else {
            if (position != -1) {
                mImageClose.isSelected = true
            }
            lastPosition = position
            mSlidingWindow.setPosition(position, !hasPosition)
        }
    }

    // Returns nothing until the user has touched the view. With positional support it sends one
    // set-rolling-out command for lastPosition, e.g. 40. Otherwise only 0 (roll up) and 100 (roll
    // out) produce a command, and any other value yields an empty list.
    override fun getCommand(): ArrayList<Command> {
        if (!isFirstTouchDone) {
            return ArrayList<Command>()
        }
        val commandList = ArrayList<Command>(1)
        var command: Command? = null
        if (hasPosition) {
            command = RollUpRollOutPositionFeature.getCommandForSetRollingOut(lastPosition)
            commandList.add(command)
        }else{
            when (lastPosition) {
                0 -> {
                    command =RollUpRollOutFeature.getCommandForRollUp()
                }
                100 -> {
                    command = RollUpRollOutFeature.getCommandForRollOut()
                }else->{
                if (hasPosition) {
                    command = RollUpRollOutPositionFeature.getCommandForSetRollingOut(lastPosition)
                }
            }
            }

            if (command != null) {
                commandList.add(command)
            }
        }


        return commandList
    }


    // 0 and 100 map to fixed strings; any other value replaces the ${pos} placeholder in the
    // set-at string, so 40 inserts "40".
    override fun getLabelActionGroup(): String {
        val resources =resources
        return when (lastPosition) {
            0 ->  {
                resources.getString(R.string.vendor_common_common_js_commands_motor_undeploy)
            }
            100 ->  {
                resources.getString(R.string.vendor_common_common_js_commands_motor_deploy)
            }
            else ->  {
                resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace(
                    "\${pos}", "" + lastPosition
                )
            }
        }
    }

    fun getPosition(): Int {
        return lastPosition
    }


    // Slider callback, ignored on non-positional devices. It stores the position without calling
    // setPosition, so button selection is not updated.
    override fun onPositionChanged(position: Int) {
        if (hasPosition) {
            isFirstTouchDone = true
            lastPosition = position
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
    }

    // Casts the device to TDynamicAwning, loads the start position from the action, and hides the
    // buttons in favour of the slider when positional. The stop button is wired and shown only in
    // execution mode on devices with the stop feature; otherwise it is invisible but keeps its
    // layout space.
    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        val awning = device as TDynamicAwning
        lastPosition = awning.getClosurePositionCalculated(action)
        hasPosition = awning.hasFeature("rollUpRollOutPosition")
        if (hasPosition) {
            mSlidingWindow.setListener(this)
            mImageOpen.gone()
            mImageClose.gone()
        }
        setPosition(lastPosition)
        if (type == SteerType.SteerTypeExecution) {
            if ( awning.hasFeature("stop")) {
                mStop.setOnClickListener { awning.applyStop("") }
                mStop.visible()
            } else {
                mStop.invisible()
            }
        } else {
            mStop.invisible()
        }
        return this
    }

    override fun clear() {}
    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {}
}
