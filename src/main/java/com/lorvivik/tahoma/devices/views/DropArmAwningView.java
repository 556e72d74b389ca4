/*
 * Draws a drop-arm awning whose deployment, from 0 to 100, is set by dragging vertically, and
 * turns it into a deployment command. Position maps linearly to the arrow's y, between mPadding
 * and the background height minus half the arrow size. The sheet and the oval's line are redrawn
 * at that y and shifted right in proportion to position. While isInit is true, each measure pass
 * recomputes y from mPosition through initRect; the first touch clears isInit, and from then on
 * mPosition is derived from the touched y. getCommand returns a command only after a touch, and
 * clear re-arms the initial mode.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.DropArmAwning;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDropArmAwning;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DropArmAwningView extends View implements DeviceView
{
  private Paint mPaintBackground;
  private Paint mPaintLine;
  private Paint mPaintOvalLine;
  private Paint mPaintAwning;
  private Paint mPaintArrow;

  private Path mPathArrow;
  private Path mPathSheet;

  private RectF mRectBackground;
  private RectF mRectOval;

  /**
   * Factor for converting dp to pixels; every size below is scaled by it.
   */
  private float density=1F;
  private float mY = 0;
  private float mPaddingArrow;
  private int mPosition = 0;
  private float mSizeArrow;
  private float mPadding;
  /**
   * End point of the line drawn from the oval's centre to the sheet's lower-left corner; it is
   * filled in by updateSheet.
   */
  float[] mLineOvalPoints = new float[2];
  /**
   * True until the first touch. While true, initRect rebuilds the geometry from mPosition and
   * getCommand returns an empty list.
   */
  private boolean isInit = true;

  private boolean mColorOrange = true;

  public DropArmAwningView(Context context)
  {
    super(context);
    init(context, null);
  }

  public DropArmAwningView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context, attrs);
  }

  public DropArmAwningView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attributeSet)
  {
    density = context.getResources().getDisplayMetrics().density;
    // Fixed size of 245 by 230 dp; at density 2 that is 490 by 460 pixels.
    setLayoutParams(new LinearLayout.LayoutParams((int) (245 * density), (int) (230 * density)));
    
    mRectBackground = new RectF();
    mRectOval = new RectF();

    mPathArrow = new Path();
    mPathSheet = new Path();

    mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaintAwning = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaintArrow = new Paint(Paint.ANTI_ALIAS_FLAG);

    mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaintOvalLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    // All five paints have to exist before this call, because it sets a colour on each of them.
    setOrangeMode(mColorOrange);

    mPaintLine.setStrokeWidth(2 * density);
    mPaintLine.setStyle(Paint.Style.STROKE);

    mPaintOvalLine.setStrokeWidth(2 * density);
    mPaintOvalLine.setStyle(Paint.Style.STROKE);

    mPaintArrow.setStyle(Paint.Style.FILL_AND_STROKE);
    mPaintAwning.setStyle(Paint.Style.FILL_AND_STROKE);

    mPadding = 5 * density;
    mSizeArrow = 40 * density;
    mPaddingArrow = 5 * density;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    initRect(width, height);
  }

  public DropArmAwningView setOrangeMode(Boolean isOrange)
  {
    mColorOrange = isOrange;

    // The default palette is applied first; orange mode then overrides all five colours.
    mPaintBackground.setColor(Color.parseColor("#4D95DE5B"));

    mPaintAwning.setColor(Color.parseColor("#BAE671"));
    mPaintArrow.setColor(Color.parseColor("#7BBA28"));
    mPaintLine.setColor(Color.parseColor("#50B932"));
    mPaintOvalLine.setColor(Color.parseColor("#BAE671"));

    if (mColorOrange)
    {

      mPaintBackground.setColor(Color.parseColor("#FFF0DE"));

      mPaintAwning.setColor(Color.parseColor("#FFDEAE"));
      mPaintArrow.setColor(Color.parseColor("#FF9A01"));
      mPaintLine.setColor(Color.parseColor("#FF9A01"));
      mPaintOvalLine.setColor(Color.parseColor("#FFDEAE"));
    }
    return this;
  }

  private void initRect(int width, int height)
  {
    mRectBackground.left = mPadding;
    mRectBackground.top = 0;
    // The right edge sits at 6/7 of the width, so a width of 490 gives 420 (integer division).
    mRectBackground.right = width * 6 / 7;
    mRectBackground.bottom = height;

    mRectOval.left = 0;
    // The oval sits at two thirds of the background height, is 15 dp tall and 2 × mPadding wide; a
    // height of 460 puts its top at about 306.7.
    mRectOval.top = mRectBackground.height() * 2 / 3;
    mRectOval.right = mPadding * 2;
    mRectOval.bottom = mRectBackground.height() * 2 / 3 + 15 * density;

    // Before any touch, each measure pass rebuilds y from the stored position; after a touch, the
    // y from the touch is kept.
    if(isInit){
      setPosition(mPosition);
      update(mY);
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    canvas.drawRect(mRectBackground, mPaintBackground);
    canvas.drawPath(mPathSheet, mPaintAwning);
    // Vertical guide line through the centre, ending where the bottom of the arrow is at its
    // lowest clamped position, less the padding.
    canvas.drawLine(mRectBackground.centerX(), mPaddingArrow / 2, mRectBackground.centerX(), mRectBackground.height()
        - mSizeArrow / 2 - mPadding, mPaintLine);
    canvas.drawPath(mPathArrow, mPaintArrow);
    canvas.drawOval(mRectOval, mPaintAwning);
    canvas.drawLine(mRectOval.centerX(), mRectOval.centerY(), mLineOvalPoints[0], mLineOvalPoints[1], mPaintOvalLine);
  }

  private void update(float y)
  {
    updateArrow(y);
    updateSheet(y);
  }

  private void updateArrow(float y)
  {
    float cX = mRectBackground.centerX();

    mPathArrow.reset();
    mPathArrow.moveTo(cX - (mSizeArrow / 2), y);
    mPathArrow.lineTo(cX + (mSizeArrow / 2), y);
    // Downward-pointing triangle whose base lies on y and whose tip is half the arrow size below
    // it.
    mPathArrow.lineTo(cX, y + (mSizeArrow / 2));
    mPathArrow.close();
  }

  private void updateSheet(float y)
  {
    // At 100% the sheet shifts right by one sixth of the right edge. For right = 420 the shift is
    // 70, so position 50 gives 35.
    float diff = (mRectBackground.right / 6);
    diff = diff / 100 * getPosition();
    mPathSheet.reset();
    mPathSheet.moveTo(mRectBackground.left, mRectBackground.top);
    mPathSheet.lineTo(mRectBackground.right, mRectBackground.top);
    // The lower edge of the sheet sits mPadding above the arrow's base.
    mPathSheet.lineTo(mRectBackground.right + diff, y - mPadding);
    mPathSheet.lineTo(mRectBackground.left + diff, y - mPadding);
    mPathSheet.close();

    mLineOvalPoints[0] = mRectBackground.left + diff;
    mLineOvalPoints[1] = y - mPadding;
  }

  public void setPosition(int position){
    mPosition = position;
    // For example, at density 1 (height 230, arrow 40, padding 5), position 50 gives 5 + 50 × 205
    // / 100 = 107.5. Before the background rect is sized its height is 0, and initRect recomputes
    // this value afterwards.
    mY = mRectBackground.height() - mSizeArrow / 2;
    mY = mPadding + ((mPosition * (mY - mPadding)) / 100);
  }

  public int getPosition()
  {
    float height = mRectBackground.height() - mSizeArrow / 2;
    height = height - mPadding;
    float y = mY - mPadding;
    // Inverse of setPosition, truncated to an int: y = 107.5 gives 102.5 / 205 × 100 = 50.
    // Rounding in the float maths can make the result one lower.
    int position = (int) ((y / height)*100);

    return position;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // The first touch ends initial mode, so later measure passes no longer overwrite the dragged
    // y.
    if(isInit) isInit = false;
    mY = event.getY();
    // Clamps y so the arrow stays between the top padding and the bottom of the background.
    if (mY < mPadding)
    {
      mY = mPadding;
    }
    else if ((mY + mSizeArrow / 2) > mRectBackground.height())
    {
      mY = mRectBackground.height() - mSizeArrow / 2;
    }

    update(mY);
    mPosition = getPosition();

    invalidate();

    // The parent must be a TouchLinearLayout, otherwise this cast throws ClassCastException.
    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    return true;
  }

  @Override
  public View initializeWithAction(Device device, Action action, SteerType steerType)
  {
    // Group devices start at 50 without reading any device state; y is derived when initRect next
    // runs in initial mode.
    if (device instanceof TGroupDevice)
    {
      mPosition = 50;
      return this;
    }
    DropArmAwning main = (DropArmAwning) device;

    mPosition = action == null ? main.getCurrentClosurePosition() : main.getClosurePositionFromAction(action);

    // A position of -1 falls back to the middle, 50.
    if (mPosition == -1)
    {
      mPosition = 50;
    }

    setPosition(mPosition);
    return this;
  }

  @Override
  public void clear()
  {
    // Returns the view to initial mode, so the next measure rebuilds y from mPosition and
    // getCommand returns nothing until the view is touched again.
    isInit = true;
  }

  @Override
  public String getLabelActionGroup()
  {
    // The label is computed from the y-derived position, not from the stored mPosition.
    return TDropArmAwning.getCommandLabel(getPosition());
  }

  @Override
  public ArrayList<Command> getCommand()
  {
    if(isInit) {
      return new ArrayList<>(0);
    }
    else{
      ArrayList<Command> commands = new ArrayList<>(1);
      commands.add(DeviceCommandUtils.getCommandForDeployement(getPosition()));

      return commands;
    }
  }

  @Override
  public void registerDeviceViewListener(IDeviceViewListener listener)
  {
    //nothing to do
  }
}
