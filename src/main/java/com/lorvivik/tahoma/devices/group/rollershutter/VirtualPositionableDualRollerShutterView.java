/*
 * Draws a two-part roller shutter whose upper and lower halves are set by dragging two arrows down
 * slanted lines on the right, and turns the two arrow heights into percentages for one command.
 * Bitmaps are loaded once in init; each measure pass runs initRect, which lays out every
 * rectangle, places the arrows, then calls updateBitmap and the two updatePosition methods, and
 * onDraw only paints those rectangles. onTouchEvent moves one arrow, clamps it to its line and
 * repeats the same updateBitmap-then-updatePosition order before redrawing. The view starts
 * inactive at half opacity: the first touch only activates it, and until then getCommand returns
 * null.
 */
package com.lorvivik.tahoma.devices.group.rollershutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableDualRollerShutterView extends View implements
		DeviceView {
	/**
	 * Fraction of a line's pixel height within which a touch snaps to that line's end; with a 200
	 * px line the band is (int)(200 * 0.04) = 8 px at each end.
	 */
	private static final float TOLERANCE = 0.04f;
	private static final String TAG = VirtualPositionableDualRollerShutterView.class
			.getName();
	private static final int MARGIN_ARROW_RIGHT_DP = 7;
	private static final int FLECHE_HEIGHT_DP = 32;
	private static final int DECALAGE_TOP_DP = 36;
	private static final boolean TOUCH_SENSITIVE = true;

	/**
	 * Slant of the shutters and lines in degrees; tangente converts it to radians and keeps its
	 * tangent (about 0.178), so every horizontal shift is that tangent times a vertical distance,
	 * e.g. 100 px of height gives (int)17.8 = 17 px.
	 */
	private final float ANGLE = 10.1f;
	double tangente = Math.tan((ANGLE * Math.PI) / 180);
	private Bitmap mBackground;// background de la view
	private Bitmap mTop;// toit de la view
	private Bitmap mVoletMiddle;// position au centre du volet
	private Bitmap mVoletClose;// position complètement fermé
	private Bitmap mBitmapTop;
	private Bitmap mHalfShutterUp;
	private Bitmap mHalfShutterUpArrow;
	private Bitmap mBitmapDown;// bitmab bas
	private Bitmap mHalfShutterDown;
	private Bitmap mHalfShutterDownArrow;
	private Bitmap mHalfShutterDownArrowLocked;
	private Bitmap mBitmapArrowRightTop;// fleche droite haut
	private Bitmap mBitmapArrowRightBottom;// fleche droite bas
	private Bitmap mArrowRight;// fleche droite
	private Bitmap mArrowRightLocked;
	private Bitmap mLineRight;// ligne reglage droite
	private Bitmap mUnknown;

	private Rect mBackgroundRect; // rectangle pour le background
	private Rect mTopRect; // rectangle pour le top du background
	private Rect mMidRect; // rectangle pour le mid du background
	private int mFlecheHeight;
	private int decalageBitmapShutterTop;
	int initialPercPosDown = 0;
	int initialPercPosUp = 0;
	private int mXRightTop; // position en x de la fleche d'en haut
	private int mXRightBottom; // position en x de la fleche d'en bas

	private Rect mLineRightUpRect; // rectangle pour la ligne de droite haute
	private Rect mLineRightDownRect; // rectangle pour la ligne de droite basse
	private Rect mArrowRightTopRect; // rectangle pour la fleche droite top
	private Rect mArrowRightDownRect; // rectangle pour la fleche droite bottom
	private Rect mRSDownDest; // rectangle pour le volet bas
	private Rect mRSDownSource; // rectangle pour la source du volet du bas

	/**
	 * Pixel y of each arrow; touch clamping keeps it between the top and bottom of its line, and
	 * getPositionTop/getPositionBottom derive the percentages from it.
	 */
	private float mYRightTop = 0; // position en y de la fleche d'en haut
	private float mYRightBottom = 0; // position en y de la fleche d'en bas

	/**
	 * Snap distances in pixels, recomputed from the line heights in every initRect.
	 */
	private int mToleranceBottom;
	private int mToleranceUp;

	private Paint mBitmapPaint;

	private float density = 1;// densité de l'écran
	private Paint paint;

	/**
	 * True until the user first touches an arrow area: onDraw then uses alpha 128, getCommand
	 * returns null, and initRect places the arrows from initialPercPosUp/Down on every measure.
	 */
	private boolean isFirstTouch = true;
	SteerType mSteerType = SteerType.SteerTypeExecution;

	private static final int HEIGHT_DP = 263;
	private static final int WIDTH_DP = 290;

	public VirtualPositionableDualRollerShutterView(Context context) {
		super(context);
		init();
	}

	public VirtualPositionableDualRollerShutterView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VirtualPositionableDualRollerShutterView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Fixed layout size from dp; at density 2 this gives 580 x 526 px.
		int DimensionWidthInPixels = (int) (WIDTH_DP * metrics.density);
		int DimensionHeightInPixels = (int) (HEIGHT_DP * metrics.density);

		setLayoutParams(new LinearLayout.LayoutParams(DimensionWidthInPixels,
				DimensionHeightInPixels));
		mTop = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_header);
		mBackground = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_background);
		mVoletMiddle = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_volet);
		mVoletClose = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_volet_closed);
		mLineRight = ImageCacheHelper
				.getBitmap(R.drawable.view_dual_rs_line);
		mArrowRight = ImageCacheHelper
				.getBitmap(R.drawable.view_dual_rs_locker);
		mArrowRightLocked = ImageCacheHelper
				.getBitmap(R.drawable.view_dual_rs_locker_locked);
		// Both arrows start unlocked, the upper shutter without its arrow and the lower one with
		// it; updateBitmap replaces these once initRect runs.
		mBitmapArrowRightTop = mArrowRight;
		mBitmapArrowRightBottom = mArrowRight;

		mHalfShutterUp = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_rs_without_arrow_up);
		mHalfShutterUpArrow = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_up);
		mBitmapTop = mHalfShutterUp;
		mHalfShutterDownArrow = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_down);
		mHalfShutterDown = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_rs_without_arrow_down);
		mHalfShutterDownArrowLocked = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_locked_down);
		mUnknown = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_background_unknown);
		mHalfShutterUpUnknown = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_rs_without_arrow_up_unknwon);
		mHalfShutterDownUnknown = ImageCacheHelper
				.getBitmap(R.drawable.view_positionabledualrollershutter_rs_without_arrow_down_unknown);
		mBitmapDown = mHalfShutterDownArrow;
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		density = getResources().getDisplayMetrics().density;
		paint = new Paint();
		paint.setColor(Color.GREEN);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isFirstTouch)
			mBitmapPaint.setAlpha(128);
		else
			mBitmapPaint.setAlpha(255);

		// dessin background
		canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
		// dessin top extérieur
		canvas.drawBitmap(mTop, null, mMidRect, mBitmapPaint);
		// dessin top of bitmaptop
		canvas.drawBitmap(mBitmapTop, mXRightTop, mYRightTop
				+ decalageBitmapShutterTop - mBitmapTop.getHeight(),
				mBitmapPaint);
		// draw small window of bottom halfshutter
		canvas.drawBitmap(mBitmapDown, mRSDownSource, mRSDownDest, mBitmapPaint);
		// dessin extérieur du haut side droit
		canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
		// dessin ligne droite top
		canvas.drawBitmap(mLineRight, null, mLineRightUpRect, mBitmapPaint);
		// dessin ligne droite bottom
		canvas.drawBitmap(mLineRight, null, mLineRightDownRect, mBitmapPaint);
		// dessins bitmap fleche droite top
		canvas.drawBitmap(mBitmapArrowRightTop, null, mArrowRightTopRect,
				mBitmapPaint);
		// dessins bitmap fleche droite bottom
		canvas.drawBitmap(mBitmapArrowRightBottom, null, mArrowRightDownRect,
				mBitmapPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// All geometry is rebuilt on each measure pass, and onDraw relies on the rectangles made
		// here.
		initRect(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	private void initRect(int width, int height) {
		Log.i(TAG, "iniRect");

		// Once the user has touched the view, keep the arrows where they are on their lines.
		boolean keepPositions = !isFirstTouch && mLineRightUpRect != null
				&& mLineRightDownRect != null;
		// Distance of each arrow below its line top, kept so the rebuilt lines can take the arrows
		// back at the same offset.
		float offsetUp = keepPositions ? mYRightTop - mLineRightUpRect.top : 0;
		float offsetDown = keepPositions ? mYRightBottom - mLineRightDownRect.top : 0;

		// At density 2 this is ceil(64) = 64 px, the extra height of the shutter bitmaps that
		// carry an arrow.
		mFlecheHeight = (int) Math.ceil(density * FLECHE_HEIGHT_DP);

		// init background rect
		mBackgroundRect = new Rect(0, 0, mBackground.getWidth(),
				mBackground.getHeight());
		int decalageLargeurTop = (int) (DECALAGE_TOP_DP * density);

		// init top rect
		mTopRect = new Rect((int) (decalageLargeurTop - (density * 1.5)), 0,
				decalageLargeurTop + mTop.getWidth(), mTop.getHeight());
		// init mid rect
		int y2 = mTop.getHeight() + mHalfShutterUp.getHeight();
		// The middle header sits right under the upper shutter bitmap and is pushed right by the
		// slant over that shutter's height, plus 2 dp.
		int x2 = (int) (tangente * (y2 - mTop.getHeight()) + 2 * density);
		mMidRect = new Rect(x2, y2, x2 + mTop.getWidth(), y2 + mTop.getHeight());

		int marginArrowRight = (int) (MARGIN_ARROW_RIGHT_DP * density);
		// init mline rect
		mLineRightUpRect = new Rect(mTopRect.right + marginArrowRight,
				mTopRect.bottom, mTopRect.right + marginArrowRight
						+ mLineRight.getWidth(), mTopRect.bottom
						+ mLineRight.getHeight());
		// Each line starts at the bottom edge of its header and sits a 7 dp margin to its right,
		// so the lower line's top equals mMidRect.bottom, which updatePositionBottom relies on.
		mLineRightDownRect = new Rect(mMidRect.right + marginArrowRight,
				mMidRect.bottom, mMidRect.right + marginArrowRight
						+ mLineRight.getWidth(), mMidRect.bottom
						+ mLineRight.getHeight());
		// init arrow Right top Rect
		mArrowRightTopRect = new Rect(mLineRightUpRect.left
				- (mArrowRight.getWidth() / 2), mLineRightUpRect.bottom,
				mLineRightUpRect.left + (mArrowRight.getWidth() / 2),
				mLineRightUpRect.bottom + mArrowRight.getHeight());
		// init arrow mArrowRightDown rect
		mArrowRightDownRect = new Rect(mLineRightDownRect.left
				- (mArrowRight.getWidth() / 2), mLineRightDownRect.bottom,
				mLineRightDownRect.left + (mArrowRight.getWidth() / 2),
				mLineRightDownRect.bottom + mArrowRight.getHeight());

		// Init source Down
		mRSDownSource = new Rect(0, 0, mHalfShutterDownArrow.getWidth(),
				mHalfShutterDownArrow.getHeight());
		// Init dest down
		mRSDownDest = new Rect(0, 0, mHalfShutterDownArrow.getWidth(),
				mHalfShutterDownArrow.getHeight());

		// The truncation can make the band 0 for lines shorter than 25 px, so no snapping happens.
		mToleranceBottom = (int) ((float) (mLineRightDownRect.bottom - mLineRightDownRect.top) * TOLERANCE);
		mToleranceUp = (int) ((float) (mLineRightUpRect.bottom - mLineRightUpRect.top) * TOLERANCE);

		// Until the first touch, both arrow positions come from initialPercPosUp/Down; after it,
		// a new layout pass keeps the arrows at the user's setting.
		if (keepPositions) {
			mYRightTop = mLineRightUpRect.top + offsetUp;
			mYRightBottom = mLineRightDownRect.top + offsetDown;
		} else {
			// Integer arithmetic: with 50 % and a 200 px line the arrow lands 100 px below the
			// top, read back as 50 %.
			mYRightTop = mLineRightUpRect.top
					+ ((initialPercPosUp * (mLineRightUpRect.bottom - mLineRightUpRect.top)) / 100);
			mYRightBottom = mLineRightDownRect.top
					+ ((initialPercPosDown * (mLineRightDownRect.bottom - mLineRightDownRect.top)) / 100);
		}

		// updateBitmap must come first, since both updatePosition methods size and offset their
		// rectangles from the bitmaps it selects.
		updateBitmap();

		updatePositionTop();
		updatePositionBottom();

	}

	@Override
	public View initializeWithAction(Device device, Action action,
			SteerType steerType) {
		mSteerType = steerType;
		// Only stores 50 % for both halves; the arrows move there at the next initRect, and only
		// while isFirstTouch is still true.
		initialPercPosUp = 50;
		initialPercPosDown = 50;
		return this;
	}

	/**
	 * Keeps the arrow on the slanted line: its left edge moves right by the tangent times its
	 * height above the line bottom, so an arrow at the line top is furthest right.
	 */
	public void updatePositionTop() {
		// update arrow top
		mArrowRightTopRect.top = (int) (mYRightTop);
		mArrowRightTopRect.bottom = (mArrowRightTopRect.top + mBitmapArrowRightTop
				.getHeight());

		int decalX = (int) (tangente * (-mYRightTop + mLineRightUpRect.bottom));
		mArrowRightTopRect.left = mLineRightUpRect.left + decalX
				- mBitmapArrowRightTop.getWidth() / 2;
		mArrowRightTopRect.right = mArrowRightTopRect.left
				+ mBitmapArrowRightTop.getWidth();

		// The bitmap with an arrow is drawn mFlecheHeight minus 2 dp lower (64 - 4 = 60 px at
		// density 2) so its shutter edge lines up with the arrow.
		if (mBitmapTop == mHalfShutterUpArrow) {
			decalageBitmapShutterTop = (int) (mFlecheHeight - 2 * density);
		} else {
			decalageBitmapShutterTop = 0;
		}

		// update bitmap top position
		mXRightTop = (int) (tangente * (-mYRightTop - decalageBitmapShutterTop
				+ mTop.getHeight() + mBitmapTop.getHeight()));
	}

	/**
	 * Shows a bottom-aligned slice of the lower shutter bitmap whose destination top always works
	 * out to mMidRect.bottom and whose height grows as the arrow goes down.
	 */
	public void updatePositionBottom() {
		// update arrow bottom
		mArrowRightDownRect.top = (int) (mYRightBottom);
		mArrowRightDownRect.bottom = (mArrowRightDownRect.top + mBitmapArrowRightBottom
				.getHeight());

		int decalX = (int) (tangente * (-mYRightBottom + mLineRightDownRect.bottom));
		mArrowRightDownRect.left = mLineRightDownRect.left
				- mBitmapArrowRightBottom.getWidth() / 2 + decalX;
		mArrowRightDownRect.right = mArrowRightDownRect.left
				+ mBitmapArrowRightBottom.getWidth();


		// update bitmap down position
		mXRightBottom = (int) (tangente * (mBackground.getHeight() - mYRightBottom) - density);
		mRSDownDest.left = mXRightBottom;
		mRSDownDest.right = mRSDownDest.left + mBitmapDown.getWidth();
		// window size
		int segmentBottomHeight = mBackground.getHeight() - mLineRightDownRect.bottom;
		
		// The arrow version of the bitmap is mFlecheHeight taller, so that extra height is added
		// to the visible slice.
		int decalageByHeight;
		if (mBitmapDown == mHalfShutterDown) {
			decalageByHeight = 0;
		} else {
			decalageByHeight = mFlecheHeight;
		}

		// Example with no arrow: mMidRect.bottom 300, segment 50, arrow at 310 gives dest bottom
		// 360, source top = height - 60, slice 60 px, dest top 360 - 60 = 300.
		mRSDownDest.bottom = (int) (mYRightBottom
				+ segmentBottomHeight + decalageByHeight);
		mRSDownSource.bottom = mBitmapDown.getHeight();
		mRSDownSource.left = 0;
		mRSDownSource.right = mBitmapDown.getWidth();
		mRSDownSource.top = (int) ((mRSDownSource.bottom - decalageByHeight) - (mYRightBottom
				+ segmentBottomHeight - mMidRect.bottom));
		mRSDownDest.top = mRSDownDest.bottom
				- (mRSDownSource.bottom - mRSDownSource.top);
	}
	
	/**
	 * Truncated percentage of the arrow's travel down its line: 0 at the line top, 100 only when
	 * clamped exactly to the bottom; an arrow 101 px into a 200 px line gives 50.5, read as 50.
	 */
	public int getPositionTop() {
		return (int) ((mYRightTop - mLineRightUpRect.top) * 100.0f
				/ (mLineRightUpRect.bottom - mLineRightUpRect.top));
	}

	public int getPositionBottom() {
		return (int) ((mYRightBottom - mLineRightDownRect.top) * 100.0f
				/ (mLineRightDownRect.bottom - mLineRightDownRect.top));
	}

	/**
	 * An arrow shows the locked bitmap only at exactly 100 %.
	 */
	private void updateArrowsBitmap() {
		mBitmapArrowRightTop = getPositionTop() == 100 ? mArrowRightLocked
				: mArrowRight;
		mBitmapArrowRightBottom = getPositionBottom() == 100 ? mArrowRightLocked
				: mArrowRight;
	}

	/**
	 * Which half the last moving touch changed; updateBitmap uses it to choose which shutter
	 * bitmap shows an arrow.
	 */
	boolean touchedTop = false;
	private Bitmap mHalfShutterUpUnknown;
	private Bitmap mHalfShutterDownUnknown;

	private void updateBitmap() {

		updateArrowsBitmap();

		// With the lower half at 0 % the arrow moves to the upper shutter whatever was touched,
		// and the other rules are skipped.
		if (getPositionBottom() == 0) {
			mBitmapTop = mHalfShutterUpArrow;
			mBitmapDown = mHalfShutterDown;
			return;			
		}

		if (touchedTop && getPositionTop() != 100) {
			mBitmapTop = mHalfShutterUpArrow;
		} else {
			mBitmapTop = mHalfShutterUp;
		}

		// With the upper half at 100 %, the lower shutter keeps its arrow and shows it locked when
		// it is at 100 % too; otherwise it shows its arrow only when the bottom was touched last.
		if (getPositionTop() == 100) {
			if (getPositionBottom() == 100 ) {
				mBitmapDown = mHalfShutterDownArrowLocked;
			} else {
				mBitmapDown = mHalfShutterDownArrow;
			}
		} else if (!touchedTop) {
			mBitmapDown = mHalfShutterDownArrow;
		} else {
			mBitmapDown = mHalfShutterDown;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// touch sur la partie haute
		if (event.getY() <= mLineRightUpRect.bottom + 10) {
			// the first touch only activates the view
			if (isFirstTouch) {
				isFirstTouch = false;
				invalidate();
				// Requires the parent to be a TouchLinearLayout, or the cast throws.
				DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());
				return true;
			}
			mYRightTop = event.getY();
			touchedTop = true;
		} else if (event.getY() >= mLineRightDownRect.top) {
			if (isFirstTouch) {
				isFirstTouch = false;
				invalidate();
				DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());
				return true;
			}
			
			mYRightBottom = event.getY();
			touchedTop = false;
		}

		// Values inside the snap band, or past a line end, are pinned to that end, so both arrows
		// stay within their lines and can reach exactly 0 or 100 %.
		if (mYRightTop < mLineRightUpRect.top + mToleranceUp)
			mYRightTop = mLineRightUpRect.top;
		if (mYRightTop > mLineRightUpRect.bottom - mToleranceUp)
			mYRightTop = mLineRightUpRect.bottom;
		if (mYRightBottom < mLineRightDownRect.top + mToleranceBottom)
			mYRightBottom = mLineRightDownRect.top;
		if (mYRightBottom > mLineRightDownRect.bottom - mToleranceBottom)
			mYRightBottom = mLineRightDownRect.bottom;

		// Same order as in initRect: bitmaps first, then the rectangles that depend on them.
		updateBitmap();

		updatePositionTop();
		updatePositionBottom();
		invalidate();
		DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());
		return true;
	}

	@Override
	public ArrayList<Command> getCommand() {
		// No command until the user has activated the view.
		if (isFirstTouch)
			return null;

		ArrayList<Command> listCommand = new ArrayList<Command>();
		new Command();
		// One command carrying both percentages, upper then lower.
		listCommand.add(DeviceCommandUtils.getCommandForUpperAndLowerPosition(
				getPositionTop(), getPositionBottom()));
		return listCommand;

	}

	@Override
	public void clear() {
		// initRect and onDraw read these bitmaps, so they rely on clear not having been called.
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

	@Override
	public String getLabelActionGroup() {
		int top = getPositionTop();
		int bottom = getPositionBottom();
		// 0/0 and 100/100 use the plain open and close labels; any other pair fills ${top} and
		// ${bottom} in the template with the truncated percentages.
		if (top == 0 && bottom == 0) // open both
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		if (top == 100 && bottom == 100)// close both
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);

		return getResources().getString(R.string.vendor_lorvivik2_rs_rs_js_commands_settopbottomat)
				.replace("${top}", top + "").replace("${bottom}", bottom + "");
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {

	}

	
}
