/*
 * Draws an exterior venetian blind control and turns touches on it into a closure percentage and a
 * slat orientation percentage. The left area rotates a stick and eight slat bitmaps around a pivot
 * to set orientation, and the right area slides an arrow up and down to set closure.
 * initializeWithAction loads both values from the device or an action into rotation and mYRight,
 * onTouchEvent changes them, and getCommand and getLabelActionGroup read them back as percentages.
 * Rotation is scaled by mMaxAngle, so the angle range must be chosen before rotation is derived
 * from an orientation. Touch handling assumes the parent is a TouchLinearLayout.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindUno;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP2;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlind;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlindUno;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlindWithWP2;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;
import java.util.List;

public class PositionableExteriorVenetianBlindView extends View implements DeviceView
{
	private static final String TAG = PositionableExteriorVenetianBlindView.class.getName();
	/**
	 * Extra turn applied only to the stick bitmap in updateMatrix, on top of the slat rotation.
	 */
	private final float BASE_ANGLE = -30;
	/**
	 * Lowest rotation allowed, in degrees, for the first range. The top of both ranges is 90, so
	 * this range spans 90 degrees and MAX_ANGLE_2 spans 180.
	 */
	private final float MAX_ANGLE_1 = 0.0f;
	private final float MAX_ANGLE_2 = -90.0f;
	/**
	 * Snap distance in degrees: a dragged rotation within this distance of the lower limit is set
	 * to the limit.
	 */
	private final int TOLERANCE = 4;
	private final int FLECHE_HEIGHT_DP = 19;
	private final float X_CENTER_ROTATION_DP = 54f;
	private final float Y_CENTER_ROTATION_DP = 107f;
	private final float X_DECALAGE_SUPPORT_DP = 11f;
	private final float Y_DECALAGE_SUPPORT_DP = 7f;
	private final float MARGIN_TOP_1ST_SLATE_DP = 0f;
	/**
	 * Stored preference values: PREF_CHOICE1 selects the 0 degree range and PREF_CHOICE2 the -90
	 * degree range in initializeWithAction.
	 */
	private static final String PREF_CHOICE1 = "90";
	private static final String PREF_CHOICE2 = "180";
	private static final int HEIGHT_DP = 255;
	private static final int WIDTH_DP = -1;

	private static final boolean TOUCH_SENSITIVE = true;

	// Screen
	private float X_CENTER_ROTATION;
	/**
	 * Pixel values of the dp constants, computed in init from the display density.
	 */
	private float Y_CENTER_ROTATION;
	private float X_DECALAGE_SUPPORT;
	private float Y_DECALAGE_SUPPORT;
	private float MARGIN_TOP_1ST_SLATE;
	private final float PADDING_RIGHT_DP = 40f;
	private float PADDING_RIGHT;
	/**
	 * Lower rotation limit in effect, either MAX_ANGLE_1 or MAX_ANGLE_2.
	 * getRotationForOrientation, getAnglePercent and the drag clamps all scale by its distance
	 * from 90.
	 */
	private float mMaxAngle = MAX_ANGLE_1;

	// default font size
	private final int TEXT_SIZE_DP = 16;
	private float mTextSize;

	// default text color (white)
	private final int TEXT_COLOR_ON = 0xffffffff;
	private final int TEXT_COLOR_OFF = 0xffff9900;
	private final int PADDING_DP = 12;
	private float mPadding;
	private final int SEPARATOR_WIDTH_DP = 2;
	private final int SEPARATOR_HEIGHT_DP = 24;
	private float mSeparatorWidth;
	private float mSeparatorHeight;
	private float mFlecheHeight;

	private Bitmap mLeft;
	private Bitmap mLeft2;
	private Bitmap mLeftDisabled;
	private Bitmap mLeftFullDisabled;
	private Bitmap mStick;
	private Bitmap mStickDisabled;

	private Bitmap mRightTop;
	private Bitmap mRightRS;
    private Bitmap mRightRSArrow;
    private Bitmap mRightRSBlade;
    private Bitmap mRightRSBladeUnknown;
    private Bitmap mRightRSClosedArrow;
    private Bitmap mRightRSClosed;
	private Bitmap mRightBackground;
	private Bitmap mSlate;
	private Bitmap mPuceOn;
	private Bitmap mPuceOff;
	private Bitmap mMyOn;
	private Bitmap mMyOff;
	private RectF mChoice1Rect;
	private RectF mChoice2Rect;

	private Paint mPaintOn;
	private Paint mPaintOff;
	private Paint mBitmapPaint;
	/**
	 * Last touch coordinates in view pixels, read by updatePositionLeft and updatePositionRight.
	 */
	private float mY = 0;
	private float mX = 0;
	/**
	 * Vertical pixel position of the arrow's bottom edge on the right panel. onDraw draws the
	 * arrow ending here, and getPositionPercentRight maps it back to 0..100.
	 */
	private float mYRight;
	/**
	 * Top of the right panel. positionBottomRight is this value plus the background bitmap height,
	 * both set once in init.
	 */
	private float positionTopRight;
	private float positionBottomRight;
	/**
	 * Slat angle in degrees: 90 at orientation 0 and mMaxAngle at orientation 100.
	 */
	private float rotation;
	/**
	 * Snap band in pixels at both ends of the arrow's travel, 4 percent of the background height,
	 * so a 240 px background gives 9.6 px.
	 */
	private float heightRightTolerance;

	private Matrix mMatrix = new Matrix();
	/**
	 * One matrix per slat; the array length sets how many slats are drawn.
	 */
	private Matrix[] mMatrixSlate = new Matrix[8];
	private Device mDevice;
	private final String CHOICE_1 = "0\u00B0/+90\u00B0";
	private final String CHOICE_2 = "-90\u00B0/+90\u00B0";
	private float mTotalChoiceRectWidth;
	/**
	 * True selects the 0 to 90 degree range and false the -90 to 90 range; onDraw also uses it to
	 * pick the left background.
	 */
	private boolean mIsChoice1 = true;
	SteerType mSteerType;
    private final float TOLERANCE_RIGHT = .04f;
    private boolean isSecondChecked = false;
	private boolean mIsOriginalChoice1 = true;

	private boolean isMySelected = false;
	private boolean isWP2Device = false;
	private boolean isActionPresent = false;
	/**
	 * Set only for the Uno variant opened without an action. Until the first touch clears it, the
	 * slats are hidden, the view is dimmed and getCommand returns null.
	 */
	private boolean isFirstTouch = false;
	/**
	 * Closure percentage read from the Uno device and capped at 100; onDraw places the arrow here
	 * during the first-touch state and skips that arrow for -1.
	 */
	private int initPosition = 0;
	private boolean isUnoDevice = false;
	/**
	 * Range choice waiting for release: 1 picks the first range, 2 the second and 0 none.
	 */
	private int mClickedButton = 0;

	/**
	 * With mMaxAngle 0 the span is 90, so orientation 70 gives 90 - 0.7 * 90 = 27. With mMaxAngle
	 * -90 the span is 180, so orientation 50 gives 0.
	 */
	private float getRotationForOrientation(int orientationState)
	{
        // the ratio rotation / [max position - middle position]
        // is the same for middle position and current position
		return 90f - (orientationState / 100f) * Math.abs((int) mMaxAngle - 90);
	}
	
	public PositionableExteriorVenetianBlindView(Context context)
	{
		super(context);
		
		init();
	}
	
	public PositionableExteriorVenetianBlindView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PositionableExteriorVenetianBlindView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	float density;
	/**
	 * Runs from every constructor before any device data is set. It converts each dp constant to
	 * pixels, loads the bitmaps through ImageCacheHelper, and places the slats and stick
	 * unrotated.
	 */
	private void init()
	{
		float density = getResources().getDisplayMetrics().density;
		// Full width and HEIGHT_DP high.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(HEIGHT_DP * density)));
		PADDING_RIGHT = PADDING_RIGHT_DP * density;
		X_CENTER_ROTATION = X_CENTER_ROTATION_DP * density;
		Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * density;
		X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * density;
		Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * density;
		MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * density;
		mPadding = PADDING_DP * density;
		mTextSize = TEXT_SIZE_DP * density;
		mSeparatorWidth = SEPARATOR_WIDTH_DP * density;
		mSeparatorHeight = SEPARATOR_HEIGHT_DP * density;
		mFlecheHeight = FLECHE_HEIGHT_DP * density;
        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_90);
        mLeft2 = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_background);
        mLeftDisabled = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_disabled);
        mLeftFullDisabled = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_full_disabled);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        mStickDisabled = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable_disabled);

        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_evb_header);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_evb_background);
		mSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
		mPuceOn = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_on);
		mPuceOff = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_off);
		mMyOn = ImageCacheHelper.getBitmap(R.drawable.ic_device_lorvivik_my_on);
		mMyOff = ImageCacheHelper.getBitmap(R.drawable.ic_device_lorvivik_my_off);

        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;

		// The top of slat i starts six slat heights above the pivot and moves down 1.5 heights per
		// slat, so the eight slats run from -6 to +4.5 heights around the pivot, centred on the
		// pivot's x.
		for(int i = 0; i < mMatrixSlate.length; i++)
		{
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, (float) (Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5 * mSlate.getHeight()));
			mMatrixSlate[i] = matrix;
		}

		mMatrix.reset();
		// The translation puts the stick bitmap's point at the support offset on the rotation
		// centre, so later rotations turn the stick about that point.
		mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);

		// The right panel starts at the top of the view, and its travel ends at the background
		// height.
		positionTopRight = 0;
		positionBottomRight = positionTopRight + mRightBackground.getHeight();

		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mPaintOn = new Paint();
		mPaintOn.setColor(TEXT_COLOR_ON);
		mPaintOn.setTextSize(mTextSize);
		mPaintOn.setTypeface(Typeface.SANS_SERIF);
		mPaintOff = new Paint();
		mPaintOff.setColor(TEXT_COLOR_OFF);
		mPaintOff.setTextSize(mTextSize);
		mPaintOff.setTypeface(Typeface.SANS_SERIF);
		// Each choice label is as wide as its text plus padding and the selection bitmap. The two
		// rectangles sit side by side below the left bitmap, centred over the left bitmap plus the
		// right padding.
		float rectLabel1 = mPaintOn.measureText(CHOICE_1) + mPadding + mPuceOn.getWidth();
		rectLabel1 += mPadding;
		float rectLabel2 = mPadding + mPuceOn.getWidth();
		rectLabel2 += mPadding;
		rectLabel2 += mPaintOn.measureText(CHOICE_2);
		mTotalChoiceRectWidth = mSeparatorWidth + rectLabel1 + rectLabel2;
		mTotalChoiceRectWidth += 60f;
		mChoice1Rect = new RectF( (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2, mLeft.getHeight() + mPadding, (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2 + rectLabel1, mLeft.getHeight() + mPadding + mSeparatorHeight);
		mChoice2Rect = new RectF(mChoice1Rect.right + mSeparatorWidth, mLeft.getHeight() + mPadding, mChoice1Rect.right + mSeparatorWidth + rectLabel2, mLeft.getHeight() + mPadding + mSeparatorHeight);
	}

    	@Override
    	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    		// Density is read again on each measure pass; the size itself comes from the standard
    		// measurement with the layout params set in init.
    		density = getResources().getDisplayMetrics().density;
    	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Half opacity while the Uno first-touch state is shown.
		mBitmapPaint.setAlpha(isFirstTouch ? 125 : 255);
		// Position 0 means the blind is fully up; the left side then shows its disabled look.
		boolean isDisabled = getPositionPercentRight() == 0;// When closure is at 0%
		boolean isLeftDiabled = false;
		// For WP2 the left side is active only at 100 percent closure. When My is selected below
		// 100, the left side is flagged separately, so the stick still draws while the slats stay
		// hidden.
		if(isWP2Device)
		{
			if(isMySelected && getPositionPercentRight() != 100)
			{
				isLeftDiabled = true;
			}
			else
			{
				isLeftDiabled = false;
				isDisabled = getPositionPercentRight() != 100;
			}
		}
		if(isWP2Device)
		{
			canvas.drawBitmap(isDisabled || isLeftDiabled ? mLeftFullDisabled : (mIsChoice1 ? mLeft : mLeft2), 0, 0, mBitmapPaint);
		}
		else
		{
			canvas.drawBitmap(isDisabled ? mLeftDisabled : (mIsChoice1 ? mLeft : mLeft2), 0, 0, mBitmapPaint);
		}
		// The right panel is aligned to the right edge and uses the arrow bitmap's width as its
		// width.
		canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);
		// Arrow bitmaps are drawn with their bottom at mYRight. At 100 percent with angle 0 the
		// closed images are used, otherwise the open ones. For an Uno in the first-touch state,
		// the blade uses the unknown image and a separate arrow marks initPosition.
		if(getPositionPercentRight() == 100)
		{
            if(getAnglePercent() == 0) {
                if(isUnoDevice && isFirstTouch) {
                    canvas.drawBitmap(mRightRSBladeUnknown, getWidth() -mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                    if(initPosition != -1) {
                        canvas.drawBitmap(mRightRSClosedArrow, getWidth() -mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
                    }
                } else {
                    // The unknown blade image is dropped once the normal state is drawn;
                    // initializeWithAction reloads it for the Uno first-touch case.
                    mRightRSBladeUnknown = null;
                    canvas.drawBitmap(mRightRSClosed, getWidth() -mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                }
            } else {
                if(isUnoDevice && isFirstTouch) {
                    canvas.drawBitmap(mRightRSBladeUnknown, getWidth() -mRightRS.getWidth(), mYRight -mRightRS.getHeight(), mBitmapPaint);
                    if(initPosition != -1) {
                        canvas.drawBitmap(mRightRSArrow, getWidth() -mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
                    }
                } else {
                    mRightRSBladeUnknown = null;
                    canvas.drawBitmap(mRightRS, getWidth() -mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                }
            }
		}
        else
        {
            if(isUnoDevice && isFirstTouch) {
                canvas.drawBitmap(mRightRSBladeUnknown, getWidth() -mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                if(initPosition != -1) {
                    canvas.drawBitmap(mRightRSArrow, getWidth() -mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
                }
            } else {
                mRightRSBladeUnknown = null;
                canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
            }
        }
        // The header is drawn after the arrow, so it covers any part of the arrow that reaches
        // into it.
        canvas.drawBitmap(mRightTop, getWidth() -mRightRS.getWidth(), positionTopRight, mBitmapPaint);
		// slates
		if(isWP2Device)
		{
			// Slats are hidden while isFirstTouch is set and, for WP2, while the left side is
			// flagged. For WP2 the stick is hidden when disabled; for other devices it is drawn
			// greyed instead.
			if(!isDisabled)
			{
				if(!isFirstTouch && !isLeftDiabled)
				{
					for(int i = 0; i < mMatrixSlate.length; i++)
					{
						canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
					}
				}

				canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
			}

			// The My toggle sits at the bottom edge, starting at the horizontal centre;
			// onTouchEvent hit-tests the same rectangle.
			canvas.drawBitmap(isMySelected ? mMyOn : mMyOff, getWidth() / 2, getHeight() - mMyOn.getHeight(), mBitmapPaint);
		}
		else
		{
			if(!isFirstTouch)
			{
				for(int i = 0; i < mMatrixSlate.length; i++)
				{
					canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
				}
			}

			canvas.drawBitmap(isDisabled ? mStickDisabled : mStick, mMatrix, mBitmapPaint);
		}
	}
		
	/**
	 * Steps run in this order: device-specific reads, orientation inversion, closure to mYRight,
	 * range from the preference, then rotation from orientation using the chosen range. Returns
	 * this view.
	 */
	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType)
	{
		mSteerType = steerType;
		mDevice = device;

        isUnoDevice = device instanceof TPositionableExteriorVenetianBlindUno;
        isWP2Device = device instanceof PositionableExteriorVenetianBlindWithWP2;

        int position = 100, orientation = 100 ;
        if (isUnoDevice) {
            isUnoDevice = true;
            PositionableExteriorVenetianBlindUno unoDevice = (PositionableExteriorVenetianBlindUno)device;
            // Without an action the Uno gives only a target closure. Orientation is set to 90 when
            // fully closed and 0 otherwise, and initPosition keeps the closure for the first-touch
            // arrow.
            if (action == null) {
                // init position in app to calculate offset slat
                int currentPosition = unoDevice.getTargetClosureState();
                if(currentPosition == 100){
                    orientation = 90;
                } else {
                    orientation = 0;
                }
                // Closure values above 100 are capped so the arrow stays within its travel.
                if (currentPosition > 100) {
                    currentPosition = 100;
                }
                position = currentPosition;
                initPosition = currentPosition;
                //support close device
                mRightRSArrow = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_arrow);
                mRightRSClosedArrow = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed_only_arrow);
                mRightRSBlade = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_blade);
                mRightRSBladeUnknown = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_blade_unknown);
            } else {
                // init value in app when user tap button position
                position = unoDevice.getClosurePositionFromAction(action);
                orientation = unoDevice.getSlatesOrientationFromAction(action);
            }
        } else if (device instanceof ExteriorVenetianBlind){
			if(action == null)
			{
				ExteriorVenetianBlind d = (ExteriorVenetianBlind) device;
				position = d.getCurrentClosurePosition();
				orientation = d.getCurrentSlatesOrientation();
			}
			else
			{
				ExteriorVenetianBlind d = (ExteriorVenetianBlind) device;
				position = d.getClosurePositionFromAction(action);
				orientation = d.getSlatesOrientationFromAction(action);
			}
			
			//Inverse if protocol ZIGBEE 
			if(device.isProtocol(Protocol.ZIGBEE))
				orientation = 100 - orientation;
        } else {
			
			if(action == null)
			{
				PositionableExteriorVenetianBlind d = (PositionableExteriorVenetianBlind) device;
				position = d.getCurrentClosurePosition();
				orientation = d.getCurrentSlatesOrientation();
			}
			else
			{
				PositionableExteriorVenetianBlind d = (PositionableExteriorVenetianBlind) device;
				position = d.getClosurePositionFromAction(action);
				orientation = d.getSlatesOrientationFromAction(action);
				// A My action replaces the action's values with the memorized position and
				// orientation.
				isMySelected = TPositionableExteriorVenetianBlindWithWP2.isMy(action);
	
				if(isMySelected)
				{
					int[] myValues = getMyPositionPositionAndOrientation(device);
					position = myValues[0];
					orientation = myValues[1];
				}
			}
		}
		

		if (position > 100)
			position = 100;
		// Orientation is inverted for WP2 devices and whenever no action is given. For other
		// action-based PositionableExteriorVenetianBlind values, an open or close first command
		// overrides the orientation before inverting. Example: device orientation 30 becomes 70,
		// which with mMaxAngle 0 gives rotation 27.
		if(mDevice instanceof PositionableExteriorVenetianBlindWithWP2 || action == null )
			orientation = 100 - orientation;
		else if(action != null && mDevice instanceof PositionableExteriorVenetianBlind)
		{
			List<Command> listCommand = action.getCommands();
			if(listCommand != null && listCommand.size() > 0)
			{
				Command c = listCommand.get(0);
				if(c.getCommandName().equals("close"))
					orientation = 100;
				else if(c.getCommandName().equals("open"))
					orientation = 0;
			}
			orientation = 100 - orientation;
		}
		
		Log.i(TAG, "position " + position);
		
		Log.i(TAG, "orientation " + orientation);
		
		// Scenario steering disables the range-choice handling in onTouchEvent, and forces the
		// first range unless a preference is stored.
		if(mSteerType == SteerType.SteerTypeScenario)
			isActionPresent = true;

		mYRight = getMyRight(position);
		Log.i(TAG, "mYRight " + mYRight);

        // An Uno without an action shows the arrow at the bottom when its initial closure is 100,
        // otherwise at 99. At 99, getPositionPercentRight stays below 100 and the open images are
        // drawn. With an action, the real position is used.
        if (isUnoDevice) {
            int posMy = initPosition == 100 ? 100 : 99;
            mYRight = getMyRight(posMy);
            if (action != null) {
                mYRight = getMyRight(position);
            }
        }

		// Preference "90" selects the 0 to 90 range, "180" the -90 to 90 range, and an empty
		// string the first range; any other stored value keeps the current range.
		String pref = TPositionableExteriorVenetianBlind.getPreferenceValue(mDevice);
		if(pref != null)
		{
			if(PREF_CHOICE1.equals(pref))
			{
				mMaxAngle = MAX_ANGLE_1;
				mIsChoice1 = true;
            	isSecondChecked = false;
			}
			else if(PREF_CHOICE2.equals(pref))
			{
				mMaxAngle = MAX_ANGLE_2;
				mIsChoice1 = false;
            	isSecondChecked = true;
			}
			else if(StringUtils.isEmpty(pref))
			{
				mMaxAngle = MAX_ANGLE_1;
				mIsChoice1 = true;
            	isSecondChecked = false;
			}
		}
		else if(isActionPresent)
		{
			mMaxAngle = MAX_ANGLE_1;
			mIsChoice1 = true;
            isSecondChecked = false;
		}

		mIsOriginalChoice1 = mIsChoice1;
		
		// Must follow the range choice, since the result scales with mMaxAngle.
		rotation = getRotationForOrientation(orientation);
		Log.i(TAG, "rotation " + rotation);
		updateMatrix();
        // Only an Uno opened without an action starts in the first-touch state.
        if (!isUnoDevice) {
            isFirstTouch = false;
        } else {
            if (action != null) {
                isFirstTouch = false;
            } else {
                isFirstTouch = true;
            }
        }
		return this;
	}

	/**
	 * Returns position then orientation from the first memorized slot, reading -1 as 0.
	 */
	private int[] getMyPositionPositionAndOrientation(Device device)
	{
		PositionableExteriorVenetianBlind d = ((PositionableExteriorVenetianBlind) device);
		int[] values = { 0, 0 };
		values[0] = (d.getCurrentMemorized1Position() == -1 ? 0 : d.getCurrentMemorized1Position());
		values[1] = (d.getCurrentMemorized1OrientationState() != -1 ? d.getCurrentMemorized1OrientationState() : 0);
		return values;
	}

	/**
	 * Converts a closure percentage to the arrow's y in pixels: 0 puts it just below the header
	 * and 100 at the background bottom, both offset by the arrow height. The two ends use the same
	 * expressions that getPositionPercentRight compares with ==, so they map back to exactly 0 and
	 * 100.
	 */
	private float getMyRight(int position)
	{
		float y = 0f;
		if(position == 100)
		{
			y = positionBottomRight + mFlecheHeight;
		}
		else if(position == 0)
		{
			y = positionTopRight + mRightTop.getHeight() + mFlecheHeight;
		}
		else
		{
			// Spreads 0..100 over the background below the header, kept fractional, so with 200 px
			// of travel, 33 gives 66 px. The arrow height is added so the
			// arrow tip, not its top, sits on the position.
			y = positionTopRight + mRightTop.getHeight() + ( (mRightBackground.getHeight() - mRightTop.getHeight()) * position) / 100f + mFlecheHeight;
		}

		return y;
	}
	
	/**
	 * Rebuilds every matrix from rotation; call it after any change to rotation, or the view keeps
	 * drawing the old angle. The stick turns 360 - 30 - rotation degrees about the pivot, so
	 * rotation 90 gives 240. Each slat turns 450 - rotation about its own centre, so 90 leaves the
	 * bitmap as is and 0 turns it a quarter turn clockwise.
	 */
	private void updateMatrix()
	{
		mMatrix.reset();
		mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
		mMatrix.postRotate(360 + BASE_ANGLE - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);
		
		for(int i = 0; i < mMatrixSlate.length; i++)
		{
			Matrix matrix = mMatrixSlate[i];
			matrix.reset();
			matrix.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5f * mSlate.getHeight());
			matrix.postRotate(360 - rotation + 90, X_CENTER_ROTATION, Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5f * mSlate.getHeight() + mSlate.getHeight() * .5f);
		}
	}

	/**
	 * Sets rotation from the touch angle around the pivot, and ignores touches left of the pivot.
	 * The angle from the horizontal is acos(|dx| / distance), rounded to whole degrees and made
	 * negative below the pivot. A touch 30 px right of and 30 px above the pivot gives 45.
	 */
	private void updatePositionLeft()
	{
		// X : X_CENTER_ROTATION
		if(mX < X_CENTER_ROTATION)
			return;
		double diagonale = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION,2) + Math.pow(mY - Y_CENTER_ROTATION,2));
		double arcCos = Math.acos(Math.sqrt(Math.pow(mX - X_CENTER_ROTATION,2)) / diagonale);
		rotation = Math.round(arcCos * 180 / Math.PI);
		
		if(mY > Y_CENTER_ROTATION)
		{
			rotation = -rotation;
		}
		
		
		// In both ranges mMaxAngle is not positive, so compare is mMaxAngle + 4. With 0, any
		// rotation below 4, negative angles included, snaps to 0; with -90, anything below -86
		// snaps to -90.
		float compare = mMaxAngle > 0 ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE;
		if(rotation < compare)
			rotation = mMaxAngle;

		// Angles above 86 snap to 90, the top of both ranges.
		if (rotation > 86)
			rotation = 90;
		
		updateMatrix();

		// Notifies the parent of the change; getParent must return a TouchLinearLayout or the cast
		// throws.
		DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
		
	}

	/**
	 * Moves the arrow to the touch y and snaps it to an end when within heightRightTolerance.
	 * Example: with a 40 px header, a 19 px arrow and 9.6 px tolerance, y 65 is at most 68.6 and
	 * snaps to 59, which is 0 percent. At 0 or 100 percent, rotation is forced to 0 or 90.
	 */
	private void updatePositionRight()
    {
        Log.i(TAG, "updatePositionRight ");
        mYRight = mY;

        //Check limit
        if(mYRight <= positionTopRight + mRightTop.getHeight() + mFlecheHeight + heightRightTolerance)
        {
            mYRight = positionTopRight + mRightTop.getHeight() + mFlecheHeight;
        }
        else if(mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance)
        {
            mYRight = positionBottomRight + mFlecheHeight;
        }

        //Check position
        if(getPositionPercentRight() == 0)
        {
            rotation = 0;
            updateMatrix();
        }
        else if(getPositionPercentRight() == 100)
        {
            rotation = 90;
            updateMatrix();
        }

        DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
    }
    /**
     * Maps mYRight back to 0..100. The two ends are matched exactly; other values are scaled over
     * the background minus the header and rounded. With header 40 px, background 240 px and arrow
     * 19 px, y 159 gives (159 - 40 - 19) * 100 / 200 = 50.
     */
    public int getPositionPercentRight() {
        if (mYRight == positionBottomRight + mFlecheHeight) {
            return 100;
        }

        if (mYRight == positionTopRight + mRightTop.getHeight() + mFlecheHeight) {
            return 0;
        }

        return Math.round((mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) * 100 / (mRightBackground.getHeight() - mRightTop.getHeight()));
    }
	
	/**
	 * Position 0 reports 100 whatever the rotation.
	 */
	public int getAnglePercent()
	{
		if(getPositionPercentRight() == 0)
			return 100;
		
		// Inverse of getRotationForOrientation, rounded to the nearest percent. With max 0,
		// rotation 45 gives 45 * 100 / 90 = 50; with max -90,
		// rotation 0 gives 90 * 100 / 180 = 50.
		return Math.round(Math.abs(rotation - 90) * 100 / Math.abs((int) mMaxAngle - 90));
	}

	/**
	 * Applies mIsChoice1: sets mMaxAngle and pulls a rotation below the new limit plus tolerance
	 * up to the limit, then redraws. Switching from the -90 range to the 0 range turns -45 into 0.
	 */
	private void updateChoice()
	{
		if(mIsChoice1)
		{
			mMaxAngle = MAX_ANGLE_1;
			float compare = mMaxAngle > 0 ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE;
			if(rotation < compare)
				rotation = MAX_ANGLE_1;
			updateMatrix();
		}
		else
		{
			mMaxAngle = MAX_ANGLE_2;
			float compare = mMaxAngle > 0 ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE;
			if(rotation < compare)
				rotation = MAX_ANGLE_2;
			updateMatrix();
		}
		
		invalidate();
	}
	
	
	/**
	 * The first touch only leaves the first-touch state. Any later event updates the My toggle,
	 * the slat angle or the closure, depending on where it falls.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		if(isFirstTouch)
		{
			isFirstTouch = false;
			invalidate();
			return true;
		}
		
		Log.i(TAG, "updatePositionLeft " + getAnglePercent());
		
		// Without a scenario action, every ACTION_UP ends here and applies a pending range choice
		// when mClickedButton is 1 or 2. Drags therefore act only on down and move events, and a
		// non-zero mClickedButton also swallows those.
		if(!isActionPresent)
		{
			if(event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 1)
			{
				mClickedButton = 0;
				mIsChoice1 = true;
				updateChoice();
				
				DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				return true;
			}
			else if(event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 2)
			{
				mClickedButton = 0;
				mIsChoice1 = false;
				updateChoice();
				DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				return true;
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				mClickedButton = 0;
				return true;
			}
			
			if(mClickedButton != 0)
				return true;
		}
		
		mY = event.getY();
		mX = event.getX();
		
		boolean touchOnMy = false;
		// Hit box of the My bitmap as drawn in onDraw: the bottom strip, from the horizontal
		// centre to the centre plus the bitmap width.
		if(isWP2Device && mY > getHeight() - mMyOn.getHeight() && mX > getWidth() / 2 && mX < getWidth() / 2 + mMyOn.getWidth())
		{
			touchOnMy = true;

			// Only ACTION_DOWN toggles My, so moves within the button do not toggle it again. The
			// arrow and slats jump to the memorized values, with orientation inverted as in
			// initializeWithAction.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				isMySelected = !isMySelected;
				mYRight = positionBottomRight + mFlecheHeight;
				
				int[] myValues = getMyPositionPositionAndOrientation(mDevice);
				mYRight = getMyRight(myValues[0]);
				rotation = getRotationForOrientation(100 - myValues[1]);

				updateMatrix();
				invalidate();
				DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
			}
		}
		else
		{
			// Any touch outside the button clears My.
			isMySelected = false;
		}
		
		if(!touchOnMy)
		{
			// The split between the two areas is the left bitmap width plus PADDING_RIGHT.
			if(mX < PADDING_RIGHT + mLeft.getWidth())
			{
				// With the blind fully up, the slats cannot be turned. Returning false on
				// ACTION_DOWN stops the rest of that gesture from reaching this view.
				if(getPositionPercentRight() == 0)
					return false;
				
				updatePositionLeft();
			}
			else
			{
				updatePositionRight();
			}
		}
		
		invalidate();
		return true;
	}

    /**
     * Returns null while the first-touch state is shown, otherwise one setClosureAndOrientation
     * command. The orientation sent is 100 minus getAnglePercent, which undoes the inversion made
     * when loading: rotation 27 in the 0 range gives angle 70 and sends 30.
     */
    @Override
    public ArrayList<Command> getCommand() {
        final ArrayList<Command> arrayList;
        if (isFirstTouch) {
            return null;
        }
        arrayList = new ArrayList<Command>(1);
        arrayList.add(this.getCommand(this.getPositionPercentRight(), 100 - this.getAnglePercent()));
        return arrayList;
    }

    /**
     * Both parameters are integers written as strings, closure first and orientation second.
     */
    private Command getCommand(final int position, final int orientation) {
        final Command command = new Command();
        final CommandParameter commandParameter = new CommandParameter();
        command.setCommandName("setClosureAndOrientation");
        commandParameter.setType(CommandParameter.Type.INTEGER);
        commandParameter.setValue("" + position);
        command.addParameter(commandParameter);
        final CommandParameter commandParameter2 = new CommandParameter();
        commandParameter2.setType(CommandParameter.Type.INTEGER);
        commandParameter2.setValue("" + orientation);
        command.addParameter(commandParameter2);
        return command;
    }

    /**
     * Position 0 gives the open label, and 100 with angle 0 gives the close label. Otherwise the
     * label is the close text at 100 or the set-at text with ${pos} filled, followed by the
     * orientation text with ${angle} set to 100 minus the angle percent. Position 40 with angle 70
     * gives set-at 40 with orientation 30.
     */
    @Override
    public String getLabelActionGroup() {
        String s;
        if (this.getPositionPercentRight() == 0) {
            return this.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        if (this.getPositionPercentRight() == 100 && this.getAnglePercent() == 0) {
            return this.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        final String string = "" + (100 - this.getAnglePercent());
        if (this.getPositionPercentRight() == 100) {
            s = this.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else {
            s = this.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
            s = s.replace("${pos}", "" + this.getPositionPercentRight());
        }
        return s + " - " + this.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", string);
    }


	public boolean isMySelected()
    {
        return isMySelected;
    }

    /**
     * Drops the view's references to its bitmaps; onDraw dereferences them, so the view must not
     * be drawn after this call.
     */
    @Override
    public void clear() {
        mLeft = null;
        mLeft2 = null;
        mLeftDisabled = null;
        mStick = null;
        mStickDisabled = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mSlate = null;
        mRightRSBladeUnknown = null;
    }

    /**
     * The listener is not stored; changes are reported through DeviceHelper.setTouchNotify on the
     * parent.
     */
    @Override
    public void registerDeviceViewListener(final IDeviceViewListener deviceViewListener) {
    }
}
