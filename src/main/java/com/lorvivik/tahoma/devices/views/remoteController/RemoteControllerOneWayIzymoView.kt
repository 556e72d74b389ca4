/*
 * Shows one or two press buttons for a one-way remote controller and, when one is tapped, runs a
 * test of that remote's trigger for the matching position. initializeWithAction chooses SINGLE or
 * DOUBLE from the remote's group index, in DOUBLE mode gathers the triggers of the remotes that
 * share its group id, and then sets up the buttons, so it relies on init having already bound the
 * button views. Each button is enabled only when its trigger has a non-empty pressed effect. When
 * steering in execution mode, the command list is a single on command instead of the inherited
 * one.
 */
package com.lorvivik.tahoma.devices.views.remoteController

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.RemoteControllerOneWay
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.remoteController.RemoteControllerOneWayIzymoView.ViewType.DOUBLE
import com.lorvivik.tahoma.devices.views.remoteController.RemoteControllerOneWayIzymoView.ViewType.SINGLE
import com.lorvivik.tahoma.interfaces.device.DeviceView

class RemoteControllerOneWayIzymoView : RemoteControllerView, DeviceView, View.OnClickListener {

    /**
     * Stays DOUBLE until initializeWithAction recomputes it from the group index.
     */
    private var viewType = DOUBLE

    lateinit var buttonOne: AppCompatImageView
    lateinit var buttonTwo: AppCompatImageView
    lateinit var layoutTwo: LinearLayout
    /**
     * Maps the position strings "1" and "2" to trigger URLs. It is filled only in DOUBLE mode, and
     * hasValidTrigger looks each button up here by its position.
     */
    private val mTrigger = HashMap<String, String>(2)

    /**
     * Button position of the last click: 1 or 2, or 0 when the clicked view is neither button.
     */
    var selectedPosition = 0

    constructor(context: Context) : super(context) {
        setViewTypeIzymo()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setViewTypeIzymo()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setViewTypeIzymo()

    }


    override fun init(context: Context) {
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.device_remotecontrolleroneway_izymo_view, this, true)
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        buttonOne = findViewById(R.id.imageButton_remoteone)
        buttonTwo = findViewById(R.id.imageButton_remotetwo)
        layoutTwo = findViewById(R.id.lay_izymo_2)
        buttonOne.setOnClickListener(this)
        buttonTwo.setOnClickListener(this)
    }


    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        super.initializeWithAction(device, action, type)
        val groupIndex = remote.getGroupIndex()
        // A group index of "2" gives DOUBLE; any other number, such as "1", gives SINGLE.
        viewType = if (Integer.parseInt(groupIndex) == 2) DOUBLE else SINGLE

        when (viewType) {
            DOUBLE -> {
                // Cleared first so that triggers from an earlier initialization do not linger.
                mTrigger.clear()
                mTrigger.putAll(remote.getRemotesWithSameGroupId(remote.getGroupId()))
            }
            else -> {
            }
        }

        setButtons()
        return this
    }

    private fun setButtons() {
        when (viewType) {
            DOUBLE -> {
                enableButton(buttonOne, 1)
                enableButton(buttonTwo, 2)
            }
            SINGLE -> {
                // SINGLE hides the second button and its container, and swaps in the single-button
                // image.
                buttonTwo.visibility = GONE
                layoutTwo.visibility = GONE
                buttonOne.setImageResource(R.drawable.btn_steer_izymo_single)
                enableButton(buttonOne, 1)
            }
        }
    }


    /**
     * In DOUBLE mode the trigger URL comes from mTrigger by position; in SINGLE mode the remote's
     * own device URL is used and the position is ignored. Returns true only when a discrete
     * trigger exists for that URL and its pressed effect is non-empty, so a missing entry at any
     * step yields false.
     */
    private fun hasValidTrigger(position: Int): Boolean {
        val trigger = if (viewType == DOUBLE)
            mTrigger[position.toString()]
        else
            remote.deviceUrl
        val discreteTrigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(trigger)
        val effects = discreteTrigger?.effects
        val pressedEffect = effects?.get(RemoteControllerOneWay.EFFECT_PRESSED)
        return pressedEffect != null && pressedEffect.isNotEmpty()
    }


    private fun enableButton(view: ImageView, position: Int) {
        val valid = hasValidTrigger(position)
        view.isEnabled = valid
        // A disabled button stays visible but is drawn half transparent.
        view.alpha = if (valid) 1.0f else 0.5f
    }

    override fun onClick(v: View) {
        selectedPosition = 0
        when (v.id) {
            R.id.imageButton_remoteone -> selectedPosition = 1
            R.id.imageButton_remotetwo -> selectedPosition = 2
        }
        // Requires the parent to be a TouchLinearLayout, because the cast fails otherwise.
        DeviceHelper.setTouchNotify(parent as TouchLinearLayout)

        // Clicks on any other view leave the position at 0 and trigger nothing.
        if (selectedPosition != 0) {
            when (viewType) {
                // DOUBLE tests the trigger for the chosen position, while SINGLE tests the
                // remote's single trigger.
                DOUBLE -> remote.startTestTriggerForPosition(selectedPosition)
                else -> remote.startTestTrigger()
            }

            dismissDeviceDetailView()
        }
    }

    override fun getCommand(): ArrayList<Command> {
        // Outside execution steering, the inherited commands are used.
        if (steerType !== SteerType.SteerTypeExecution) {
            return super.getCommand()
        }
        val commands = ArrayList<Command>()
        commands.add(DeviceCommandUtils.getOnCommand())

        return commands
    }

    override fun getLabelActionGroup(): String {
        // Appends a fixed suffix to the remote's label.
        return "${remote.label} - AndroidPhone"
    }


    enum class ViewType {
        SINGLE,
        DOUBLE
    }
}
