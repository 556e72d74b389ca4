/*
 * Draws a vertical set-point gauge beside a background image and lets the user drag a marker on it
 * to choose a target temperature between 4 and 28 ℃. init sizes the view and builds the pixel
 * geometry. initializeWithAction places the marker and fill from the device's target, or from the
 * one held by an action, and onTouchEvent moves them. onDraw paints them. The marker's y position,
 * mYJauge, is the shared state: getJaugePosition turns it back into a temperature for both the
 * label and the command, and initializeWithAction must run before any touch or draw because it
 * creates mJaugeDest and mJaugeSource.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TProgrammableAndProtectableThermostatSetPoint;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class ProgrammableAndProtectableThermostatSetPointView extends View implements DeviceView {

   private final int WIDTH_DP = 270;
   private final int HEIGHT_DP = 285;

   private final int PADDING_PAC_JAUGE_DP = 55;
   /* AT BOTTOM */
   private final int PADDING_PAC_BOTTOM_DP = 15;
   private final int PADDING_PAC_PUCE_DP = 10;
   /* AT RIGHT OF THE JAUGE */
   private final int PADDING_JAUGE_TEXT_DP = 3;

   private final int PADDING_CURRENT_TEMP_DP = 10;

   /**
    * Pixel values of the *_DP constants, scaled by the display density in init.
    */
   private float padding_pac_jauge;
   private float padding_pac_bottom;
   private float padding_pac_puce;
   private float padding_jauge_text;
   private float padding_current_temp;


   // TEXT TEMP
   private final int TEXT_TEMP_COLOR = Color.WHITE;
   private final int TEXT_TEMP_SIZE_DP = 22;

   // TEXT
   private final int TEXT_COLOR = 0xFF64348C;
   private final int TEXT_SIZE_DP = 1;

   // TEXT JAUGE
   private final int TEXT_JAUGE_COLOR = 0xFFE63330;
   private final int TEXT_JAUGE_SIZE_DP = 14;

   // TEXT WARNING
   private final int TEXT_WARNING_COLOR = getResources().getColor(R.color.lorvivik_device_gray);
   private final int TEXT_WARNING_SIZE_DP = 12;

   // RECT SEUIL
   private final int RECT_SEUIL_COLOR = 0xFFE52514;
   private final int RECT_SEUIL_WIDTH_DP = 20;
   private final int RECT_SEUIL_HEIGHT_DP = 2;

   private Bitmap mBackground;

   private Bitmap mJaugeBackGround;

   private Bitmap mJaugeFullOn;
   private Bitmap mIndicator;



   /**
    * Where the "on" gauge bitmap is painted: from the fill level down to the gauge bottom; its top
    * follows the marker.
    */
   private Rect mJaugeDest;
   /**
    * Crop of the "on" bitmap; its top stays equal to mJaugeDest.top minus the gauge top, so only
    * the lower part of the image shows.
    */
   private Rect mJaugeSource;

   /**
    * Gauge area in view pixels, from the right of the background plus padding to the view's right
    * edge, vertically centred on the gauge bitmap; the temperature mapping and the touch test both
    * use it.
    */
   private RectF mClickableJauge;





   private int mHeight;
   private int mWidth;

   private Paint mBitmapPaint;
   private TextPaint mTextPaint;
   private TextPaint mTextjaugePaint;
   private TextPaint mTextwarningPaint;
   private TextPaint mTextCurrentTempPaint;

   private float mMinTemp = 0;
    private float mMaxTemp = 30;

   private Paint mPaint;
   private Paint mBitmapPaintToUse;

   private RectF mWarningTextRect;
   /**
    * Marker y bounds: rect_seuil_top_top is the y of the maximum temperature and
    * rect_seuil_bottom_top that of the minimum, so the first is the smaller number.
    */
   private float rect_seuil_top_top, rect_seuil_bottom_top, rect_seuil_width, rect_seuil_height;

   private float mY = 0;
   private float mX = 0;
   private float mYJauge;

   private boolean mShowWarning = false;
   public static final String TAG = ProgrammableAndProtectableThermostatSetPointView.class.getName();
   private StaticLayout mWarningLayout;
   private String warning;
   private Device mDevice = null;

   private boolean haveDeviceState = true;
   private float mTargetTemperature = 0;
   private float mCurrentTemperature = 0;

   private static final boolean TOUCH_SENSITIVE = true;
   private boolean haveCurrentTEmp = false;

   SteerType mSteerType = SteerType.SteerTypeExecution;

   public ProgrammableAndProtectableThermostatSetPointView(Context context) {
      super(context);
      init();
   }

   public ProgrammableAndProtectableThermostatSetPointView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public ProgrammableAndProtectableThermostatSetPointView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init();
   }
   
   /**
    * Runs from every constructor; the bitmaps must be loaded before mClickableJauge, whose edges
    * depend on their sizes.
    */
   private void init() {
      float density = getResources().getDisplayMetrics().density;
       // Fixed 270 by 285 dp box; at density 2 that is 540 by 570 px.
       setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density)));
      mWidth = (int) (WIDTH_DP *  density);
      mHeight = (int) (HEIGHT_DP * density);

      padding_pac_jauge = PADDING_PAC_JAUGE_DP * density;
      padding_pac_bottom = PADDING_PAC_BOTTOM_DP * density;
      padding_pac_puce = PADDING_PAC_PUCE_DP * density;
      padding_jauge_text = PADDING_JAUGE_TEXT_DP * density;
      rect_seuil_width = RECT_SEUIL_WIDTH_DP * density;
      rect_seuil_height = RECT_SEUIL_HEIGHT_DP * density;
       padding_current_temp = PADDING_CURRENT_TEMP_DP * density;

      mBackground = ImageCacheHelper.getBitmap(R.drawable.view_evohome_setpoint);
      mJaugeBackGround = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_off);
      mJaugeFullOn = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_on);
      mIndicator  = ImageCacheHelper.getBitmap(R.drawable.view_pac_scale_indicator_on);
      mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

      mTextPaint = new TextPaint();
      mTextPaint.setTextSize(96.f / 96 * density);
      mTextPaint.setColor(TEXT_COLOR);
      mTextPaint.setTypeface(Typeface.SANS_SERIF);

       mTextCurrentTempPaint = new TextPaint();
       mTextCurrentTempPaint.setTextSize(TEXT_TEMP_SIZE_DP * density);
       mTextCurrentTempPaint.setColor(TEXT_TEMP_COLOR);
       mTextCurrentTempPaint.setTypeface(Typeface.SANS_SERIF);

      mTextjaugePaint = new TextPaint();
      mTextjaugePaint.setTextSize(TEXT_JAUGE_SIZE_DP * density);
      mTextjaugePaint.setColor(TEXT_JAUGE_COLOR);
      mTextjaugePaint.setTypeface(Typeface.SANS_SERIF);

      mTextwarningPaint = new TextPaint();
      mTextwarningPaint.setTextSize(TEXT_WARNING_SIZE_DP *  density);
      mTextwarningPaint.setColor(TEXT_WARNING_COLOR);
      mTextwarningPaint.setTypeface(Typeface.SANS_SERIF);

      mPaint = new Paint();
      mPaint.setColor(RECT_SEUIL_COLOR);
       // Top and bottom use int division, so a 570 px view and a 401 px gauge give a top of 84,
       // not 84.5.
       mClickableJauge = new RectF(mBackground.getWidth() + padding_pac_jauge,
                (mHeight - mJaugeBackGround.getHeight()) / 2,
                mWidth,(mHeight + mJaugeBackGround.getHeight()) / 2);
   }




   /**
    * Resets the range to 4–28 and takes the target temperature from the device when action is
    * null, otherwise from the action. It then derives the marker and fill geometry from that value
    * and returns this view.
    */
   @Override
   public View initializeWithAction(final Device device, final Action action, final SteerType steerType) {
      mSteerType = steerType;
      haveDeviceState = true;


      mMinTemp = 0;

      mTargetTemperature = 0;
      mCurrentTemperature = 0;

      // device must be a TProgrammableAndProtectableThermostatSetPoint, or the cast throws
      // ClassCastException.
      TProgrammableAndProtectableThermostatSetPoint currentDevice = (TProgrammableAndProtectableThermostatSetPoint) device;

      mMaxTemp = 28f;
      mMinTemp = 4f;

      if (action == null) {
         mTargetTemperature = (currentDevice).getCurrentTargetTemperature();
      }else {
         mTargetTemperature = currentDevice.getTargetTemperatureFromAction(action);
      }

      mCurrentTemperature = mTargetTemperature;

      haveCurrentTEmp = false;



      // Gauge top and bottom, because getYPositionForTemperature maps 28 to mClickableJauge.top
      // and 4 to its bottom.
      rect_seuil_top_top = getYPositionForTemperature(mMaxTemp);
      rect_seuil_bottom_top = getYPositionForTemperature(mMinTemp);

      mYJauge = getYPositionForTemperature(mTargetTemperature);



         if (mYJauge > rect_seuil_bottom_top) {
            mYJauge = rect_seuil_bottom_top;
         }else  if (mYJauge < rect_seuil_top_top) {
            mYJauge = rect_seuil_top_top;
         }


      // Fill spans from the gauge's left edge to that edge plus the on-bitmap width, and from the
      // current temperature's y down to the gauge bottom; Math.ceil rounds each edge up to whole
      // pixels.
      mJaugeDest = new Rect((int) Math.ceil(mClickableJauge.left),
              (int) Math.ceil(getYPositionForTemperature(mCurrentTemperature)),
              (int) Math.ceil(mClickableJauge.left + mJaugeFullOn.getWidth()),
              (int) Math.ceil(mClickableJauge.bottom));

      // A fill starting 120 px below the gauge top crops the first 120 px off the on-bitmap.
      mJaugeSource = new Rect(0, (int)( mJaugeDest.top - mClickableJauge.top), mJaugeFullOn.getWidth(), mJaugeFullOn.getHeight());

      warning = getResources().getString(currentDevice.getWarningTextId());
      return this;
   }

   /**
    * Moves the marker and fill to the finger's y on every event type, clamped to the gauge bounds.
    * Touches more than 10 px left of the gauge change nothing, yet the method returns true in
    * every case, so later move events keep arriving here.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
       super.onTouchEvent(event);

       if (TOUCH_SENSITIVE) {
           mY = event.getY();
           mX = event.getX();

           if (mX < mClickableJauge.left - 10) {
               return true;
           } else {

               if (mY > rect_seuil_bottom_top) {
                   mYJauge = rect_seuil_bottom_top;
               } else if (mY < rect_seuil_top_top) {
                   mYJauge = rect_seuil_top_top;
               } else {
                   mYJauge = mY;
               }

               // Source and dest tops move together so the fill ends at the marker.
               mJaugeDest.top = (int) mYJauge;
               mJaugeSource.top = (int) (mJaugeDest.top - mClickableJauge.top);

               // The parent must be a TouchLinearLayout, or the cast throws.
               DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
               invalidate();

               return true;
           }
       }

      return true;
   }

   /**
    * Draw order is the vertically centred background, the optional current-temperature text, the
    * marker and its label, the empty gauge, the cropped fill over it, and then the optional
    * warning.
    */
   @Override
   protected void onDraw(final Canvas canvas) {
      super.onDraw(canvas);

      float density = getResources().getDisplayMetrics().density;

      // draw background
      canvas.drawBitmap(mBackground, 0, (getHeight() - mBackground.getHeight()) / 2, mBitmapPaint);

      String t = mCurrentTemperature + " ℃";

      // The text is centred over the background, with its baseline one text height plus padding
      // below the background's top.
      if (haveCurrentTEmp) {
         canvas.drawText(
                 t,
                 (mBackground.getWidth() - mTextCurrentTempPaint.measureText(t)) / 2,
                 (getHeight() - mBackground.getHeight()) / 2 + mTextCurrentTempPaint.getTextSize() + padding_current_temp,
                 mTextCurrentTempPaint);
      }


      if (haveDeviceState) {
         canvas.drawBitmap(mIndicator,
                 mClickableJauge.left + mJaugeBackGround.getWidth(),
                 mYJauge - mIndicator.getHeight() / 2,
                 mBitmapPaint);


         // The baseline is half a text height below the marker, which roughly centres the digits
         // on it; x is a fixed 155 dp plus the marker width and padding.
         canvas.drawText(getJaugePosition() + " ℃"
                 , density * 155f + mIndicator.getWidth() + padding_jauge_text
                 , mYJauge + mTextjaugePaint.getTextSize() / 2
                 , mTextjaugePaint);
      }

      mBitmapPaintToUse = mBitmapPaint;

      canvas.drawBitmap(mJaugeBackGround, mClickableJauge.left, mClickableJauge.top, mBitmapPaintToUse);
      canvas.drawBitmap(mJaugeFullOn, mJaugeSource, mJaugeDest, mBitmapPaintToUse);

      if (mShowWarning) {
         initWarning();
         // The layout is rebuilt on each draw, wrapped to the gauge's right edge and centred,
         // inside a 60 dp rect just under the background.
         mWarningLayout = new StaticLayout(warning, mTextwarningPaint, (int) mWarningTextRect.width(), Layout.Alignment.ALIGN_CENTER, 1.f, 1.f, false);
         canvas.save();
         canvas.translate(mWarningTextRect.left, mWarningTextRect.top + mIndicator.getHeight() / 2);
         mWarningLayout.draw(canvas);
         canvas.restore();
      }
   }

   /**
    * Rounds to the nearest 0.5, with ties going up under Math.round: 15.2 gives 15.0, 15.25 gives
    * 15.5, and 15.4 gives 15.5.
    */
   public static double roundToHalf(double d) {
      return Math.round(d * 2) / 2.0;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   private void initWarning() {

      float density = getResources().getDisplayMetrics().density;
      mWarningTextRect = new RectF(
              0,
              (getHeight() - mBackground.getHeight()) / 2 + mBackground.getHeight(),
              mClickableJauge.right,
              (getHeight() - mBackground.getHeight()) / 2 + mBackground.getHeight() + 60f * density);
   }

   /**
    * Clamps temp to the range, then maps it linearly, with the minimum at mClickableJauge.bottom
    * and the maximum at its top. With 4–28, top 100 and bottom 340, 16 ℃ gives (100-340)*12/24+340
    * = 220.
    */
   public float getYPositionForTemperature(final float temp) {
      float currentTemp = temp;

      if (currentTemp > mMaxTemp) {
         currentTemp = mMaxTemp;
      }else if (currentTemp < mMinTemp) {
         currentTemp = mMinTemp;
      }

      return ((mClickableJauge.top - mClickableJauge.bottom) * (currentTemp - mMinTemp) / (mMaxTemp - mMinTemp))
              + mClickableJauge.bottom;
   }

   /**
    * Inverse of getYPositionForTemperature, truncated to one decimal and then rounded to half a
    * degree. Same example: y 226 gives (226-340)*24/(100-340)+4 = 15.4, which roundToHalf turns
    * into 15.5.
    */
   public float getJaugePosition() {
      return (float) roundToHalf(((int) (((mYJauge - mClickableJauge.bottom) * (mMaxTemp - mMinTemp) / (mClickableJauge.top - mClickableJauge.bottom) + mMinTemp) * 10.0f)) / 10.0);
   }

   /**
    * Fills the ${pos} placeholder with the marker temperature, e.g. 15.5℃.
    */
   @Override
   public String getLabelActionGroup() {
      String labelActionGroup = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
      return labelActionGroup.replace("${pos}", getJaugePosition() + "℃");
   }

   @Override
   public void registerDeviceViewListener(final IDeviceViewListener deviceViewListener) { }

   /**
    * Drops the bitmap references; onDraw and init-time geometry dereference them, so the view must
    * not be drawn or reinitialised afterwards.
    */
   @Override
   public void clear() {
      mBackground = null;
      mJaugeBackGround = null;
      mJaugeFullOn = null;
      mIndicator = null;

   }

   /**
    * Returns one target-temperature command taken from the marker, so a marker at 15.4 sends 15.5.
    */
   @Override
   public ArrayList<Command> getCommand() {
      ArrayList<Command> array = new ArrayList<Command>(1);
      array.add(DeviceCommandUtils.getCommandForTargetTemperature(getJaugePosition()));
      return array;
   }
}
