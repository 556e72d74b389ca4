/*
 * A custom Android view that lets the user set a heating setpoint by dragging a cursor along a
 * vertical gauge, for the first thermostat in a device group. init sizes the view from dp
 * constants, loads cached bitmaps and computes the touchable gauge rectangle to the right of the
 * background. initializeWithAction then picks the temperature range by protocol and places the
 * cursor at 20 degrees. onTouchEvent moves the cursor Y within the range bounds and onDraw redraws
 * from it, while getJaugePosition converts that Y back into the temperature used by getCommand and
 * getLabelActionGroup. initializeWithAction must run before drawing, touching or building
 * commands, because those paths assert fields it sets.
 */
package com.lorvivik.tahoma.devices.group.heatingsystem

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TGroupDevice
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.helper.ImageCacheHelper
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class VirtualThermostatSetpointView : View, DeviceView {
    companion object {
        val TAG: String = VirtualThermostatSetpointView::class.java.name
        private val TOUCH_SENSITIVE = true
    }

    // android component

    private var mBackground: Bitmap? = null
    /**
     * Gauge bitmaps: the empty track, the filled track (partly copied over the track in onDraw)
     * and the cursor indicator.
     */
    private var mJaugeBackGround: Bitmap? = null
    private var mJaugeFullOn: Bitmap? = null
    private var mIndicator: Bitmap? = null
    /**
     * Padding values in pixels, filled in init from the matching dp constants multiplied by the
     * screen density.
     */
    private var padding_pac_jauge: Float = 0f
    private var padding_pac_bottom: Float = 0f
    private var padding_pac_puce: Float = 0f
    private var padding_jauge_text: Float = 0f
    private var padding_current_temp: Float = 0f

    private lateinit var mTextPaint: TextPaint
    private lateinit var mTextjaugePaint: TextPaint
    private lateinit var mTextCurrentTempPaint: TextPaint
    private var mPaint: Paint? = null
    private var mBitmapPaintToUse: Paint? = null
    private var mBitmapPaint: Paint? = null

    // values
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Pixel Y of the maximum temperature. Screen Y grows downward, so it is smaller than
     * rect_seuil_bottom_top, the Y of the minimum, and the cursor is clamped between the two.
     */
    private var rect_seuil_top_top: Float = 0f
    private var rect_seuil_bottom_top: Float = 0f
    private var mMinTemp: Float = 0f
    private var mTargetTemperature: Float = 0f
    private var mCurrentTemperature: Float = 0f
    /**
     * Holds 30 only until initializeWithAction replaces it with a protocol-specific maximum.
     */
    private var mMaxTemp: Float = 30.0f
    /**
     * Created in initializeWithAction; onDraw rewrites their top edges each frame to crop the
     * filled gauge.
     */
    private var mJaugeSource: Rect? = null
    private var mJaugeDest: Rect? = null
    /**
     * Spans from the background's right edge plus padding to the view width, vertically centred on
     * the track bitmap's height.
     */
    private var mClickableJauge: RectF? = null
    private var rect_seuil_width: Float = 0f
    private var rect_seuil_height: Float = 0f

    // Values

    private val WIDTH_DP: Int = 240
    private val HEIGHT_DP: Int = 285
    private val PADDING_PAC_JAUGE_DP: Int = 35
    private val PADDING_PAC_BOTTOM_DP: Int = 15
    private val PADDING_PAC_PUCE_DP: Int = 10
    private val PADDING_JAUGE_TEXT_DP: Int = 3
    private val PADDING_CURRENT_TEMP_DP: Int = 10
    private val TEXT_TEMP_COLOR: Int = 0xFFFFFFFF.toInt()
    private val TEXT_TEMP_SIZE_DP: Int = 22
    private val TEXT_COLOR: Int = 0xFF64348C.toInt()
    private val TEXT_SIZE_DP: Int = 16
    private val TEXT_JAUGE_COLOR: Int = 0xFFE63330.toInt()
    private val TEXT_JAUGE_SIZE_DP: Int = 14

    private val RECT_SEUIL_COLOR: Int = 0xFFE52514.toInt()
    private val RECT_SEUIL_WIDTH_DP: Int = 20
    private val RECT_SEUIL_HEIGHT_DP: Int = 2

    private var haveCurrentTEmp: Boolean = false
    private var haveDeviceState: Boolean = true
    private lateinit var mDevice: ThermostatSetPoint
    private var mY: Float = 0f
    private var mX: Float = 0f
    /**
     * Cursor Y in pixels; this value alone determines the selected temperature.
     */
    private var mYJauge: Float = 0f

    //init
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * isZigbee only switches the background bitmap; the temperature range is chosen later from the
     * device protocol.
     */
    constructor(context: Context, isZigbee: Boolean = false) : super(context) {
        init(isZigbee)
    }

    // temperature under the gauge cursor, rounded to the nearest half degree
    fun getJaugePosition(): Float {
        // Inverse of getYPositionForTemperature, with the result doubled, rounded and halved.
        // Example with range 5–35, gauge top 100 and bottom 400: Y 250 gives
        // (250−400)·30/(100−400)+5 = 20.0, and a raw 20.3 becomes round(40.6)/2 = 20.5.
        return (Math.round(((mYJauge - mClickableJauge!!.bottom) * (mMaxTemp - mMinTemp) / (mClickableJauge!!.top - mClickableJauge!!.bottom) + mMinTemp) * 2) / 2.0).toFloat()
    }

    //from deviceview
    override fun getCommand(): ArrayList<Command> {
        var list: ArrayList<Command> = ArrayList<Command>(1)
        // One command whose temperature is the half-degree value shown next to the cursor.
        val command = mDevice.getCommandSetHeatingTargetTemperature(getJaugePosition())
        list.add(command)
        return list;
    }

    override fun getLabelActionGroup(): String {
        var str = resources.getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_setsetpoint)
        // The backslash stops Kotlin templating, so the literal ${temp} placeholder in the string
        // resource is replaced by the temperature and unit.
        return str.replace("\${temp}", getJaugePosition().toString() + "℃")
    }

    internal var mSteerType: SteerType = SteerType.SteerTypeExecution

    /**
     * Until the first touch, the cursor and its label are hidden and the gauge is dimmed; that
     * touch only activates the control.
     */
    private var firstTouch: Boolean = true

    private fun init(isZigbee: Boolean = false) {
        val scale = resources.displayMetrics.density
        // The size is fixed in dp rather than measured, e.g. density 2 gives 480×570 px.
        val lp = LinearLayout.LayoutParams((WIDTH_DP * scale).toInt(), (HEIGHT_DP * scale).toInt())
        layoutParams = lp
        mWidth = (WIDTH_DP * scale).toInt()
        mHeight = (HEIGHT_DP * scale).toInt()

        padding_pac_jauge = PADDING_PAC_JAUGE_DP * scale
        padding_pac_bottom = PADDING_PAC_BOTTOM_DP * scale
        padding_pac_puce = PADDING_PAC_PUCE_DP * scale
        padding_jauge_text = PADDING_JAUGE_TEXT_DP * scale
        rect_seuil_width = RECT_SEUIL_WIDTH_DP * scale
        rect_seuil_height = RECT_SEUIL_HEIGHT_DP * scale
        padding_current_temp = PADDING_CURRENT_TEMP_DP * scale

        mBackground = if (isZigbee) ImageCacheHelper.getBitmap(R.drawable.view_thermostatsetpoint_bg_zigbee) else ImageCacheHelper.getBitmap(R.drawable.view_thermostatsetpoint_bg)
        mJaugeBackGround = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_off)
        mJaugeFullOn = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_on)
        mIndicator = ImageCacheHelper.getBitmap(R.drawable.view_pac_scale_indicator_on)
        // Intializing the paint
        mBitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

        // Intializing the text paint
        mTextPaint = TextPaint()
        mTextPaint.textSize = TEXT_SIZE_DP * scale
        mTextPaint.color = TEXT_COLOR
        mTextPaint.typeface = Typeface.SANS_SERIF

        // Intializing the text paint for current temps
        mTextCurrentTempPaint = TextPaint()
        mTextCurrentTempPaint.textSize = TEXT_TEMP_SIZE_DP * scale
        mTextCurrentTempPaint.color = TEXT_TEMP_COLOR
        mTextCurrentTempPaint.typeface = Typeface.SANS_SERIF

        // Intializing the text paint for jauge
        mTextjaugePaint = TextPaint()
        mTextjaugePaint.textSize = TEXT_JAUGE_SIZE_DP * scale
        mTextjaugePaint.color = TEXT_JAUGE_COLOR
        mTextjaugePaint.typeface = Typeface.SANS_SERIF

        //couleur temp min/ max
        mPaint = Paint();
        mPaint!!.color = RECT_SEUIL_COLOR

        // Integer division centres the track vertically, e.g. mHeight 570 and a 300 px track give
        // top 135 and bottom 435.
        mClickableJauge = RectF(
                mBackground!!.width + padding_pac_jauge,
                ((mHeight - mJaugeBackGround!!.height) / 2).toFloat(),
                mWidth.toFloat(),
                ((mHeight + mJaugeBackGround!!.height) / 2).toFloat())
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)


        val scale = resources.displayMetrics.density


        canvas.drawBitmap(mBackground!!, 0f, ((height - mBackground!!.height) / 2).toFloat(), mBitmapPaint)

        // positionning the text with de current temperature
        if (haveCurrentTEmp) {

            // -Float.MAX_VALUE is displayed as "-"; any other value is formatted to at most one
            // decimal.
            val str = if (mCurrentTemperature == -Float.MAX_VALUE) "-" else roundToOneDecimal(mCurrentTemperature).toString() + " ℃"
            // The width is measured on the integer part plus unit, not on str, so the centring is
            // based on that shorter text.
            val x = (mBackground!!.width.toFloat() - mTextCurrentTempPaint.measureText((mCurrentTemperature.toInt()).toString() + " ℃")) / 2
            val y: Float = (((height - mBackground!!.height) / 2) + mTextCurrentTempPaint.textSize + padding_current_temp)
            canvas.drawText(str, x, y, mTextCurrentTempPaint)

        }



        // The cursor and its numeric label appear only once the device state is usable and the
        // first touch has activated the view.
        if (haveDeviceState && !firstTouch) {

            canvas.drawBitmap(mIndicator!!, mClickableJauge!!.left + mJaugeBackGround!!.width, mYJauge - (mIndicator!!.height / 2), mBitmapPaint)
            // positionning the text of the temperature adjustable
            val str = "${getJaugePosition()}"
            val x = 155 * scale + mIndicator!!.width + padding_jauge_text
            val y: Float = mYJauge + mTextjaugePaint.textSize / 2
            canvas.drawText(str, x, y, mTextjaugePaint)
        }

        // Both names refer to the same Paint object. The alpha set here therefore applies to the
        // gauge bitmaps below, at 128 while inactive and 255 after activation, and it carries into
        // the next frame's background draw.
        mBitmapPaintToUse = mBitmapPaint;
        if (firstTouch) {
            mBitmapPaint?.alpha = 128
        } else {
            mBitmapPaint?.alpha = 255
        }
        // The fill top follows the rounded temperature, so the fill snaps to half degrees. The
        // source top is shifted by the same offset from the gauge top, so only the matching lower
        // part of the "on" bitmap is copied.
        mJaugeDest!!.top = Math.ceil(getYPositionForTemperature(getJaugePosition()).toDouble()).toInt()
        mJaugeSource!!.top = (mJaugeDest!!.top - mClickableJauge!!.top).toInt()
        canvas.drawBitmap(mJaugeBackGround!!, mClickableJauge!!.left, mClickableJauge!!.top, mBitmapPaintToUse)
        canvas.drawBitmap(mJaugeFullOn!!, mJaugeSource, mJaugeDest!!, mBitmapPaintToUse)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        mSteerType = type;
        haveDeviceState = true
        mMinTemp = 0f
        mTargetTemperature = 0f
        mCurrentTemperature = 0f

        // Only the first device of the group is used; the casts throw if the device is not a
        // TGroupDevice whose first member is a ThermostatSetPoint.
        var d = ((device as TGroupDevice).devices).get(0)

        mDevice = d as ThermostatSetPoint;
        // Non-Zigbee range is 5–35 degrees, Zigbee 6–28.
        if (!mDevice.isProtocol(Protocol.ZIGBEE)) {
            mMaxTemp = 35.0f
            mMinTemp = 5.0f
        } else {
            mMaxTemp = 28f
            mMinTemp = 6f
        }
        mTargetTemperature = 20f
        haveCurrentTEmp = false


        // Computed after the range is set, because the mapping depends on mMinTemp and mMaxTemp.
        rect_seuil_top_top = getYPositionForTemperature(mMaxTemp)
        rect_seuil_bottom_top = getYPositionForTemperature(mMinTemp)

        // positionning the position
        mYJauge = getYPositionForTemperature(mTargetTemperature)

        if (mYJauge > rect_seuil_bottom_top) {
            mYJauge = rect_seuil_bottom_top
        } else if (mYJauge < rect_seuil_top_top) {
            mYJauge = rect_seuil_top_top
        }

        // initialisation jauge de temperature :
        mJaugeDest = Rect(Math.ceil(mClickableJauge!!.left.toDouble()).toInt(), Math.ceil(getYPositionForTemperature(mCurrentTemperature).toDouble()).toInt(), Math.ceil((mClickableJauge!!.left + mJaugeFullOn!!.width).toDouble()).toInt(), Math.ceil((mClickableJauge!!.bottom).toDouble()).toInt())
        mJaugeSource = Rect(0, (mJaugeDest!!.top - mClickableJauge!!.top).toInt(), mJaugeFullOn!!.width, mJaugeFullOn!!.height)


        return this
    }

    /**
     * Linear map with out-of-range input clamped. Example with range 5–35, gauge top 100 and
     * bottom 400: 20 degrees gives (100−400)·15/30+400 = 250.
     */
    fun getYPositionForTemperature(temp: Float): Float {
        var temperature: Float = temp

        if (temperature > (mMaxTemp)) {
            temperature = mMaxTemp
        } else if (temperature < mMinTemp) {
            temperature = mMinTemp
        }

        return (mClickableJauge!!.top - mClickableJauge!!.bottom) * (temperature - mMinTemp) / (mMaxTemp - mMinTemp) + mClickableJauge!!.bottom
    }

    /**
     * Always returns true, so the view keeps receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        mY = event.y
        mX = event.x
        if (firstTouch) {
            firstTouch = false;
            invalidate()
            val parent = parent;
            // Assumes the parent is a TouchLinearLayout; any other parent throws
            // ClassCastException.
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
            return true;
        }
        // jauge
        if (mX >= mClickableJauge!!.left - 10) {

            if (mY > rect_seuil_bottom_top) {
                mYJauge = rect_seuil_bottom_top
            } else if (mY < rect_seuil_top_top) {
                mYJauge = rect_seuil_top_top
            } else {
                mYJauge = mY
            }
            invalidate()
            val parent = parent;
            DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
        }
        return true;

    }


    /**
     * Drops the bitmap references; any later onDraw would fail its non-null assertions.
     */
    override fun clear() {
        mBackground = null
        mJaugeBackGround = null
        mJaugeFullOn = null
        mIndicator = null
    }

    private fun roundToOneDecimal(value: Float): Float {
        // An English locale gives a dot decimal separator, which String.toFloat can parse. The
        // "###.#" pattern has no grouping and rounds with DecimalFormat's default HALF_EVEN, e.g.
        // 21.46 becomes 21.5.
        var numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale("en", "UK")) as DecimalFormat

        numberFormat = numberFormat as DecimalFormat
        numberFormat.applyPattern("###.#")
        var str: String = numberFormat.format(value.toDouble())
        val value = str.toFloat()
        return value

    }

    /**
     * The listener is ignored; touch changes are signalled only through
     * DeviceHelper.setTouchNotify.
     */
    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {

    }




}
