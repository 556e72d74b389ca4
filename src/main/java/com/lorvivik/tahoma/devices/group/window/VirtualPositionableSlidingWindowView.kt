/*
 * Lets the user pick a target position, discrete mode and secured ventilation for a positionable,
 * lockable sliding window, and turns them into a command and a label. The open, close and aeration
 * buttons call setPosition and then onPositionChanged, and the sliding widget has this view
 * registered as its listener. onPositionChanged keeps the secured-ventilation flag, the lock icon
 * and the first-touch flag in step, while the discrete toggle stays separate. initializeWithAction
 * resets the state, and getCommand stays empty until a control has been touched.
 */
package com.lorvivik.tahoma.devices.group.window

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarefen.epos.device.Device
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

class VirtualPositionableSlidingWindowView : LinearLayout, DeviceView, SlidingWindowWidget.UnoWidgetListener {
    private var steerType: SteerType = SteerType.SteerTypeExecution

    private lateinit var slidingView: SlidingWindowWidget
    private lateinit var close: ImageView
    private lateinit var open: ImageView
    private lateinit var aeration: ImageView
    private lateinit var aerationIcon: ImageView
    private lateinit var lockIcon: ImageView
    private lateinit var discrete: ImageView
    private lateinit var discreteText: TextView

    /**
     * Read by getCommand and getLabelActionGroup. Set through setDiscreteChecked and
     * setSecuredVentilationChecked.
     */
    var isDiscrete: Boolean = false
    var isSecuredVentilation: Boolean = false
    val position: Int get() = slidingView.position
    /**
     * Set by any tap on the discrete or aeration controls and by every position change. Until then
     * getCommand returns no command.
     */
    private var isFirstTouchDone: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    override fun getCommand(): ArrayList<Command> {
        if(!isFirstTouchDone){
            return ArrayList()
        }
        // The position and the discrete flag become the command. With secured ventilation on, the
        // same call with "securedVentilation" replaces it, so the slider position is ignored.
        var commands = PositionableAndLockableSlidingWindow.getCommandForPositionAndLinearSpeed(
            slidingView.position,
            isDiscrete
        );
        if (isSecuredVentilation) {
            commands = PositionableAndLockableSlidingWindow.getCommandForPositionAndLinearSpeed(
                "securedVentilation",
                isDiscrete
            );
        }
        return arrayListOf(commands)
    }

    override fun getLabelActionGroup(): String {
        // The label combines the slider position with both flags.
        return TPositionableAndLockableSlidingWindow.getCommandLabel(
            slidingView.position,
            isSecuredVentilation,
            isDiscrete
        )
    }

    private fun init() {
        val inflater: LayoutInflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
        inflater.inflate(R.layout.device_positionable_sliding_window_view, this, true)

        discrete = findViewById(R.id.img_discrete)
        discreteText = findViewById(R.id.txt_discrete)
        open = findViewById(R.id.img_open)
        close = findViewById(R.id.img_close)
        aeration = findViewById(R.id.img_air)
        aerationIcon = findViewById(R.id.image_ventilation)
        lockIcon = findViewById(R.id.image_lock)

        // Tags mirror the toggle states: 0 for off, 1 for on.
        discrete.tag = 0
        discrete.setOnClickListener{
            isFirstTouchDone = true
            setDiscreteChecked(!isDiscrete)
            // The parent must be a TouchLinearLayout, or the cast throws ClassCastException.
            DeviceHelper.setTouchNotify((parent as TouchLinearLayout))
        }
        discreteText.setOnClickListener {
            isFirstTouchDone = true
            setDiscreteChecked(!isDiscrete);
            DeviceHelper.setTouchNotify((parent as TouchLinearLayout))
        }

        open.setOnClickListener {
            setPosition(0);
            onPositionChanged(0);
        }
        open.isSelected = true;

        close.setOnClickListener {
            setPosition(100);
            onPositionChanged(100);
        }
        close.isSelected = true;

        // Moves to 90 first, so onPositionChanged keeps the ventilation flag (90 equals AERATION),
        // then toggles the flag. A second tap therefore clears it while staying at 90.
        aeration.setOnClickListener {
            isFirstTouchDone = true;
            setPosition(90);
            onPositionChanged(90);
            setSecuredVentilationChecked(!isSecuredVentilation);
        }
        aeration.isSelected = true;
        slidingView = findViewById(R.id.sliding_window)
        slidingView.registerListener(this)
        slidingView.drawArrow(false)
    }

    /**
     * Only moves the widget. Callers follow with onPositionChanged to update the flags and icons.
     */
    private fun setPosition(position: Int) {
        when (position) {
            0 -> {
                slidingView.position = 0;
            }
            100 -> {
                slidingView.position = 100;
            }
            else-> {
                slidingView.position = position;
            }
        }
    }

    private fun setSecuredVentilationChecked(isChecked: Boolean){
        isSecuredVentilation = isChecked;
        aerationIcon.visibility =  if(isSecuredVentilation){
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        aeration.tag = if(isSecuredVentilation){ 1 }else { 0 }
    }

    /**
     * Example: position 100 from a user change shows the lock. Position 100 from initialization
     * (isSwipe false), or any other position, hides it.
     */
    private fun showLock(position : Int, isSwipe: Boolean){
        lockIcon.visibility = if(isSwipe == true && position == 100){
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    private fun hideSecuredVentilation(){
        aeration.visibility = View.INVISIBLE;
        aerationIcon.visibility = View.INVISIBLE;
    }

    /**
     * Swaps the button image and the text colour along with the flag and the tag.
     */
    private fun setDiscreteChecked(isChecked: Boolean){
        isDiscrete = isChecked;
        if(isDiscrete){
            discrete.tag = 1
            PicassoHelper.load(discrete, R.drawable.button_discrete_on);
            discreteText.setTextColor(Color.parseColor("#f18613"));
        } else {
            discrete.tag = 0
            PicassoHelper.load(discrete, R.drawable.button_discrete_off);
            discreteText.setTextColor(Color.parseColor("#bdbcbc"));
        }
    }

    override fun initializeWithAction(
        device: Device,
        action: Action?,
        type: SteerType
    ): View {
        this.steerType = type
        setDiscreteChecked(false);
        setSecuredVentilationChecked(false);
        // Starts at 50 with the ventilation icon half transparent and the lock hidden. The first
        // position change restores full opacity.
        slidingView.initWithPosition(50, true)
        aerationIcon.alpha = 0.5f;
        showLock(50, false);
        return this
    }

    override fun clear() {
        //not used
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {
        //not used
    }

    /**
     * Any position other than 90 clears secured ventilation. For example, dragging from 90 to 80
     * unchecks it and hides its icon.
     */
    override fun onPositionChanged(position: Int) {
        isFirstTouchDone = true;
        if(aerationIcon.alpha != 1.0f){
            aerationIcon.alpha = 1.0f;
        }
        if(position != AERATION) {
            setSecuredVentilationChecked(false)
        }
        showLock(position, true);
        DeviceHelper.setTouchNotify((parent as TouchLinearLayout))
    }

    companion object {
        /**
         * The position that onPositionChanged treats as aeration, matching the 90 used by the
         * aeration button.
         */
        const val AERATION = 90;

    }
}
