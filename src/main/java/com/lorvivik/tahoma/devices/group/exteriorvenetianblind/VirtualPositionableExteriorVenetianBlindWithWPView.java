/*
 * Renders an exterior venetian blind control with two parts: a left drawing of eight slats and a
 * support stick rotated to the current tilt, and a right vertical gauge whose arrow sets the
 * closure percentage. Touches left of the gauge set the tilt in `rotation`, and touches on the
 * gauge move `mYRight`. Each touch rebuilds the transformation matrices and redraws.
 * getPositionPercentRight and getAnglePercent turn that shared state into percentages, which
 * getCommand and getLabelActionGroup use to build one device command and its text label.
 * initializeWithAction must run before drawing, because it places the arrow at 50% and the tilt at
 * 90 degrees.
 */
package com.lorvivik.tahoma.devices.group.exteriorvenetianblind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableExteriorVenetianBlindWithWPView extends View implements DeviceView {
	private static final String TAG = VirtualPositionableExteriorVenetianBlindWithWPView.class.getName();
	private static final boolean TOUCH_SENSITIVE = true;
	private Paint mBitmapPaint;

	private Bitmap mLeft;
	private Bitmap mLeft2;
	private Bitmap mLeftDisabled;
	private Bitmap mStick;
	private Bitmap mStickDisabled;
	private Bitmap mRightRS;
	private Bitmap mRightRSClosed;

	private Matrix mMatrix = new Matrix();
	/**
	 * One matrix per slat, created in init and rewritten in place by updateMatrix, so the array
	 * length sets how many slats are drawn.
	 */
	private Matrix[] mMatrixSlate = new Matrix[8];
	/**
	 * Tilt in degrees; updatePositionLeft keeps it between mMaxAngle and 90, so between 0 and 90
	 * while mMaxAngle is 0, where 90 is the flat position.
	 */
	private float rotation;
	/**
	 * Pixel bounds of the right gauge; the top is 0 and the bottom is set to the background bitmap
	 * height in init.
	 */
	private float positionTopRight;
	private float positionBottomRight;

	private static final int WIDTH_DP = LinearLayout.LayoutParams.MATCH_PARENT;
	private static final int HEIGHT_DP = 255;
	private float X_CENTER_ROTATION;
	private float Y_CENTER_ROTATION;
	private float X_DECALAGE_SUPPORT;
	private float Y_DECALAGE_SUPPORT;
	private float MARGIN_TOP_1ST_SLATE;
	private float PADDING_RIGHT;

	private Paint mPaintOn;
	private Paint mPaintOff;

	// angle de depart
	private final float BASE_ANGLE = -30;
	private final float MAX_ANGLE_1 = 0;
	/**
	 * Lowest tilt reachable by touch; getAnglePercent divides by its distance from 90, so with 0
	 * the full range spans 90 degrees.
	 */
	private float mMaxAngle = MAX_ANGLE_1;
	/**
	 * Snap band in degrees: touch tilts within 4 of either end are pulled to that end.
	 */
	private final int TOLERANCE = 4;
	private final int TEXT_SIZE_DP = 16;
	private final int FLECHE_HEIGHT_DP = 19;
	private float mFlecheHeight;
	private static final int TEXT_COLOR_ON = 0xfff18613;
	private static final int TEXT_COLOR_OFF = 0xffbdbcbc;
	private boolean mIsChoice1 = true;

	private float mTextSize;

	private float mY = 0;
	private float mX = 0;

	// jauge de droite
	private Bitmap mRightTop;
	private Bitmap mRightBackground;
	private Bitmap mSlate;
	private Bitmap mPuceOff;
	/**
	 * Y pixel of the gauge arrow, which is also the bottom edge where the arrow bitmap is drawn;
	 * getPositionPercentRight derives the closure from it.
	 */
	private float mYRight;
	private float PADDING_RIGHT_DP = 40;

	/**
	 * Fraction of the gauge background height used as a snap band for the arrow at either end.
	 */
	private final float TOLERANCE_RIGHT = 0.04f;
	private boolean mIsOriginalChoice1 = true;

	boolean mNeedAskUserForPreferences = true;
	SteerType mSteerType = SteerType.SteerTypeExecution;
	private float heightRightTolerance;

	private final float X_CENTER_ROTATION_DP = 54f;
	private final float Y_CENTER_ROTATION_DP = 107f;
	private final float X_DECALAGE_SUPPORT_DP = 11f;
	private final float Y_DECALAGE_SUPPORT_DP = 7f;
	private final float MARGIN_TOP_1ST_SLATE_DP = 0f;

	public VirtualPositionableExteriorVenetianBlindWithWPView(Context context) {
		super(context);
		init();
	}

	public VirtualPositionableExteriorVenetianBlindWithWPView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VirtualPositionableExteriorVenetianBlindWithWPView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		// Every dp constant below is multiplied by this density to get pixels.
		float density = getResources().getDisplayMetrics().density;

		// hauteur et largeur
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WIDTH_DP, (int) (HEIGHT_DP * density));
		// Fixes the view to the full parent width and 255dp high.
		setLayoutParams(layoutParams);

		PADDING_RIGHT = PADDING_RIGHT_DP * density;

		X_CENTER_ROTATION = X_CENTER_ROTATION_DP * density;
		Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * density;
		X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * density;
		Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * density;
		MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * density;

		// text size
		mTextSize = TEXT_SIZE_DP * density;

		mFlecheHeight = FLECHE_HEIGHT_DP * density;

		// gauche
		mLeft = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_90);
		mLeft2 = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_background);
		mLeftDisabled = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_full_disabled);
		mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
		mStickDisabled = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable_disabled);

		// droite
		mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_evb_header);
		mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb);
		mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed);

		mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_evb_background);

		mSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
		mPuceOff = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_off);

		// For example, a 200px background gives an 8px band.
		heightRightTolerance = TOLERANCE_RIGHT * mRightBackground.getHeight();

		// initialisation des sous parties
		for (int i = 0; i < mMatrixSlate.length; i++) {
			// Each slat starts 1.5 slat heights below the previous one, beginning 6 slat heights
			// above the rotation centre, without rotation until updateMatrix runs.
			Matrix m = new Matrix();
			m.reset();
			m.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2,
					(float) (Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5 * mSlate.getHeight()));
			mMatrixSlate[i] = m;
		}

		mMatrix.reset();
		mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);

		// taille de la jauge eclairage
		positionTopRight = 0;
		// The bottom bound is the background height because positionTopRight is 0.
		positionBottomRight = positionTopRight + mRightBackground.getHeight();

		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// paints

		mPaintOn = new Paint();
		mPaintOn.setColor(TEXT_COLOR_ON);
		mPaintOn.setTextSize(mTextSize);
		mPaintOn.setTypeface(Typeface.SANS_SERIF);

		mPaintOff = new Paint();
		mPaintOff.setColor(TEXT_COLOR_OFF);
		mPaintOff.setTextSize(mTextSize);
		mPaintOff.setTypeface(Typeface.SANS_SERIF);

	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType) {
		// Ignores the device and action, resets the tilt choice and the preference flag, then sets
		// the default position and tilt.
		mSteerType = steerType;

		mMaxAngle = MAX_ANGLE_1;
		mIsChoice1 = true;
		mNeedAskUserForPreferences = false;

		// placement de la fleche droite
		mYRight = (mRightBackground.getHeight() - mRightTop.getHeight()) * 50 / 100f + positionTopRight + mRightTop.getHeight() + mFlecheHeight;
		// The arrow starts halfway down the gauge below the header, so getPositionPercentRight
		// returns 50.
		Log.i(TAG, "mYRight " + mYRight);
		// rotation courante initiale
		mIsOriginalChoice1 = mIsChoice1;
		// The percentage term is 0, so rotation starts at 90, which getAnglePercent reports as 0
		// once the gauge is at 100.
		rotation = 90 - 0 / 100f * Math.abs((int) mMaxAngle - 90);
		Log.i(TAG, "rotation " + rotation);
		// show angle
		updateMatrix();
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Everything is drawn half transparent until the first touch.
		if (isFirstTouch && TOUCH_SENSITIVE) {
			mBitmapPaint.setAlpha(128);
		} else {
			mBitmapPaint.setAlpha(255);
		}
		// test si on n'est pas a 100
		boolean closed = getPositionPercentRight() != 100;

		// Despite its name, closed is true for every closure below 100. In that case the disabled
		// left background is shown, and the slats and stick are hidden.
		Bitmap key = closed ? mLeftDisabled : (mIsChoice1 ? mLeft : mLeft2);

		// backgrounds
		canvas.drawBitmap(key, 0, 0, mBitmapPaint);
		// The right gauge is aligned to the view's right edge using the arrow bitmap's width.
		canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);

		// case bis
		if (getPositionPercentRight() == 100) {
			// At full closure with a 0 tilt percentage, the closed arrow image is used; otherwise
			// the normal one is drawn with its bottom at mYRight.
			if (getAnglePercent() == 0) {
				canvas.drawBitmap(mRightRSClosed, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
			} else {
				canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
			}
		} else {
			canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
		}

		// The header is drawn after the arrow so that it covers the arrow near the top of the
		// gauge.
		canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), positionTopRight, mBitmapPaint);

		// slates
		if (!closed) {
			// The slats and stick use the matrices last built by updateMatrix.
			for (int i = 0; i < mMatrixSlate.length; i++) {
				canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
			}
		}

		// bind
		if (!closed) {
			canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
		}


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// The coordinates are stored in fields because updatePositionLeft and updatePositionRight
		// read them instead of taking parameters.
		mY = event.getY();
		mX = event.getX();

		// test si on n'est pas dans la zone graphique de gauche
		if (mX < mLeft.getWidth() + PADDING_RIGHT) {
			// si =0 alors la protection
			if (getPositionPercentRight() == 0) {
				// When the gauge is at 0, touches on the left area are not consumed and change
				// nothing.
				return false;
			}
			// Both branches clear isFirstTouch, so the first handled touch switches drawing to
			// full opacity.
			updatePositionLeft();
			isFirstTouch = false;
		} else {
			updatePositionRight();
			isFirstTouch = false;
		}
		invalidate();

		// notifies the parent TouchLinearLayout of the touch
		DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
		// The cast requires the parent to be a TouchLinearLayout.
		return true;
	}

	/**
	 * Below full closure this always returns 100. At 100 it maps the tilt linearly: with mMaxAngle
	 * 0, a rotation of 90 gives 0, 45 gives 45*100/90 = 50, and 0 gives 100.
	 */
	public int getAnglePercent() {

		int ret = getPositionPercentRight() != 100 ? 100 : (int) Math.abs(rotation - 90) * 100 / Math.abs((int) mMaxAngle - 90);

		return ret;
	}

	@Override
	public ArrayList<Command> getCommand() {
		// Because the angle is 100 whenever closure is below 100, only a closure of 100 with an
		// angle strictly between 0 and 100 produces the combined command.
		int closure = getPositionPercentRight();
		int angle = getAnglePercent();
		ArrayList<Command> commandList = new ArrayList<Command>();

		Command c = angle == 0 || angle == 100 ? DeviceCommandUtils.getCommandForClosure(closure) : getCommand(closure, angle);

		commandList.add(c);

		return commandList;
	}

	/**
	 * Builds setClosureAndOrientation with two integer parameters in this order, closure then
	 * angle; for example, 100 and 50.
	 */
	private Command getCommand(int closure, int angle) {
		Command cParam = new Command();
		cParam.setCommandName("setClosureAndOrientation");
		CommandParameter p = new CommandParameter();
		p.setType(CommandParameter.Type.INTEGER);
		p.setValue("" + closure);
		cParam.addParameter(p);

		CommandParameter p2 = new CommandParameter();
		p2.setType(CommandParameter.Type.INTEGER);
		p2.setValue("" + angle);
		cParam.addParameter(p2);
		return cParam;
	}

	/**
	 * The label is the open text at 0 and the close text at 100 with a 0 angle percentage.
	 * Otherwise it is the set-at text with the closure, and at 100 the orientation text is
	 * appended with 100 minus the angle percentage.
	 */
	@Override
	public String getLabelActionGroup() {
		// replacement de certaines chaines
		if (getPositionPercentRight() == 0) {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		} else if (getPositionPercentRight() == 100 && (100 - getAnglePercent()) == 100) {
			return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		} else {

			String sAngle = (100 - getAnglePercent()) + "";
			String s = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
			s = s.replace("${pos}", getPositionPercentRight() + "");

			// sans angle
			if (getPositionPercentRight() != 100) {
				return s;
			}

			s += " " + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", sAngle);

			return s;
		}
	}

	/**
	 * The exact ends are checked first so that snapped arrows give exactly 0 and 100. Otherwise
	 * the arrow's offset below the header is scaled over the gauge height minus the header and
	 * rounded; for example, an offset of 60 over 120 gives 50.
	 */
	public int getPositionPercentRight() {

		if (mYRight == (positionBottomRight + mFlecheHeight)) {
			return 100;
		}
		if (mYRight == (positionTopRight + mRightTop.getHeight() + mFlecheHeight)) {
			return 0;
		}
		return Math.round((mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) * 100 / (mRightBackground.getHeight() - mRightTop.getHeight()));
	}

	private void updateMatrix() {

		// The stick is moved so that its support point sits on the rotation centre, then turned by
		// 330 minus the tilt around that centre.
		mMatrix.reset();
		mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
		mMatrix.postRotate(330 - (rotation), X_CENTER_ROTATION, Y_CENTER_ROTATION);

		// updates slates
		for (int i = 0; i < mMatrixSlate.length; i++) {
			// Each slat is rebuilt from its base translation and rotated by 450 minus the tilt
			// around its own vertical centre. A tilt of 90 gives 360, which is flat, and 0 gives
			// 450, which is upright.
			Matrix m = mMatrixSlate[i];
			m.reset();
			m.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5f * mSlate.getHeight());
			m.postRotate(360 - (rotation) + 90, X_CENTER_ROTATION, Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5f * mSlate.getHeight()
			        + mSlate.getHeight() * 0.5f);
		}

	}

	private void updatePositionLeft() {
		// Touches left of the rotation centre are ignored.
		Log.i(TAG, "updatePositionLeft ");
		// x < centre de rotation correspond a une manip "invalide"
		if (mX < X_CENTER_ROTATION) {
			return;
		}

		// Computes the angle between the horizontal and the line from the rotation centre to the
		// touch; for example, 30px right and 30px up gives acos(30/42.43) = 45 degrees.
		double a = mX - X_CENTER_ROTATION;
		double b = mY - Y_CENTER_ROTATION;

		double c = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));

		double angle = Math.acos(Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2)) / c);

		angle *= 180 / Math.PI;
		angle = Math.round(angle);
		rotation = (float) angle;
		// Touches below the centre give a negative tilt, which the clamp below then raises to
		// mMaxAngle.
		if (mY > Y_CENTER_ROTATION) {
			rotation = (float) -angle;
		}

		// change rotation
		if (rotation < (mMaxAngle > 0 ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE)) {
			// With mMaxAngle 0, any tilt under 4 becomes 0.
			rotation = mMaxAngle;
		}

		// Tilts above 86 snap to 90.
		if (rotation > 90 - TOLERANCE) {
			rotation = 90;
		}

		updateMatrix();
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

	}

	private void updatePositionRight() {
		Log.i(TAG, "updatePositionRight ");
		// la ligne de controle
		mYRight = mY;

		// Arrows within heightRightTolerance of the top or bottom snap exactly to that end, so
		// getPositionPercentRight can return exactly 0 or 100.
		if (mYRight <= positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance) {
			mYRight = positionTopRight + mRightTop.getHeight() + mFlecheHeight;
		} else if (mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance) {
			mYRight = positionBottomRight + mFlecheHeight;
		}

		// A fully open gauge forces a tilt of 0 and a fully closed one forces 90, rebuilding the
		// matrices so the drawing matches.
		if (getPositionPercentRight() == 0) {
			rotation = 0;
			updateMatrix();
		} else if (getPositionPercentRight() == 100) {
			rotation = 90;
			updateMatrix();
		}
	}

	@Override
	public void clear() {
		// Drops this view's references to the bitmaps fetched in init; onDraw, onTouchEvent and
		// the percentage getters read several of these fields.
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
	}

	private boolean isFirstTouch = true;
}
