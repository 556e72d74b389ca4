/*
 * Lets the user choose a sliding window's position, secured ventilation and discrete mode while
 * showing its lock state, then turns that choice into one command. initializeWithAction seeds the
 * seek bar and the sliding widget from the action, or from the device's current state when there
 * is none. After that, the seek bar, the open, close and aeration buttons and the widget's own
 * callback all route through onPositionChanged. That method marks isFirstTouchDone, clears secured
 * ventilation for any position other than AERATION and refreshes the lock icon. getCommand and
 * getLabelActionGroup then read the resulting position and the discrete and ventilation flags.
 */
package com.lorvivik.tahoma.devices.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.PositionableAndLockableSlidingWindow
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.drarefen.view.slidingwindow.SlidingWindowWidget
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TPositionableAndLockableSlidingWindow
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.helper.PicassoHelper
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

class PositionableSlidingWindowView : LinearLayout, DeviceView, SlidingWindowWidget.UnoWidgetListener {
    /**
     * Public, and also written by setDiscreteChecked; getCommand passes it along with whichever
     * command it builds.
     */
    var isDiscrete: Boolean = false
    private lateinit var discrete: ImageView
    private lateinit var discreteText: TextView
    private lateinit var open: ImageView
    private lateinit var close: ImageView
    private lateinit var aeration: ImageView
    private lateinit var aerationIcon: ImageView
    private lateinit var lockIcon: ImageView
    private lateinit var slidingView: SlidingWindowWidget
    private lateinit var slider: SeekBar
    private var steerType: SteerType = SteerType.SteerTypeExecution
    /**
     * When true, getCommand sends the securedVentilation command in place of the numeric position.
     */
    var isSecuredVentilation: Boolean = false
    /**
     * Gates getCommand: nothing is sent until the user changes position, aeration or the discrete
     * setting.
     */
    private var isFirstTouchDone: Boolean = false

    /**
     * The position is read back from the sliding widget, so that widget, not the seek bar,
     * supplies the value for the command and the label.
     */
    fun getPosition() = slidingView.getPosition()

    /**
     * Constructor
     *
     * @param context [Context]
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Example: after a drag to 40 with discrete off, this returns one command built from 40 and
     * false; with secured ventilation on, it returns the securedVentilation command instead and
     * the position is ignored.
     */
    override fun getCommand(): ArrayList<Command> {
        return if (isFirstTouchDone) {
            val cmd =
                PositionableAndLockableSlidingWindow.getCommandForPositionAndLinearSpeed(getPosition(), isDiscrete)
            arrayListOf(if (isSecuredVentilation) PositionableAndLockableSlidingWindow.getCommandForPositionAndLinearSpeed(
                "securedVentilation", isDiscrete) else cmd)
        } else ArrayList()
    }

    /**
     * Unlike getCommand, a label is built even when nothing has been touched yet.
     */
    override fun getLabelActionGroup(): String {
        return TPositionableAndLockableSlidingWindow.getCommandLabel(getPosition(), isSecuredVentilation, isDiscrete)
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {
        // nop
    }

    override fun clear() {
        // nop
    }

    /**
     * Animates only when asked; initializeWithAction passes false so the starting value jumps
     * straight into place.
     */
    private fun setProgressCompat(seekBar: SeekBar, progress: Int, animate: Boolean) {
        slider.setProgress(progress, animate)
    }

    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.device_positionable_sliding_window_view, this, true)
        discrete = findViewById(R.id.img_discrete)
        discreteText = findViewById(R.id.txt_discrete)
        open = findViewById(R.id.img_open)
        close = findViewById(R.id.img_close)
        aeration = findViewById(R.id.img_air)
        aerationIcon = findViewById(R.id.image_ventilation)
        lockIcon = findViewById(R.id.image_lock)
        slider = findViewById(R.id.seekbar_position)
        // The tag mirrors isDiscrete as 0 or 1 and is kept in step by setDiscreteChecked.
        discrete.tag = 0
        // Like the text label, the icon sets isFirstTouchDone, so toggling here alone is sent by
        // getCommand.
        discrete.setOnClickListener {
            isFirstTouchDone = true
            setDiscreteChecked(!isDiscrete)
            DeviceHelper.setTouchNotify(this@PositionableSlidingWindowView.parent as TouchLinearLayout)
        }
        discreteText.setOnClickListener {
            isFirstTouchDone = true
            setDiscreteChecked(!isDiscrete)
            DeviceHelper.setTouchNotify(this@PositionableSlidingWindowView.parent as TouchLinearLayout)
        }
        // Open maps to 0 and close to 100: each moves the widget, runs onPositionChanged as a user
        // change would, then animates the seek bar to match.
        open.setOnClickListener {
            setPosition(0)
            onPositionChanged(0)
            setProgressCompat(slider, 0, true)
        }
        open.isSelected = true
        close.setOnClickListener {
            setPosition(100)
            onPositionChanged(100)
            setProgressCompat(slider, 100, true)
        }
        close.isSelected = true
        // Aeration must toggle after onPositionChanged, which leaves ventilation alone at
        // AERATION; so the first tap turns secured ventilation on and a second tap turns it off.
        aeration.setOnClickListener {
            isFirstTouchDone = true
            setPosition(AERATION)
            onPositionChanged(AERATION)
            setProgressCompat(slider, 90, true)
            setSecuredVentilationChecked(!isSecuredVentilation)
        }
        aeration.isSelected = true
        slidingView = findViewById(R.id.sliding_window)
        slidingView.registerListener(this)
        slidingView.drawArrow(false)
    }

    private fun setPosition(position: Int) {
        when (position) {
            0 -> slidingView.setPosition(0)
            100 -> slidingView.setPosition(100)
            else -> slidingView.setPosition(position)
        }
    }

    /**
     * Keeps the flag, the indicator icon and the aeration tag (1 or 0) in step.
     */
    private fun setSecuredVentilationChecked(isChecked: Boolean) {
        isSecuredVentilation = isChecked
        aerationIcon.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        aeration.tag = if (isChecked) 1 else 0
    }

    /**
     * The lock shows only when asked and the position is exactly 100; for example, 99 hides it.
     */
    private fun showLock(position: Int, show: Boolean) {
        lockIcon.visibility = if (show && position == 100) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Hides the button and its indicator so aeration cannot be picked; the flag keeps its current
     * value.
     */
    private fun hideSecuredVentilation() {
        aeration.visibility = View.INVISIBLE
        aerationIcon.visibility = View.INVISIBLE
    }

    /**
     * Swaps the icon and the label color between the on and off looks; it runs at setup and on
     * each discrete tap.
     */
    private fun setDiscreteChecked(isChecked: Boolean) {
        isDiscrete = isChecked
        if (isDiscrete) {
            discrete.tag = 1
            PicassoHelper.load(discrete, R.drawable.button_discrete_on)
            discreteText.setTextColor(Color.parseColor("#f18613"))
        } else {
            discrete.tag = 0
            PicassoHelper.load(discrete, R.drawable.button_discrete_off)
            discreteText.setTextColor(Color.parseColor("#bdbcbc"))
        }
    }

    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        this.steerType = type
        device as PositionableAndLockableSlidingWindow
        // Discrete comes only from the action; with no action it starts off.
        val isDiscrete = action?.let { device.isDiscreteFromAction(it) } ?: false
        this.isDiscrete = isDiscrete
        setDiscreteChecked(isDiscrete)
        // The action decides first; without one, the device's current open/closed/ventilation
        // state decides.
        val isSecuredVentilation = when {
            action != null -> device.isSecuredVentilationFromAction(action)
            device.currentOpenClosedSecuredVentilationState == EPOSDevicesStates.OpenClosedVentilationState.SECURED_VENTILATION -> true
            else -> false
        }
        this.isSecuredVentilation = isSecuredVentilation
        setSecuredVentilationChecked(isSecuredVentilation)
        // Secured ventilation forces 90; otherwise the action's position is used, then the current
        // one. For example, no action and a current position of 30 gives 30.
        var position = if (isSecuredVentilation) 90 else action?.let { device.getClosurePositionFromAction(it) }
            ?: device.getCurrentClosurePosition()
        setProgressCompat(slider, position, false)
        // Only user-driven changes propagate; the fromUser check keeps the programmatic
        // setProgress calls from re-entering onPositionChanged.
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    setPosition(progress)
                    onPositionChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // nop
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // nop
            }
        })
        // The widget is set here without calling onPositionChanged, so isFirstTouchDone stays
        // false until the user acts.
        slidingView.initWithPosition(position, false)
        if (!device.isSecuredVentilationEnabled) {
            hideSecuredVentilation()
        }
        // Outside execution the ventilation icon is dimmed; the first position change restores
        // full alpha.
        if (type != SteerType.SteerTypeExecution) aerationIcon.alpha = 0.5f
        // Lock state comes from the action, then from the device's current state; the icon appears
        // only for LOCKED at position 100.
        var lockState = action?.let { device.getLockedUnlockedFromAction(it) }
        lockState = lockState ?: device.getCurrentLockedUnlockedState()
        val isLockStateLocked = (lockState == EPOSDevicesStates.LockStates.LOCKED)
        showLock(position, isLockStateLocked)
        return this
    }

    /**
     * This is also the sliding widget's listener callback, so drags on the widget land here
     * directly; each call marks a touch and shows the lock at 100 whatever the device's lock state
     * is.
     */
    override fun onPositionChanged(position: Int) {
        isFirstTouchDone = true
        if (aerationIcon.alpha != 1F) {
            aerationIcon.alpha = 1F
        }
        if (position != AERATION) setSecuredVentilationChecked(false)
        showLock(position, true)
        // The parent must be a TouchLinearLayout, or the cast throws.
        DeviceHelper.setTouchNotify(this.parent as TouchLinearLayout)
    }

    companion object {
        /**
         * The position used for secured ventilation, the same value of 90 that the aeration button
         * and initializeWithAction write to the seek bar.
         */
        const val AERATION = 90
    }
}
