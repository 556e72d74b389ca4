/*
 * Draws a two-part roller shutter from cached bitmaps and lets the user set the upper and lower
 * curtain positions, in percent, by dragging two arrows along vertical lines on the right.
 * initializeWithAction stores the starting percents. Each measure pass then runs initRect, which
 * builds every drawing Rect and turns those percents into arrow Y values, so a measure must come
 * before onDraw or onTouchEvent, which use the Rects. A touch moves mYRightTop or mYRightBottom,
 * then updateBitmap, updatePositionTop and updatePositionBottom recompute bitmaps and Rects before
 * a redraw. getPositionTop and getPositionBottom convert the Y values back to percent for
 * getCommand and getLabelActionGroup.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableDualRollerShutter;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableDualRollerShutterView extends View implements DeviceView {

	private static final String TAG = PositionableDualRollerShutterView.class.getName();
	private static final int WIDTH_DP = 290;
	private static final int HEIGHT_DP = 263;
	private static final int MARGIN_ARROW_RIGHT_DP = 7;
	private static final int DECALAGE_TOP_DP = 36;
	private static final int FLECHE_HEIGHT_DP = 32;
	/**
	 * Fraction of a line's height within which a touch snaps to that line's end; a 300 px line
	 * gives 12 px, so a Y within 12 px of either end jumps to it.
	 */
	private static final float TOLERANCE = 12/300f;
	private static final boolean TOUCH_SENSITIVE = true;
	/**
	 * Slant of the drawing in degrees; through tangente every horizontal shift below is about
	 * 0.178 times a vertical distance, e.g. 100 px of height gives about 17 px of shift.
	 */
	private final float ANGLE = 10.1f;
	/** Rectangle pour les différentes partie du dessin */
	private Rect mArrowRightDownRect;

	private Rect mArrowRightTopRect;
	private Rect mBackgroundRect;
	private Rect mRSDownDest;
	private Rect mRSDownSource;
	private Rect mTopRect;
	private Rect mMidRect;
	private Rect mLineRightUpRect;
	private Rect mLineRightDownRect;

	/** Bitmaps pour les différents éléments du dessin */
	private Bitmap mBackground;
	private Bitmap mTop;
	private Bitmap mVoletMiddle;
	private Bitmap mHalfShutterUp;
	private Bitmap mHalfShutterUpArrow;
	private Bitmap mHalfShutterDownArrow;
	private Bitmap mHalfShutterDownArrowLocked;
	private Bitmap mHalfShutterDown;
	private Bitmap mArrowRight;
	private Bitmap mArrowRightLocked;
	private Bitmap mLineRight;
	private Bitmap mVoletClose;

	private Bitmap mBitmapArrowRightTop;
	private Bitmap mBitmapArrowRightBottom;

	private Bitmap mBitmapTop;

	private Bitmap mBitmapDown;

	/** Tangente de l'inclinaison du dessin */
	double tangente = Math.tan(ANGLE * Math.PI / 180);
	private Paint mBitmapPaint;
	private Paint paint;
	/**
	 * Y in pixels of the upper arrow; after any touch, the snapping in onTouchEvent keeps it
	 * between mLineRightUpRect.top and bottom.
	 */
	private float mYRightTop = 0;
	private float mYRightBottom = 0;

	private int mXRightTop;
	private int mXRightBottom;
	private float density = 1f;
	int initialPercPosUp = 0;
	int initialPercPosDown = 0;
	SteerType mSteerType = SteerType.SteerTypeExecution;
	private int mToleranceUp;
	private int mToleranceBottom;
	/**
	 * Arrow-head height in pixels (32 dp rounded up), used to offset the curtain bitmaps that
	 * carry an arrow.
	 */
	private int mFlecheHeight;
	/**
	 * Extra downward shift of the upper curtain bitmap, nonzero only while mBitmapTop is the
	 * variant with an arrow.
	 */
	private int decalageBitmapShutterTop = 0;

	public PositionableDualRollerShutterView(Context context) {
		super(context);
		init();
	}

	public PositionableDualRollerShutterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PositionableDualRollerShutterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		// Fixed size of 290 x 263 dp converted to pixels, e.g. at density 2 the view asks for 580
		// x 526.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (WIDTH_DP * getResources().getDisplayMetrics().density), (int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
		setLayoutParams(p);
		mTop = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_header);
		mBackground = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_background);
		mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_volet);
		mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_volet_closed);
		mLineRight = ImageCacheHelper.getBitmap(R.drawable.view_dual_rs_line);
		mArrowRight = ImageCacheHelper.getBitmap(R.drawable.view_dual_rs_locker);
		mArrowRightLocked = ImageCacheHelper.getBitmap(R.drawable.view_dual_rs_locker_locked);
		// Both arrows start unlocked; updateArrowsBitmap switches each one to mArrowRightLocked at
		// 100 %.
		mBitmapArrowRightTop = mBitmapArrowRightBottom = mArrowRight;

		mHalfShutterUp = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_without_arrow_up);
		mHalfShutterUpArrow = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_up);
		mBitmapTop = mHalfShutterUp;

		mHalfShutterDownArrow = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_down);
		mHalfShutterDown = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_without_arrow_down);
		mHalfShutterDownArrowLocked = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_locked_down);
		mBitmapDown = mHalfShutterDownArrow;

		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		density = getResources().getDisplayMetrics().density;

		paint = new Paint();
		paint.setColor(Color.GREEN);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Later bitmaps paint over earlier ones, so the header at mTopRect, the two lines and the
		// two arrows always sit on top of both curtains.
		canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
		canvas.drawBitmap(mTop, null, mMidRect, mBitmapPaint);
		// Drawn with its bottom edge at mYRightTop + decalageBitmapShutterTop, so the upper
		// curtain follows the upper arrow.
		canvas.drawBitmap(mBitmapTop,mXRightTop,mYRightTop + decalageBitmapShutterTop  - mBitmapTop.getHeight(), mBitmapPaint);
		canvas.drawBitmap(mBitmapDown,mRSDownSource,mRSDownDest, mBitmapPaint);
		canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
		canvas.drawBitmap(mLineRight, null, mLineRightUpRect, mBitmapPaint);
		canvas.drawBitmap(mLineRight, null, mLineRightDownRect, mBitmapPaint);
		canvas.drawBitmap(mBitmapArrowRightTop, null, mArrowRightTopRect, mBitmapPaint);
		canvas.drawBitmap(mBitmapArrowRightBottom, null, mArrowRightDownRect, mBitmapPaint);


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Rects and arrow positions are rebuilt on every measure pass from bitmap sizes, density
		// and the stored initial percents.
		initRect(width, height);
	}

	private void initRect(int pWidth, int pHeight) {
		Log.i(TAG, "iniRect");
		// E.g. density 1.5 gives ceil(48.0) = 48 px.
		mFlecheHeight = (int) Math.ceil(density * FLECHE_HEIGHT_DP);
		/** Background */
		mBackgroundRect = new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());
		/** Voilage du haut */
		int margeTopDp = (int) (DECALAGE_TOP_DP * density);
		mTopRect = new Rect((int)(margeTopDp - 1.5*density), 0, margeTopDp + mTop.getWidth(), mTop.getHeight());
		/**Personnage / Voilage du haut*/
		int Y1 = mTop.getHeight() + mHalfShutterUp.getHeight();
		// Shifts the middle header right by the slant over the upper curtain's height plus 2 dp;
		// e.g. a 100 px curtain at density 1 gives 0.178 × 100 + 2, about 19 px.
		int X1 = (int) (tangente * (Y1 - mTop.getHeight()) + 2 * density) ;
		mMidRect = new Rect(X1, Y1,X1 + mTop.getWidth(), Y1 + mTop.getHeight());
		/** Ligne à droite */
		int margeRightDp = (int) (MARGIN_ARROW_RIGHT_DP * density);
		// Each line starts at the bottom of its header Rect, 7 dp to its right, so each arrow's 0
		// to 100 % range is its own line's height.
		mLineRightUpRect = new Rect(mTopRect.right + margeRightDp, mTopRect.bottom, mTopRect.right + margeRightDp + mLineRight.getWidth(), mTopRect.bottom + mLineRight.getHeight());
		mLineRightDownRect = new Rect(mMidRect.right + margeRightDp, mMidRect.bottom, mMidRect.right + margeRightDp + mLineRight.getWidth(), mMidRect.bottom + mLineRight.getHeight());
		/** Flèche du haut */
		mArrowRightTopRect = new Rect(mLineRightUpRect.left - mArrowRight.getWidth() / 2, mLineRightUpRect.bottom, mLineRightUpRect.left + mArrowRight.getWidth() / 2, mLineRightUpRect.bottom + mArrowRight.getHeight());
		/** Flèche du bas */
		mArrowRightDownRect = new Rect(mLineRightDownRect.left - mArrowRight.getWidth() / 2, mLineRightDownRect.bottom, mLineRightDownRect.left + mArrowRight.getWidth() / 2, mLineRightDownRect.bottom + mArrowRight.getHeight());
		/** Rideau du bas */
		mRSDownSource = new Rect(0,0,mHalfShutterDownArrow.getWidth(), mHalfShutterDownArrow.getHeight());
		mRSDownDest = new Rect(0,0,mHalfShutterDownArrow.getWidth(), mHalfShutterDownArrow.getHeight());
		/** Calcul tolerance en fonction de la taille du picto a droite */
		mToleranceBottom = (int) ((mLineRightDownRect.bottom - mLineRightDownRect.top) * TOLERANCE);
		mToleranceUp = (int) ((mLineRightUpRect.bottom - mLineRightUpRect.top) * TOLERANCE);
		// Percent to pixel, kept fractional, e.g. 50 % on a line from 40 to 240 gives Y 140.
		mYRightTop = initialPercPosUp * (mLineRightUpRect.bottom - mLineRightUpRect.top) / 100f + mLineRightUpRect.top;
		mYRightBottom = initialPercPosDown * (mLineRightDownRect.bottom - mLineRightDownRect.top) / 100f + mLineRightDownRect.top;

		// updateBitmap must run first because both position methods size and offset the Rects from
		// the bitmaps it picks.
		updateBitmap();
		updatePositionTop();
		updatePositionBottom();
	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType pSteerType) {
		// Only stored here; the percents read below take effect at the next initRect, so this must
		// be called before the view is measured.
		mSteerType = pSteerType;
		TPositionableDualRollerShutter volet = (TPositionableDualRollerShutter) device;
		// Without an action the view shows the device's current positions; otherwise it shows the
		// positions the action would set.
		if (action == null) {
			initialPercPosUp = volet.getCurrentUpperPosition();
			initialPercPosDown = volet.getCurrentLowerPosition();
		}
		else {
			initialPercPosUp = volet.getUpperPositionFromAction(action);
			initialPercPosDown = volet.getLowerPositionFromAction(action);
		}

		return this;
	}

	public void updatePositionTop() {
		mArrowRightTopRect.top = (int) mYRightTop;
		mArrowRightTopRect.bottom = mArrowRightTopRect.top + mBitmapArrowRightTop.getHeight();
		// deltaBord moves the arrow right as it rises, following the slant: with the line bottom
		// at 240 and Y at 140, 0.178 × 100 gives 17 px.
		int deltaBord = (int) (tangente * (-mYRightTop + mLineRightUpRect.bottom));
		mArrowRightTopRect.left = mLineRightUpRect.left  - mBitmapArrowRightTop.getWidth() / 2 + deltaBord;
		mArrowRightTopRect.right =  mArrowRightTopRect.left + mBitmapArrowRightTop.getWidth();

		// The upper curtain bitmap with an arrow is shifted down by mFlecheHeight less 2 dp; the
		// plain one is not shifted.
		decalageBitmapShutterTop = mBitmapTop == mHalfShutterUpArrow ? (int) (mFlecheHeight - 2 * density) : 0;
		mXRightTop = (int) (tangente * (-mYRightTop - decalageBitmapShutterTop + mTop.getHeight() + mBitmapTop.getHeight()));
	}

	public void updatePositionBottom() {
		mArrowRightDownRect.top = (int) mYRightBottom;
		mArrowRightDownRect.bottom = mArrowRightDownRect.top + mBitmapArrowRightBottom.getHeight();
		int deltaBord = (int) (tangente * (-mYRightBottom + mLineRightDownRect.bottom));
		mArrowRightDownRect.left = mLineRightDownRect.left - mBitmapArrowRightBottom.getWidth()/2 + deltaBord;
		mArrowRightDownRect.right = mArrowRightDownRect.left + mBitmapArrowRightBottom.getWidth();

		// The lower curtain's left edge follows the slant over the distance from its arrow to the
		// background's bottom, less 1 dp.
		mXRightBottom = (int) (tangente * (mBackground.getHeight() - mYRightBottom) - density);
		mRSDownDest.left = mXRightBottom;
		mRSDownDest.right =  mRSDownDest.left + mBitmapDown.getWidth();

		// gap is the space below the lower line; adding it maps the arrow's Y onto the curtain's
		// bottom edge, e.g. background 526 and line bottom 480 give gap 46.
		int gap = mBackground.getHeight() - mLineRightDownRect.bottom;
		// The bitmap with an arrow is taller by mFlecheHeight, so its destination reaches that
		// much further down.
		int decalage = mBitmapDown == mHalfShutterDown ? 0 : mFlecheHeight;
		mRSDownDest.bottom = (int)(mYRightBottom + gap + decalage);
		mRSDownSource.bottom = mBitmapDown.getHeight();
		mRSDownSource.left = 0;
		mRSDownSource.right =  mBitmapDown.getWidth();
		// The source top crops the bitmap from above, so only its lowest decalage + (mYRightBottom
		// + gap - mMidRect.bottom) pixels are drawn, and with the next line the destination top
		// lands on mMidRect.bottom, apart from rounding; e.g. Y 300, gap 46, mMidRect.bottom 200
		// and decalage 0 show the lowest 146 px between 200 and 346.
		mRSDownSource.top = (int) (mRSDownSource.bottom - decalage - (mYRightBottom + gap - mMidRect.bottom));
		mRSDownDest.top = mRSDownDest.bottom - (mRSDownSource.bottom - mRSDownSource.top);

	}

	/**
	 * 
	 * Recalculer la position en % de la flèche du haut à partir de sa coordonnée Y
	 * 
	 * @return pourcentage de la flèche de droite
	 */
	public int getPositionTop() {
		try {
			// Inverse of the mapping in initRect, e.g. Y 140 on a line from 40 to 240 gives 100 ×
			// 100 / 200 = 50; if the Rect is still null before the first measure, the
			// NullPointerException is caught and 0 is returned.
			return Math.round((mYRightTop - mLineRightUpRect.top) * 100f / (mLineRightUpRect.bottom - mLineRightUpRect.top));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 
	 * Recalculer la position en % de la flèche du bas à partir de sa coordonnée Y
	 * 
	 * @return pourcentage de la flèche de droite
	 */
	public int getPositionBottom() {
		try {
			// Same mapping as getPositionTop, applied to the lower line and mYRightBottom.
			return Math.round((mYRightBottom - mLineRightDownRect.top) * 100f / (mLineRightDownRect.bottom - mLineRightDownRect.top));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private void updateArrowsBitmap() {
		// A curtain at 100 % shows the locked arrow.
		mBitmapArrowRightTop = getPositionTop() == 100 ? mArrowRightLocked : mArrowRight;
		mBitmapArrowRightBottom = getPositionBottom() == 100 ? mArrowRightLocked : mArrowRight;
	}
	
	/**
	 * Permet de changer le bitmap en fonction de la taille des rideaux
	 */
	boolean touchedTop = false;
	private void updateBitmap(){
		updateArrowsBitmap();
		// With the lower curtain at 0 %, the upper curtain gets the bitmap with the arrow and the
		// lower one the plain bitmap. Otherwise every branch below gives the upper curtain the
		// plain bitmap, and the lower curtain carries an arrow only when the upper one is at 100
		// %, the locked arrow if both are at 100 %.
		if(getPositionBottom() == 0){
			mBitmapTop = mHalfShutterUpArrow;
			mBitmapDown = mHalfShutterDown;
		}
		else{
			if(!touchedTop || getPositionTop() == 100){
				mBitmapTop = mHalfShutterUp;
			}
			else if(getPositionBottom() == 0){
				mBitmapTop = mHalfShutterUpArrow;
			}
			else{
				mBitmapTop = mHalfShutterUp;
			}

			if(getPositionTop() == 100){
				if(getPositionBottom() == 100)
					mBitmapDown = mHalfShutterDownArrowLocked;
				else 
					mBitmapDown = mHalfShutterDownArrow;
			}
			else
				mBitmapDown = mHalfShutterDown;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		super.onTouchEvent(pEvent);

		// Down, move and up events are all handled alike. A touch up to 10 px below the upper line
		// moves the upper arrow, and one at or below the lower line's top moves the lower arrow; a
		// touch between them moves neither but still snaps and redraws.
		if(pEvent.getY() <= mLineRightUpRect.bottom + 10){
			mYRightTop = pEvent.getY();
			touchedTop = true;
		}
		else if(pEvent.getY() >= mLineRightDownRect.top){
			mYRightBottom = pEvent.getY();
			touchedTop = false;
		}

		// TOUCH_SENSITIVE is a constant true, so this always runs and also clamps each Y to its
		// line: on a line from 40 to 340 with 12 px tolerance, Y 45 becomes 40 (0 %) and Y 335 or
		// 350 becomes 340 (100 %).
		if (TOUCH_SENSITIVE) {
			if (mYRightTop < mLineRightUpRect.top + mToleranceUp) {
				mYRightTop = mLineRightUpRect.top;
			}
			if (mYRightTop > mLineRightUpRect.bottom - mToleranceUp) {
				mYRightTop = mLineRightUpRect.bottom;
			}
			if (mYRightBottom < mLineRightDownRect.top + mToleranceBottom) {
				mYRightBottom = mLineRightDownRect.top;
			}
			if (mYRightBottom > mLineRightDownRect.bottom - mToleranceBottom) {
				mYRightBottom = mLineRightDownRect.bottom;
			}
		}

		// Same order as in initRect: bitmaps first, then the Rects that depend on them.
		updateBitmap();
		updatePositionTop();
		updatePositionBottom();

		invalidate();
		// The parent is cast to TouchLinearLayout, so this view must sit inside one or the cast
		// throws.
		DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
		// Returning true consumes the gesture, so the move events that drag an arrow keep
		// arriving.
		return true;
	}

	/**
	 * 
	 * Générer un appel API à partir de la position actuelle du dessin
	 * 
	 * @return ArrayList<Command> : un appel API construit à partir de la position actuelle
	 */
	@Override
	public ArrayList<Command> getCommand() {
		// One command carries both percents.
		ArrayList<Command> commands = new ArrayList<Command>(1);
		Command command = DeviceCommandUtils.getCommandForUpperAndLowerPosition(getPositionTop(), getPositionBottom());
		commands.add(command);
		return commands;
	}

	@Override
	public String getLabelActionGroup() {
		int topPosition = getPositionTop();
		int bottomPosition = getPositionBottom();
		String label = "";
		// Both at 0 gives the open label and both at 100 the close label. With only the upper at
		// 100, the single value is 50 + bottom/2 in integer division, e.g. bottom 35 gives 67. Any
		// other pair fills the top and bottom placeholders.
		if (topPosition == 0 && bottomPosition == 0) {
			label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		}
		else if(topPosition == 100 && bottomPosition == 100){
			label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		}
		else if (topPosition == 100 && bottomPosition != 100) {
			int value = topPosition/2 + bottomPosition/2;
			label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", value + "");
		}
		else {
			label = getResources().getString(R.string.vendor_lorvivik2_rs_rs_js_commands_settopbottomat).replace("${top}", topPosition + "").replace("${bottom}", bottomPosition + "");
		}
		return label;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {

	}

	@Override
	public void clear() {
		// After this the view must not be measured or drawn again, since initRect and onDraw
		// dereference these bitmaps.
		mBackground = null;
		mTop = null;
		mVoletMiddle = null;
		mVoletClose = null;
		mBitmapTop = null;
		mHalfShutterUp = null;
		mHalfShutterUpArrow = null;
		mBitmapDown = null;
		mHalfShutterDown = null;
		mHalfShutterDownArrow = null;
		mHalfShutterDownArrowLocked = null;
		mBitmapArrowRightTop = null;
		mBitmapArrowRightBottom = null;
		mArrowRight = null;
		mArrowRightLocked = null;
		mLineRight = null;
	}
}
